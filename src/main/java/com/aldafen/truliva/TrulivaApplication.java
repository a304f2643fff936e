package com.aldafen.truliva;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aldafen.library.base.LibApplication;

public class TrulivaApplication extends LibApplication {
    private static TrulivaApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after super.onCreate so the base setup has already run.
        instance = this;
        initArouter();
    }

    private void initArouter() {
        // ARouter has to be initialised here, before any route is navigated.
        ARouter.init(LibApplication.getInstance());
    }
}
