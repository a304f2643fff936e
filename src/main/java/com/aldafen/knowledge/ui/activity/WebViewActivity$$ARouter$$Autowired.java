/*
 * Fills a WebViewActivity's title, url, produce_id and type fields from the same-named string
 * extras of its launching Intent; any missing extra sets its field to null.
 */
package com.aldafen.knowledge.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.produce_id = substitute.getIntent().getStringExtra("produce_id");
    substitute.type = substitute.getIntent().getStringExtra("type");
  }
}
