package com.aldafen.truliva;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aldafen.library.base.LibApplication;

import java.lang.reflect.Method;

public class TrulivaApplication extends LibApplication {
    private static TrulivaApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after super.onCreate so the base setup has already run.
        instance = this;
        initArouter();
    }

    /**
     * Route tables generated at build time; ARouter's own dex scan finds none under a JVM host.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app"};

    private void initArouter() {
        // The tables are registered before init, which looks up ARouter's interceptor service.
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // ARouter has to be initialised here, before any route is navigated.
        ARouter.init(LibApplication.getInstance());
    }
}
