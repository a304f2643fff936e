/*
 * Drives the completion section of the order detail under Robolectric and checks what the fake
 * server stores in the order's "complete" array. Each test opens an order through openDetail,
 * expands the section titled 完工信息, picks a service type in the dialog opened from llServiceMode,
 * fills fields, then taps btSave or btCommit. Saving is asynchronous, so each test polls
 * serverOrder with waitFor before asserting on the stored record. After a dialog pick the tests
 * look the form up again with completionForm rather than reuse an older reference, since the row's
 * view may be rebound. freshDevice closes the screens and clears the local store, so a reopened
 * order can only show what the server returned.
 */
package com.aldafen.order;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.order.detail.mvp.ui.CompleteOrderView;
import com.aldafen.order.detail.mvp.ui.activity.OrderDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, the fake server, screen tracking and the view helpers come from OrderTestBase, and every
 * screen opened here is ended by its closeAll after each test.
 */
public class CompletionTest extends OrderTestBase {

    @Test
    public void installCompletionIsSavedOnTheServer() {
        // Tab 0 is the tab shown when the list opens, so openDetail clicks no tab before searching
        // the rows.
        OrderDetailActivity detail = openDetail(0, "GD24010008");
        toggleSection(detail, "完工信息");
        CompleteOrderView form = completionForm(detail, 0);
        // The service type is chosen from a dialog opened by this row, and it decides which fields
        // the form asks for.
        click(form.findViewById(R.id.llServiceMode));
        tapInDialog("常规安装");
        // The form is fetched again after the pick instead of keeping the reference taken above.
        form = completionForm(detail, 0);
        assertEquals("常规安装", text(form, R.id.tvServiceMode));
        // etCode ends up in produce_code on the server, and etTds1 and etTds2 end up in raw_tds
        // and purification_tds, as the assertions below check.
        type(form, R.id.etCode, "1020100001000008");
        type(form, R.id.etTds1, "210");
        type(form, R.id.etTds2, "12");
        click(detail.findViewById(R.id.btSave));
        // The save reaches the server asynchronously, so the test waits until the record has a
        // "complete" entry before reading it.
        waitFor(() -> serverOrder("GD24010008").has("complete"));
        // Entry 0 of "complete" belongs to the form at position 0, the only product this test
        // fills.
        JsonObject saved = serverOrder("GD24010008").getAsJsonArray("complete").get(0).getAsJsonObject();
        assertEquals("常规安装", saved.get("service_type").getAsString());
        assertEquals("1020100001000008", saved.get("produce_code").getAsString());
        assertEquals("210", saved.get("raw_tds").getAsString());
        assertEquals("12", saved.get("purification_tds").getAsString());
    }

    @Test
    public void aPressureAnswerClearedByANewServiceTypeIsShownCleared() {
        OrderDetailActivity detail = openDetail(0, "GD24010008");
        toggleSection(detail, "完工信息");
        click(completionForm(detail, 0).findViewById(R.id.llServiceMode));
        tapInDialog("常规安装");
        click(completionForm(detail, 0).findViewById(R.id.rbPressureOne));
        // Picking a service type a second time, even the same one, must clear the pressure answer,
        // and the radio is read from a freshly fetched form so the state on screen is what gets
        // checked.
        click(completionForm(detail, 0).findViewById(R.id.llServiceMode));
        tapInDialog("常规安装");
        assertFalse(((RadioButton) completionForm(detail, 0).findViewById(R.id.rbPressureOne)).isChecked());
    }

