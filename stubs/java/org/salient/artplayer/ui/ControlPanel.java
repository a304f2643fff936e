/* Stand-in for the ArtPlayer video player (not served by any registry): only the members this app calls, by the one-letter names it uses. Video playback needs a device: nothing is decoded or shown. */
package org.salient.artplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * The controls over a video. Every constructor calls the init hook a(Context), which inflates the
 * layout getResourceId() names into the panel. Subclasses give their own layout; the default panel
 * uses the layout resource named {@value #DEFAULT_LAYOUT} (it holds the cover ImageView
 * video_cover), looked up by name since the stand-in has no R class of its own.
 */
public class ControlPanel extends FrameLayout {

    private static final String DEFAULT_LAYOUT = "artplayer_control_panel";

    public ControlPanel(Context context) {
        super(context);
        a(context);
    }

    public ControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        a(context);
    }

    public ControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        a(context);
    }

    /** Init hook: inflates the panel's layout. */
    protected void a(Context context) {
        int layoutId = getResourceId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
    }

    /** The panel's layout; 0 when the default layout is not in the app's resources. */
    protected int getResourceId() {
        return getResources().getIdentifier(DEFAULT_LAYOUT, "layout", getContext().getPackageName());
    }
}
