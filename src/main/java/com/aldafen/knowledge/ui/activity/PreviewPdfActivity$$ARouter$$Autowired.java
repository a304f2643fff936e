/*
 * Copies the four string extras "title", "url", "produce_id" and "type" from the intent of the
 * given PreviewPdfActivity into its public fields of the same meaning.
 */
package com.aldafen.knowledge.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// ******************* These is generate code!!! ***************** \\
// ************************* Do not change anything. ********************* \\

public class PreviewPdfActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a PreviewPdfActivity; any other object makes this cast throw
    // ClassCastException.
    PreviewPdfActivity substitute = (PreviewPdfActivity)target;
    // getStringExtra returns null for an absent key, so a missing extra leaves the field null.
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.produce_id = substitute.getIntent().getStringExtra("produce_id");
    substitute.type = substitute.getIntent().getStringExtra("type");
  }
}
