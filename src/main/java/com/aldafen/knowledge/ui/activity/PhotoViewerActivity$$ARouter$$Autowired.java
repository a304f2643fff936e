/*
 * Copies the launching intent's extras into the public fields of a PhotoViewerActivity when
 * ARouter runs this injector on it: the title, produce_id and type strings, plus the images list.
 */
package com.aldafen.knowledge.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class PhotoViewerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  
  @Override
  @SuppressWarnings("unchecked")
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PhotoViewerActivity substitute = (PhotoViewerActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    // The images extra must be an ArrayList; any other Serializable makes the cast throw
    // ClassCastException, its element types are not checked, and a missing extra leaves the field
    // null.
    substitute.images = (ArrayList<String>)substitute.getIntent().getSerializableExtra("images");
    substitute.produce_id = substitute.getIntent().getStringExtra("produce_id");
    substitute.type = substitute.getIntent().getStringExtra("type");
  }
}
