package com.aldafen.knowledge.train;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.AppTest;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Helpers of the training screens' tests. */
public abstract class TrainTest extends AppTest {

    /** Opens a screen by its route as the app does (context-less navigation()) and starts what it started. */
    protected static <T extends Activity> T open(Class<T> clazz, String path) {
        ARouter.getInstance().build(path).navigation();
        return start(clazz, started(clazz));
    }

    /** The intent the app started last, checked to open clazz. */
    protected static Intent started(Class<? extends Activity> clazz) {
        Intent intent = nextStartedOnApp();
        assertNotNull("nothing started", intent);
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lays the recycler view out tall enough for every row. */
    protected static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** The text of view textId in each row of the recycler view. */
    protected static List<String> rows(RecyclerView rv, int textId) {
        laidOut(rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Taps row i of the recycler view. */
    protected static void clickRow(RecyclerView rv, int i) {
        click(laidOut(rv).getChildAt(i));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
