/*
 * Copies the launching Intent's "videoPath" string extra into a PreviewVideoActivity whenever
 * ARouter runs this injector on it.
 */
package com.aldafen.order.preview.video;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PreviewVideoActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PreviewVideoActivity substitute = (PreviewVideoActivity)target;
        // The cast fails for any other target type, and videoPath is left null when the Intent
        // carries no such extra.
        substitute.videoPath = substitute.getIntent().getStringExtra("videoPath");
    }
}
