/*
 * Shows a full-screen pager of images reached through the route path, and tells the presenter when
 * reading starts and ends. init hides the system bars and builds one PhotoViewFragment page per
 * entry of the injected images list. It then titles the header and calls startImgReading. Leaving
 * by the back key or the header's left view calls endProduceImgReading and posts a sticky
 * list-refresh event. getId and getType expose the injected produce_id and type through
 * IPreviewImgView.
 */
package com.aldafen.knowledge.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.ui.fragment.PhotoViewFragment;
import com.aldafen.knowledge.ui.presenter.PreviewImgPresenter;
import com.aldafen.knowledge.ui.v.IPreviewImgView;
import com.aldafen.knowledge.ui.widget.PhotoViewPager;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.event.RefreshCourseListStickEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.HeaderBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@CreatePresenter(presenter = PreviewImgPresenter.class)
@Route(path = "/KnowledgeCenter/PhotoViewerActivity")
public class PhotoViewerActivity extends BaseMvpActivity implements IPreviewImgView {
  
  /**
   * Filled from the "images" extra; when it is null or empty, setupViews leaves the pager with no
   * adapter, so nothing is shown.
   */
  @Autowired
  public ArrayList<String> images;
  
  @Autowired
  public String title;
  
  @Autowired
  public String produce_id;
  
  @Autowired
  public String type;
  
  @PresenterVariable
  private PreviewImgPresenter mPreviewImgPresenter;
  
  private HeaderBar mHeaderBar;
  private PhotoViewPager viewPager;
  
  @Override
  protected int getContentView() {
    return R.layout.activity_preview_img;
  }
  
  @Override
  public void init(Bundle bundle) {
    showContent();
    hideSystemUI();
    
    mHeaderBar = findViewById(R.id.head);
    viewPager = findViewById(R.id.view_pager);
    setupViews(viewPager);
    
    mHeaderBar.setTitle(title);
    // Routing the header arrow through onBackPressed gives it the same end-of-reading call and
    // refresh event as the system back key.
    mHeaderBar.getLeftView().setOnClickListener(v -> onBackPressed());
    
    mPreviewImgPresenter.startImgReading();
  }
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    mPreviewImgPresenter.endProduceImgReading();
    // Sticky, so a subscriber that registers after this screen closes still receives the latest
    // refresh event.
    EventBus.getDefault().postSticky(new RefreshCourseListStickEvent("刷新列表"));
  }
  
  private void hideSystemUI() {
    // On API 19 and up, immersive-sticky flags keep the bars hidden; they reappear only briefly
    // after a swipe. Older versions fall back to the window's fullscreen and no-limits flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    } else {
      WindowManager.LayoutParams params = getWindow().getAttributes();
      params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      getWindow().setAttributes(params);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    // A navigation bar colour takes effect only when the window draws system bar backgrounds and
    // translucent navigation is off, hence clearing and adding those flags before the colour is
    // set.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }
  }
  
  private void setupViews(PhotoViewPager viewPager) {
    if (images == null || images.isEmpty()) {
      return;
    }
    // The state adapter can destroy off-screen fragments, so getItem builds a new
    // PhotoViewFragment whenever a page is needed; 3 images give pages 0, 1 and 2.
    viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
      @Override
      public int getCount() {
        return images.size();
      }
      
      @Override
      public Fragment getItem(int position) {
        return PhotoViewFragment.newInstance(images.get(position));
      }
    });
    viewPager.setCurrentItem(0);
  }
  
  /**
   * Undoes hideSystemUI's flags, returning early once the activity is finishing.
   */
  private void showSystemUI() {
    if (isFinishing()) return;
    
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    } else {
      WindowManager.LayoutParams params = getWindow().getAttributes();
      params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().setAttributes(params);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
  }
  
  @Override
  public String getId() {
    return produce_id;
  }
  
  @Override
  public String getType() {
    return type;
  }
}
