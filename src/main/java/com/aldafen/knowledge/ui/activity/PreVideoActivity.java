/*
 * Plays one video from the injected url in a VideoView that has a control panel. When both
 * produce_id and type are present, presenter start and end calls bracket the viewing. A type of
 * "6" takes the train-video calls, and any other non-empty type takes the produce-video calls. The
 * back key ends the session and posts a sticky refresh event. onPause and onResume pause and
 * resume this activity's Glide requests. loadCover renders a video frame into the cover image as
 * PNG bytes.
 */
package com.aldafen.knowledge.ui.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.ui.presenter.PreVideoPresenter;
import com.aldafen.knowledge.ui.v.IPreVideoView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.event.RefreshCourseListStickEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.HeaderBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;
import org.salient.artplayer.exo.ExoPlayer;
import org.salient.artplayer.ui.ControlPanel;

@CreatePresenter(presenter = PreVideoPresenter.class)
@Route(path = "/KnowledgeCenter/PreVideoActivity")
public class PreVideoActivity extends BaseMvpActivity implements IPreVideoView {
  
  //传递过来的url
  @Autowired
  public String url;
  
  @Autowired
  public String produce_id;
  
  @Autowired
  public String title;
  
  @Autowired
  public String type;
  
  @PresenterVariable
  private PreVideoPresenter mPreVideoPresenter;
  
  private HeaderBar mHeaderBar;
  private VideoView mVideoView;
  private ControlPanel controlPanel;
  private ImageView coverImg;
  
  @Override
  protected int getContentView() {
    return R.layout.activity_video_preview;
  }
  
  @Override
  public void init(Bundle bundle) {
    showContent();
    getBottomView().setVisibility(View.VISIBLE);
    showTab(2);
    mHeaderBar = findViewById(R.id.head);
    mHeaderBar.setTitle(title);
    mVideoView = findViewById(R.id.video_play);
    mHeaderBar.getLeftView().setOnClickListener(v -> onBackPressed());
    MediaPlayerManager.i().a(new ExoPlayer(this));
    mVideoView.setUp(url);
    mVideoView.setControlPanel(new ControlPanel(this));
    controlPanel = new ControlPanel(this);
    mVideoView.setControlPanel(controlPanel);
    mVideoView.f();
    
    // Viewing is reported only when both produce_id and type are non-empty; for example type "6"
    // calls startTrainVideo, type "3" calls startProduceVideo, and an empty type makes no
    // presenter call.
    if (!TextUtils.isEmpty(produce_id) && !TextUtils.isEmpty(type)) {
      if ("6".equals(type)) {
        mPreVideoPresenter.startTrainVideo();
      } else {
        mPreVideoPresenter.startProduceVideo();
      }
    }
  }
  
  /**
   * Takes a thumbnail frame, encodes it to PNG bytes and lets Glide decode them, with default_icon
   * as placeholder and error image. The load is skipped once the activity is destroyed, because
   * Glide.with rejects a destroyed activity.
   */
  public void loadCover(String url) throws IOException {
    Bitmap bitmap = createVideoThumbnail(url);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument 100 has no effect on the output.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    byte[] b = baos.toByteArray();
    RequestOptions mRequestOptions = new RequestOptions();
    mRequestOptions.error(R.drawable.error_icon);
    if (!isDestroyed()) {
      Glide.with(this)
          .applyDefaultRequestOptions(mRequestOptions)
          .load(b)
          .placeholder(R.drawable.default_icon)
          .error(R.drawable.default_icon)
          .into(coverImg);
    }
  }
  
  /**
   * URLs with the http, https or widevine schemes use the setDataSource overload that takes a
   * header map (empty here); any other string is treated as a local path.
   */
  private Bitmap createVideoThumbnail(String url) throws IOException {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    if (url.startsWith("http://")
        || url.startsWith("https://")
        || url.startsWith("widevine://")) {
      retriever.setDataSource(url, new Hashtable<String, String>());
    } else {
      retriever.setDataSource(url);
    }
    
    // The time is in microseconds, so 100 asks for the sync frame nearest 0.1 ms into the video;
    // the retriever is released once the frame is taken.
    Bitmap bitmap = retriever.getFrameAtTime(100, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    retriever.release();
    return bitmap;
  }
  
  @Override
  public void onBackPressed() {
    // When MediaPlayerManager.i().a() returns true, back does nothing more here: the screen stays
    // open, no end call is made and no event is posted.
    if (MediaPlayerManager.i().a()) return;
    super.onBackPressed();
    // Uses the same guard as init, so each end call pairs with the start call made there, and the
    // refresh event is posted only for reported items.
    if (!TextUtils.isEmpty(produce_id) && !TextUtils.isEmpty(type)) {
      if ("6".equals(type)) {
        mPreVideoPresenter.endTrainVideo();
      } else {
        mPreVideoPresenter.endProduceVideo();
      }
      EventBus.getDefault().postSticky(new RefreshCourseListStickEvent("刷新列表"));
    }
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    MediaPlayerManager.i().f(this);
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    MediaPlayerManager.i().m();
    // Glide loads tied to this activity stay paused while it is in the background; onResume
    // restarts them.
    Glide.with(this).pauseRequests();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    Glide.with(this).resumeRequests();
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
