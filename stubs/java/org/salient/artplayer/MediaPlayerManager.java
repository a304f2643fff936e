/* Stand-in for the ArtPlayer video player (not served by any registry): only the members this app calls, by the one-letter names it uses. Video playback needs a device: nothing is decoded or shown. */
package org.salient.artplayer;

import android.content.Context;

import org.salient.artplayer.exo.ExoPlayer;

/**
 * The one player: i() the instance, a(player) sets the player, a() handles back, m() pauses,
 * f(context) releases the player and the video view.
 */
public final class MediaPlayerManager {

    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();

    private ExoPlayer mediaPlayer;
    private VideoView currentVideoView;

    private MediaPlayerManager() {
    }

    public static MediaPlayerManager i() {
        return INSTANCE;
    }

    public void a(ExoPlayer player) {
        mediaPlayer = player;
    }

    /**
     * Back press: true when the player used it (leaving full screen). The stand-in never goes full
     * screen, so there is nothing to leave.
     */
    public boolean a() {
        return false;
    }

    /** Pauses the playing video. */
    public void m() {
        if (currentVideoView != null) {
            currentVideoView.pause();
        }
    }

    /** Releases the player and the video view. */
    public void f(Context context) {
        if (currentVideoView != null) {
            currentVideoView.pause();
            currentVideoView = null;
        }
        mediaPlayer = null;
    }

    void setCurrentVideoView(VideoView videoView) {
        if (currentVideoView != null && currentVideoView != videoView) {
            currentVideoView.pause();
        }
        currentVideoView = videoView;
    }
}
