/*
 * Copies route extras into an OrderDetailActivity: the target is cast and six string extras from
 * its launching Intent are read into the public fields of the same names. An absent extra yields
 * null from getStringExtra, which also replaces the "" initializer of gdstatusName.
 */
package com.aldafen.order.detail.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**

 * 由ARouter自动生成

 */

public class OrderDetailActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;



  @Override
  public void inject(Object target) {

    serializationService = ARouter.getInstance().navigation(SerializationService.class);

    OrderDetailActivity substitute = (OrderDetailActivity)target;



    substitute.orderId = substitute.getIntent().getStringExtra("orderId");



    substitute.otherOrderId = substitute.getIntent().getStringExtra("otherOrderId");



    substitute.gdstatusName = substitute.getIntent().getStringExtra("gdstatusName");



    substitute.serviceId = substitute.getIntent().getStringExtra("serviceId");



    substitute.type = substitute.getIntent().getStringExtra("type");



    substitute.date = substitute.getIntent().getStringExtra("date");

  }
}
