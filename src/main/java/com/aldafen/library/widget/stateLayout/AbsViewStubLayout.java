/*
 * Base for holders that receive the root view of a state layout once its ViewStub has inflated.
 */
package com.aldafen.library.widget.stateLayout;

import android.view.View;

public abstract class AbsViewStubLayout {

    // inflate后的布局对象
    private View view;

    protected void setView(View view) {
        this.view = view;
    }
}
