/*
 * Robolectric tests of scanning in the order detail's completion form: a product barcode, and
 * filter cards inside the maintenance order's filter dialog. Every scan goes through
 * Scanner.scanned, whose result is asserted, and frames() then moves the paused main looper so the
 * form reacts. The filter tests share one path. filterDialog opens the dialog, scanRecommendedCard
 * scans a card from the recommended list, and usedFilter waits until the used list holds it. The
 * tests then commit, save, or check a refusal against the fake server.
 */
package com.aldafen.order;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.order.detail.adapter.FilterAccessoriesAdapter;
import com.aldafen.order.detail.mvp.ui.CompleteOrderView;
import com.aldafen.order.detail.mvp.ui.activity.OrderDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import me.devilsen.czxing.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanTest extends OrderTestBase {

    /**
     * Advances the paused main looper by 50 ms so posted UI work and short delays run; the polling
     * lambdas call it on each round so the clock keeps moving while they wait.
     */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void aScannedBarcodeFillsTheCodeAndTheProductFoundForIt() {
        OrderDetailActivity detail = openDetail(0, "GD24010008");
        toggleSection(detail, "完工信息");
        click(completionForm(detail, 0).findViewById(R.id.llServiceMode));
        tapInDialog("常规安装");
        click(completionForm(detail, 0).findViewById(R.id.ivScan));
        // The scan button asks for permissions first, and the scan can only be delivered once they
        // are granted.
        assertTrue(allowAskedPermissions(detail));
        assertTrue(Scanner.scanned("1020100001000008"));
        frames();
        CompleteOrderView form = completionForm(detail, 0);
        // The code is checked right after one frames() step, while the product name needs the
        // lookup reply and is polled.
        assertEquals("1020100001000008", text(form, R.id.etCode));
        waitFor(() -> "RO-400 反渗透净水机".equals(text(completionForm(detail, 0), R.id.newMachineName)));
    }

    /** Opens the filter dialog of the maintenance order's form after choosing 更换滤芯. */
    private OrderDetailActivity filterDialog() {
        OrderDetailActivity detail = openDetail(0, "GD24010009");
        toggleSection(detail, "完工信息");
        click(completionForm(detail, 0).findViewById(R.id.llServiceMode));
        tapInDialog("更换滤芯");
        frames();
        click(completionForm(detail, 0).findViewById(R.id.btAddFilter));
        return detail;
    }

    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Scans card HX20240001 for the first recommended filter of the dialog. */
    private static void scanRecommendedCard() {
        RecyclerView recommended = dialogView().findViewById(R.id.recommendRecycler);
        // The scan icon tapped is on child 1, so the wait runs until the list has at least two
        // children.
        waitFor(() -> {
            frames();
            return recommended.getChildCount() > 1;
        });
        click(recommended.getChildAt(1).findViewById(R.id.ivSaoma));
        assertTrue(Scanner.scanned("HX20240001"));
    }

    /** Waits until the dialog's used list holds the one scanned filter; returns its adapter. */
    private static FilterAccessoriesAdapter usedFilter() {
        RecyclerView used = dialogView().findViewById(R.id.useRecycler);
        waitFor(() -> {
            frames();
            // The wait needs exactly one item: a duplicate entry for the same card would give size
            // 2, and the wait would not end.
            return ((FilterAccessoriesAdapter) used.getAdapter()).getItemList().size() == 1;
        });
        return (FilterAccessoriesAdapter) used.getAdapter();
    }

    @Test
    public void aScannedFilterCardAddsItsFilterAndIsSavedWithTheMaintenance() {
        OrderDetailActivity detail = filterDialog();
        scanRecommendedCard();
        FilterAccessoriesAdapter used = usedFilter();
        assertEquals("PP棉滤芯", used.getItemList().get(0).getGrade_name());
        click(dialogView().findViewById(R.id.btCommit));
        RecyclerView filters = completionForm(detail, 0).findViewById(R.id.filterRecyclerView);
        waitFor(() -> {
            frames();
            return allText(filters).contains("PP棉滤芯");
        });
        type(completionForm(detail, 0), R.id.etTds1, "190");
        click(detail.findViewById(R.id.btSave));
        waitFor(() -> serverOrder("GD24010009").has("complete"));
        // The saved filter sits at complete[0].produce_hx[0] on the server order, and both its
        // item code and the scanned card number must survive the save.
        JsonObject filter = serverOrder("GD24010009").getAsJsonArray("complete").get(0).getAsJsonObject()
                .getAsJsonArray("produce_hx").get(0).getAsJsonObject();
        assertEquals("LX01", filter.get("css_item_code").getAsString());
        assertEquals("HX20240001", filter.get("produce_hx_card_no").getAsString());
    }

    @Test
    public void aFilterSubmittedFirstWithoutItsCostIsAddedOnce() {
        OrderDetailActivity detail = filterDialog();
        scanRecommendedCard();
        usedFilter();
        EditText cost = dialogView().findViewById(R.id.etAmount);
        // Two commits follow, the first with an empty cost; whatever the first one does, the
        // form's filter list must end with exactly one entry.
        cost.setText("");
        click(dialogView().findViewById(R.id.btCommit));
        cost.setText("30");
        click(dialogView().findViewById(R.id.btCommit));
        RecyclerView filters = completionForm(detail, 0).findViewById(R.id.filterRecyclerView);
        assertEquals(1, ((FilterAccessoriesAdapter) filters.getAdapter()).getItemList().size());
    }

    @Test
    public void aCardUsedByAnotherOrderIsRefused() {
        // Marks the first seeded filter card as used by another order before the dialog opens, so
        // the scan in this test is expected to be refused with a toast.
        server.state().seed.list("order", "filter_cards").get(0).getAsJsonObject().addProperty("used_by", "GD24010003");
        filterDialog();
        scanRecommendedCard();
        waitFor(() -> "该卡号已使用".equals(ShadowToast.getTextOfLatestToast()));
    }
}
