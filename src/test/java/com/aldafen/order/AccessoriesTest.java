/*
 * Walks through picking a part for a work order. The test opens the order detail, expands the
 * parts section, taps a product's add button, ticks a part on the selection screen and confirms.
 * It then saves the order and reads it back from the server's stored copy. part finds a row by its
 * part name among the rows currently laid out, and frames runs 50 ms of main looper time so posted
 * work can finish between polls.
 */
package com.aldafen.order;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.order.accessories.mvp.ui.AccessoriesSelectionActivity;
import com.aldafen.order.detail.mvp.ui.activity.OrderDetailActivity;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccessoriesTest extends OrderTestBase {

    /** The row of the list whose part name (tvDesc) is name. */
    private static View part(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView desc = list.getChildAt(i).findViewById(R.id.tvDesc);
            // Children without a tvDesc view are skipped, and contentEquals compares the
            // CharSequence directly without converting it to a String.
            if (desc != null && name.contentEquals(desc.getText())) {
                return list.getChildAt(i);
            }
        }
        // A null result tells the polling caller the row is not shown yet.
        return null;
    }

    private static void frames() {
        // idleFor moves Robolectric's paused main looper clock forward, running everything due
        // within the next 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void partsPickedForAProductAreListedAndSavedWithTheOrder() {
        OrderDetailActivity detail = openDetail(0, "GD24010002");
        toggleSection(detail, "配件信息");
        RecyclerView products = detail.findViewById(R.id.productRecyclerView);
        waitFor(() -> {
            frames();
            return products.getChildCount() == 1;
        });
        View product = products.getChildAt(0);
        click(product.findViewById(R.id.btAddPeijian));
        Intent intent = nextStartedOnApp();
        assertEquals(AccessoriesSelectionActivity.class.getName(), intent.getComponent().getClassName());
        // The Intent carries the model of the product the parts are for, RO-600 on this order.
        assertEquals("RO-600", intent.getStringExtra("productModel"));
        AccessoriesSelectionActivity selection = open(AccessoriesSelectionActivity.class, intent);
        RecyclerView parts = selection.findViewById(R.id.necessaryRecyclerView);
        waitFor(() -> {
            frames();
            return part(parts, "废水比例器") != null;
        });
        click(part(parts, "废水比例器").findViewById(R.id.checkbox));
        click(selection.findViewById(R.id.btSure));

        // The same product row view is reused: after confirming, the picked part must appear in
        // its own accessories list on the detail screen.
        RecyclerView picked = product.findViewById(R.id.accessoriesRecycler);
        waitFor(() -> {
            frames();
            return allText(picked).contains("废水比例器");
        });
        click(detail.findViewById(R.id.btSave));
        // Saving is asynchronous, so the test polls the server's copy until the first product's
        // part list has one entry.
        waitFor(() -> serverOrder("GD24010002").getAsJsonArray("products").get(0).getAsJsonObject()
                .getAsJsonArray("peijian").size() == 1);
        JsonArray peijian = serverOrder("GD24010002").getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("peijian");
        assertEquals("废水比例器", peijian.get(0).getAsJsonObject().get("css_item_name").getAsString());
        // use_num is stored as the string "1" for the single ticked part.
        assertEquals("1", peijian.get(0).getAsJsonObject().get("use_num").getAsString());
    }
}
