package com.aldafen.messagecenter;

import android.app.Activity;
import android.content.Intent;

import com.aldafen.library.R;
import com.aldafen.user.me.UserCentreTest;

/**
 * Opens the message centre's screens the way the app does: log in, then pick an item of the bottom bar's
 * message menu (消息).
 */
public abstract class MessageCentreTest extends UserCentreTest {

    /** Taps 消息 on host's bottom bar, then the menu item with this label; the Intent the app started. */
    protected static Intent messageMenu(Activity host, String label) {
        return menu(host, R.id.tabMsg, label);
    }
}
