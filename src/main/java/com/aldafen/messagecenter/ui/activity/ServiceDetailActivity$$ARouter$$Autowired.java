/*
 * Copies the "id" string extra from the launching intent into the serviceId field of the
 * ServiceDetailActivity passed to inject; any other target type fails at the cast.
 */
package com.aldafen.messagecenter.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ServiceDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ServiceDetailActivity substitute = (ServiceDetailActivity)target;
    substitute.serviceId = substitute.getIntent().getStringExtra("id");
  }
}
