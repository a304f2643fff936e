/*
 * Plays the router-supplied videoPath in an ExoPlayer-backed video view and shows a cover image
 * taken from the video itself. init builds the player and control panel, then starts a background
 * thread that grabs a frame near the start, compresses it to PNG bytes and posts them back to the
 * UI thread for Glide. Back presses, pause and destroy each call into the shared
 * MediaPlayerManager alongside the default activity handling.
 */
package com.aldafen.order.preview.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.order.R;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;
import org.salient.artplayer.exo.ExoPlayer;
import org.salient.artplayer.ui.ControlPanel;

@Route(path = "/OrderCenter/PreviewVideoActivity")
public class PreviewVideoActivity extends BaseMvpActivity {


    private VideoView videoView;
    private ControlPanel controlPanel;
    /**
     * Found inside controlPanel's view tree rather than the activity layout, and written only from
     * the UI thread.
     */
    private ImageView coverView;
    //视频路径
    @Autowired
    public String videoPath;

    /**
     * 挑选视频帧
     */
    private Bitmap createVideoThumbnail(String url){
        // Only http, https and widevine URLs take the header-map overload of setDataSource, here
        // with an empty map; every other string is opened as a local path.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            //设置流地址
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://")) {
                //设置协议头
                retriever.setDataSource(url,new Hashtable<String,String>());
            } else {
                //本地视频
                retriever.setDataSource(url);
            }
            //获取帧率挑选视频   100微秒
            Bitmap bitmap = retriever.getFrameAtTime(100, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            //记得释放对象
            retriever.release();
            // The bitmap can be null when no frame is found, and loadCover returns early in that
            // case.
            return bitmap;
        } catch (Throwable throwable) {
            // Any failure is rethrown as the same throwable, with no wrapper, so it reaches the
            // background thread that called loadCover.
            throw sneakyThrow(throwable);
        }
    }



    @Override
    protected int getContentView() {
        return R.layout.activity_preview_video;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        videoView=findViewById(R.id.video_view);
        //设置使用exoPlayer播放器
        MediaPlayerManager.i().a(new ExoPlayer(this));
        //设置播放地址
        videoView.setUp(videoPath);
        videoView.setControlPanel(new ControlPanel(this));
        //加载视频控制器
        controlPanel=new ControlPanel(this);
        videoView.setControlPanel(controlPanel);
        //封面显示控件
        coverView =(ImageView) controlPanel.findViewById(R.id.video_cover);
        // Frame extraction may fetch over the network, so it runs off the main thread; loadCover
        // switches back to the UI thread by itself.
        new Thread(() -> loadCover(videoPath)).start();
    }


    /**
     * Decodes the frame off the main thread, turns it into PNG bytes and hands them to Glide for the
     * cover view on the main thread. A video without a frame near its start keeps the plain cover.
     */
    public void loadCover(String url) {
        Bitmap bitmap = createVideoThumbnail(url);
        if (bitmap == null) {
            return;
        }
        //将bitMap转换成二进制数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 把位图压缩成PNG格式的图片，100是压缩质量
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteA = baos.toByteArray();
        //使用glide加载图片
        //判断当前处于销毁状态不加载
        runOnUiThread(() -> {
            if (!isDestroyed()) {
                Glide.with(this).load(byteA).into(coverView);
            }
        });
    }

    @Override
    public void onBackPressed() {
        //处理返回键
        if (MediaPlayerManager.i().a()) {
            // When the manager's check returns true the press is consumed and the activity stays
            // open.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerManager.i().m();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerManager.i().f(this);
    }

    /**
     * 原样抛出异常，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Generic types are erased at runtime, so the cast to T never fails and the original
        // throwable, checked or not, escapes without a throws clause; the RuntimeException return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
