package com.aldafen.knowledge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.AppTest;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Helpers of the knowledge-base tests: screens opened by their route or by the Intent the screen
 * before them starts, list rows laid out, and the server's records.
 */
public abstract class KnowledgeTest extends AppTest {

    /** Logs in, then opens the screen at the route as the app's menus do (context-less ARouter). */
    protected <T extends Activity> T loginAndOpen(String path, Class<T> clazz) {
        login();
        ARouter.getInstance().build(path).navigation();
        return startNext(clazz);
    }

    /** Starts the activity the app asked for last (through the application context), checking its class. */
    protected static <T extends Activity> T startNext(Class<T> clazz) {
        Intent intent = nextStartedOnApp();
        assertNotNull("nothing started", intent);
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        return start(clazz, intent);
    }

    /** Starts the activity `from` asked for last, checking its class. */
    protected static <T extends Activity> T startNextFrom(Activity from, Class<T> clazz) {
        Intent intent = nextStarted(from);
        assertNotNull("nothing started", intent);
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        return start(clazz, intent);
    }

    /** Lays the list out on a phone-sized area and returns its row views. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The server's records in seed/knowledge.json's list key (doc_readings, course_readings...). */
    protected List<JsonObject> records(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.state().seed.list("knowledge", key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }
}
