/* Stand-in for the ArtPlayer video player (not served by any registry): only the members this app calls, by the one-letter names it uses. Video playback needs a device: nothing is decoded or shown. */
package org.salient.artplayer.exo;

import android.content.Context;

/** The ExoPlayer-backed player; the stand-in keeps only its context. */
public class ExoPlayer {

    private final Context context;

    public ExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }
}
