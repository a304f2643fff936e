package com.aldafen.messagecenter;

import android.content.Intent;

import com.aldafen.messagecenter.ui.activity.MessageCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class MessageCenterActivityTest extends MessageCentreTest {

    /** Nothing in the app opens it: declared and built, it starts as an empty page. */
    @Test
    public void messageCentreStartsAsAnEmptyPage() {
        MessageCenterActivity screen = start(MessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        assertNotNull(screen.findViewById(R.id.content));
        assertFalse(screen.isFinishing());
    }
}