    @Test
    public void repairCompletionIsSavedOnTheServer() {
        OrderDetailActivity detail = openDetail(0, "GD24010002");
        toggleSection(detail, "完工信息");
        click(completionForm(detail, 0).findViewById(R.id.llServiceMode));
        tapInDialog("性能维修");
        CompleteOrderView form = completionForm(detail, 0);
        // For this service type no product code is typed, yet the save succeeds and also moves the
        // order's gdstatus to 6.
        type(form, R.id.etTds1, "260");
        type(form, R.id.etTds2, "15");
        click(detail.findViewById(R.id.btSave));
        waitFor(() -> serverOrder("GD24010002").has("complete"));
        JsonObject saved = serverOrder("GD24010002").getAsJsonArray("complete").get(0).getAsJsonObject();
        assertEquals("性能维修", saved.get("service_type").getAsString());
        assertEquals("260", saved.get("raw_tds").getAsString());
        assertEquals("6", serverOrder("GD24010002").get("gdstatus").getAsString());
    }

    @Test
    public void maintenanceCompletionKeepsTheCheckedItems() {
        OrderDetailActivity detail = openDetail(0, "GD24010009");
        toggleSection(detail, "完工信息");
        click(completionForm(detail, 0).findViewById(R.id.llServiceMode));
        tapInDialog("产品保养");
        RecyclerView measures = completionForm(detail, 0).findViewById(R.id.measuresRecyclerView);
        // The maintenance items arrive asynchronously, so each poll advances the main looper by 50
        // ms until the recycler holds its 3 rows.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return measures.getChildCount() == 3;
        });
        // Row 0's checkbox must carry the item name asserted below, and clicking it marks that
        // item as done.
        CheckBox cleaning = (CheckBox) measures.getChildAt(0).findViewById(R.id.measureCheckbox);
        assertEquals("清洗滤瓶", cleaning.getText().toString());
        click(cleaning);
        type(completionForm(detail, 0), R.id.etTds1, "180");
        click(detail.findViewById(R.id.btSave));
        // The wait also requires a non-empty produce_by, so the assertions never read a record
        // that has the completion but not yet the checked item.
        waitFor(() -> serverOrder("GD24010009").has("complete")
                && serverOrder("GD24010009").getAsJsonArray("complete").get(0).getAsJsonObject().getAsJsonArray("produce_by").size() > 0);
        JsonObject saved = serverOrder("GD24010009").getAsJsonArray("complete").get(0).getAsJsonObject();
        assertEquals("产品保养", saved.get("service_type").getAsString());
        assertEquals("清洗滤瓶", saved.getAsJsonArray("produce_by").get(0).getAsJsonObject().get("grade_name").getAsString());
    }

    @Test
    public void aSavedCompletionIsShownAgainWhenTheOrderIsReopenedOnAnotherDevice() {
        OrderDetailActivity detail = openDetail(0, "GD24010008");
        toggleSection(detail, "完工信息");
        click(completionForm(detail, 0).findViewById(R.id.llServiceMode));
        tapInDialog("常规安装");
        type(completionForm(detail, 0), R.id.etTds1, "230");
        click(detail.findViewById(R.id.btSave));
        waitFor(() -> serverOrder("GD24010008").has("complete"));

        // From here the screens and local store are gone, so the service type and TDS value can
        // only come back from the server's copy.
        freshDevice();
        OrderDetailActivity again = openDetail(0, "GD24010008");
        toggleSection(again, "完工信息");
        CompleteOrderView form = completionForm(again, 0);
        // The reopened form fills itself after loading, so the test waits for the service type
        // before reading etTds1.
        waitFor(() -> "常规安装".equals(text(completionForm(again, 0), R.id.tvServiceMode)));
        assertEquals("230", text(completionForm(again, 0), R.id.etTds1));
    }

    @Test
    public void submittingWithoutAServiceTypeShowsTheFormsMessage() {
        OrderDetailActivity detail = openDetail(0, "GD24010008");
        toggleSection(detail, "完工信息");
        // Called only so the test waits until the section has bound its form before tapping
        // btCommit.
        completionForm(detail, 0);
        click(detail.findViewById(R.id.btCommit));
        waitFor(() -> "安装单必须选择服务方式".equals(ShadowToast.getTextOfLatestToast()));
        // The form's own check blocks the submit: the toast text is shown and nothing reaches the
        // server's record.
        assertFalse(serverOrder("GD24010008").has("complete"));
    }

    /** Waits for the bottom menu listing text, then taps it. */
    private static void pick(String text) {
        // Each poll advances the main looper by 50 ms, so a menu whose entries come from a request
        // can show up before its entry is tapped.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return menu != null && menu.isShowing() && viewWithText(menu.getWindow().getDecorView(), text) != null;
        });
        tapInDialog(text);
    }

    @Test
    public void theRepairFaultIsChosenStepByStepForTheScannedAsset() {
        OrderDetailActivity detail = openDetail(0, "GD24010002");
        toggleSection(detail, "完工信息");
        click(completionForm(detail, 0).findViewById(R.id.llServiceMode));
        tapInDialog("性能维修");
        // The 16-digit old code fills oldMachineCode with its first ten digits, "1020100002",
        // which the next wait checks.
        type(completionForm(detail, 0), R.id.etOldCode, "1020100002000017");
        waitFor(() -> "1020100002".equals(text(completionForm(detail, 0), R.id.oldMachineCode)));
        // the asset's fault categories (541) are asked for once its product (618) is in, and fill the menu
        settle();
        // Each of the four menus is opened only after the previous pick, since its entries depend
        // on that choice; pick waits for every entry to appear.
        click(completionForm(detail, 0).findViewById(R.id.llGuzhangCategory));
        pick("漏水");
        click(completionForm(detail, 0).findViewById(R.id.llGuzhangXianxiang));
        pick("机器底部漏水");
        click(completionForm(detail, 0).findViewById(R.id.llGuzhangYuanying));
        pick("滤瓶破裂");
        click(completionForm(detail, 0).findViewById(R.id.llWeixiuCuoshi));
        pick("更换滤瓶");
        assertEquals("更换滤瓶", text(completionForm(detail, 0), R.id.tvWeixiuCuoshi));
        type(completionForm(detail, 0), R.id.etTds1, "240");
        click(detail.findViewById(R.id.btSave));
        waitFor(() -> serverOrder("GD24010002").has("complete"));
        JsonObject saved = serverOrder("GD24010002").getAsJsonArray("complete").get(0).getAsJsonObject();
        assertEquals("漏水", saved.get("slassify_name").getAsString());
        assertEquals("机器底部漏水", saved.get("gzxx").getAsString());
        // For the fault cause and the measure the server keeps ids, here R112 and M1121, while
        // category and symptom are kept as names.
        assertEquals("R112", saved.get("gzyy_id").getAsString());
        assertEquals("M1121", saved.get("wxcs_id").getAsString());
        assertEquals("1020100002000017", saved.get("old_produce_code").getAsString());

        // reopened on another device and saved again, the chosen fault is kept
        freshDevice();
        OrderDetailActivity again = openDetail(0, "GD24010002");
        toggleSection(again, "完工信息");
        // Only the server's copy can fill tvGuZhangType on the fresh device, so the test waits for
        // the saved symptom there.
        waitFor(() -> "机器底部漏水".equals(text(completionForm(again, 0), R.id.tvGuZhangType)));
        type(completionForm(again, 0), R.id.etTds1, "250");
        click(again.findViewById(R.id.btSave));
        // "complete" already exists from the first save, so the wait watches raw_tds change to 250
        // to know the second save landed.
        waitFor(() -> "250".equals(serverOrder("GD24010002").getAsJsonArray("complete").get(0).getAsJsonObject().get("raw_tds").getAsString()));
        saved = serverOrder("GD24010002").getAsJsonArray("complete").get(0).getAsJsonObject();
        assertEquals("机器底部漏水", saved.get("gzxx").getAsString());
        assertEquals("更换滤瓶", saved.get("wxcs").getAsString());
    }
}
