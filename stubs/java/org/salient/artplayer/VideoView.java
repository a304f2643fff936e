/* Stand-in for the ArtPlayer video player (not served by any registry): only the members this app calls, by the one-letter names it uses. Video playback needs a device: nothing is decoded or shown. */
package org.salient.artplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.salient.artplayer.ui.ControlPanel;

/** Holds the video url and the control panel (its child); f() starts playing. */
public class VideoView extends FrameLayout {

    private String url;
    private ControlPanel controlPanel;
    private boolean playing;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUp(String url) {
        this.url = url;
    }

    /** Replaces the control panel shown over the video. */
    public void setControlPanel(ControlPanel panel) {
        if (controlPanel != null) {
            removeView(controlPanel);
        }
        controlPanel = panel;
        if (panel != null) {
            addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Starts playing the url set up, if any, as the manager's current video. */
    public void f() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        playing = true;
        MediaPlayerManager.i().setCurrentVideoView(this);
    }

    void pause() {
        playing = false;
    }
}
