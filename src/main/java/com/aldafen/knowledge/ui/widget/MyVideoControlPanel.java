/*
 * Customizes the artplayer control panel by supplying its own panel layout and, in the overridden
 * setup step, registering a listener on the ivLeft view that prints each system UI visibility
 * value to standard output.
 */
package com.aldafen.knowledge.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.aldafen.knowledge.R;

import org.salient.artplayer.ui.ControlPanel;

public class MyVideoControlPanel extends ControlPanel {

    public MyVideoControlPanel(Context context) {
        super(context);
    }

    public MyVideoControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void a(Context context) {
        super.a(context);
        findViewById(R.id.ivLeft).setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                System.out.println(""+visibility);
            }
        });
    }

    @Override
    protected int getResourceId() {
        // The superclass reads this to pick the panel layout; that layout must contain ivLeft, or
        // the lookup in the setup step returns null and the listener call throws.
        return R.layout.panel_video_control;
    }
}
