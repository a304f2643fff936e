/*
 * Sets the message center layout as this activity's content and shows it, with no presenter or
 * data loading.
 */
package com.aldafen.messagecenter.ui.activity;

import android.os.Bundle;

import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.messagecenter.R;

public class MessageCenterActivity extends BaseMvpActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_message_center;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
    }
}
