/*
 * Drives the self-built maintenance form against the test server's seeded data. A new 保养单 is made
 * for the known customer 王芳 and a 更换滤芯 service is filled in. The tests then check what the form
 * refuses, what it submits as the order's item, how changing the service type clears the chosen
 * filters and their fee, which filters another model is offered, and how a done order is shown.
 * newMaintenanceOrder must run before fillFilterChange, and addRecommendedFilter needs both,
 * because each step works on the form the one before it opened; results are read from the screen
 * and from newestOrder().
 */
package com.aldafen.order.selfbuild;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.order.AttachmentTest;
import com.aldafen.order.R;
import com.aldafen.order.selfbuild.mvp.ui.MaintenanceActivity;
import com.aldafen.order.selfbuild.mvp.ui.SelfBuildOrderServiceReportActivity;
import com.aldafen.order.selfbuild.mvp.ui.SelfBuildUserInfoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MaintenanceActivityTest extends SelfBuildTest {


    /** 自建保养单 from the order menu for the known customer 王芳, on to the maintenance form. */
    MaintenanceActivity newMaintenanceOrder() {
        // openNew logs in through home() and checks that the customer screen starts with no order
        // id and editable fields.
        SelfBuildUserInfoActivity info = SelfBuildUserInfoActivityTest.openNew(this, "自建保养单");
        ((EditText) info.findViewById(R.id.etUser)).setText("13911112222");
        info.findViewById(R.id.ivSearch).performClick();
        // The search reply arrives asynchronously, and pick fails if the drop-down does not hold
        // the entry yet.
        waitFor(() -> popupEntries().contains("王芳"));
        pick("王芳 13911112222 上海市/上海市/浦东新区/张江镇");
        info.findViewById(R.id.btNext).performClick();
        // One order more than SEED_ORDERS means 下一步 created this order on the server, so
        // newestOrder() refers to it from here on.
        waitFor(() -> orders().size() == SEED_ORDERS + 1);
        waitForTheForm();
        MaintenanceActivity form = open(MaintenanceActivity.class);
        // The customer name appears only once the form has loaded the new order.
        waitFor(() -> "王芳".equals(text(form, R.id.tvUserName)));
        // and the draft that the saved items (564) give the form
        settle();
        return form;
    }

    /** 更换滤芯 of the product with its dates and TDS filled in, no filter chosen yet. */
    static void fillFilterChange(MaintenanceActivity form, String barcode, String itemCode) {
        // Choosing 更换滤芯 is what makes the filter list, the add-filter button and the no-change
        // reason relevant to the commit check.
        form.findViewById(R.id.tvServiceMethod).performClick();
        pick("更换滤芯");
        ((EditText) form.findViewById(R.id.etBarCode)).setText(barcode);
        // The product code is filled only after the barcode is looked up, so another barcode, as
        // in the softener test, gives another code.
        waitFor(() -> itemCode.equals(text(form, R.id.tvProductCode)));
        // and the filters of the model (525) for the add-filter dialog
        settle();
        // Each date field opens a picker whose 确定 accepts its preset date; the submitted azby_time
        // later shows that a date was set.
        form.findViewById(R.id.tvBuyTime).performClick();
        dialogButton("确定");
        form.findViewById(R.id.tvServiceTime).performClick();
        dialogButton("确定");
        ((EditText) form.findViewById(R.id.etRawWater)).setText("180");
    }

    @Test
    public void aFilterChangeWithoutAFilterOrAReasonIsRefused() {
        MaintenanceActivity form = newMaintenanceOrder();
        fillFilterChange(form, "6901234567890123", "1020100001");
        form.findViewById(R.id.btCommit).performClick();
        // The commit is refused before anything is saved: the toast names the missing choice and
        // the order still has no items.
        assertEquals("无更换滤芯信息，请选择不更换滤芯的原因，谢谢", toast());
        JsonObject order = newestOrder();
        assertEquals(0, order.getAsJsonArray("items").size());
    }

    /** Adds the first recommended filter through the filter dialog; returns the form's filter list. */
    private static RecyclerView addRecommendedFilter(MaintenanceActivity form) {
        form.findViewById(R.id.btAddFilter).performClick();
        // The filter dialog is the latest dialog shown after tapping the add button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView recommended = dialog.findViewById(R.id.recommendRecycler);
        // More than one child means at least one filter row is shown besides the head row.
        waitFor(() -> recommended.getChildCount() > 1);
        // row 0 is the head
        recommended.getChildAt(1).findViewById(R.id.ivAdd).performClick();
        RecyclerView used = dialog.findViewById(R.id.useRecycler);
        // The tapped filter moves into the dialog's chosen list as its single entry.
        waitFor(() -> used.getAdapter().getItemCount() == 1);
        dialog.findViewById(R.id.btCommit).performClick();
        RecyclerView filters = form.findViewById(R.id.filterRecyclerView);
        // The wait counts the adapter's items, not the row views, because the form's list is
        // filled after the dialog's 确定.
        waitFor(() -> filters.getAdapter().getItemCount() == 2);
        return filters;
    }

    @Test
    public void aChosenFilterIsSubmittedAndTheReportOpens() throws Exception {
        MaintenanceActivity form = newMaintenanceOrder();
        fillFilterChange(form, "6901234567890123", "1020100001");
        RecyclerView filters = addRecommendedFilter(form);
        // Once a filter is chosen, the block that asks for a no-change reason is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.llReason).getVisibility());

        // the item is saved, then the required photo is asked for
        form.findViewById(R.id.btCommit).performClick();
        // The first commit saves the item and then stops at the photo check, so after this toast
        // the item and its id exist on the server.
        waitFor(() -> "请选择换芯照片的新滤芯照片图片".equals(toast()));
        // The item's id keys its photo row, as id:新滤芯照片.
        String fid = newestOrder().getAsJsonArray("items").get(0).getAsJsonObject().get("id").getAsString();
        AttachmentTest.takePhoto(form, AttachmentTest.photoRow(form, fid + ":新滤芯照片"));
        // the button takes one click in two seconds
        Thread.sleep(2000);
        form.findViewById(R.id.btCommit).performClick();
        // The second commit passes every check, and the form closes after starting the report.
        waitFor(form::isFinishing);
        SelfBuildOrderServiceReportActivity report = open(SelfBuildOrderServiceReportActivity.class);
        // The report learns from its tag that it belongs to a maintenance order.
        assertEquals("保养单", report.tag);
        JsonObject item = newestOrder().getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("更换滤芯", item.get("service_type").getAsString());
        assertEquals("6901234567890123", item.get("produce_code").getAsString());
        // One chosen filter gives one entry in produce_hx.
        assertEquals(1, item.getAsJsonArray("produce_hx").size());
        assertFalse(item.get("azby_time").getAsString().isEmpty());
    }

    @Test
    public void aChangeOfServiceTypeDropsTheChosenFiltersAndTheirFee() {
        MaintenanceActivity form = newMaintenanceOrder();
        fillFilterChange(form, "6901234567890123", "1020100001");
        RecyclerView filters = addRecommendedFilter(form);
        // The added filter puts a non-zero fee into etlx.
        assertFalse("0.0".equals(text(form, R.id.etlx)));
        // clickAgain waits out the one-click-a-second guard, since tvServiceMethod was already
        // clicked in fillFilterChange.
        clickAgain(form.findViewById(R.id.tvServiceMethod));
        pick("产品保养");
        // Switching to 产品保养 empties the filter list and resets etlx to 0.0.
        assertEquals(0, filters.getAdapter().getItemCount());
        assertEquals("0.0", text(form, R.id.etlx));
    }

    @Test
    public void aWaterSoftenerIsOfferedItsOwnFilters() {
        MaintenanceActivity form = newMaintenanceOrder();
        // A different barcode, which the form resolves to product code 1030100001.
        fillFilterChange(form, "6901234567890999", "1030100001");
        form.findViewById(R.id.btAddFilter).performClick();
        RecyclerView recommended = ShadowDialog.getLatestDialog().findViewById(R.id.recommendRecycler);
        waitFor(() -> recommended.getChildCount() > 1);
        // The recommended filters follow the model: 软化树脂 is listed and PP棉滤芯 is not.
        assertTrue(texts(recommended).contains("软化树脂"));
        assertFalse(texts(recommended).contains("PP棉滤芯"));
    }

    @Test
    public void aDoneOrderIsShownReadOnly() {
        login();
        // Opens the form directly by route for the seeded done order ZJ202405180002 with enable
        // false, skipping the customer screen.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/OrderCenter/MaintenanceActivity")
                .withString("orderId", "ZJ202405180002").withBoolean("enable", false).navigation();
        MaintenanceActivity form = open(MaintenanceActivity.class);
        // The fields are filled from the server asynchronously; the barcode appearing marks the
        // load as done.
        waitFor(() -> "6901234567890123".equals(text(form, R.id.etBarCode)));
        assertEquals("产品保养", text(form, R.id.tvServiceMethod));
        assertEquals("210", text(form, R.id.etRawWater));
        // Read-only means disabled inputs, a hidden button bar llBt and a visible PDF button.
        assertFalse(form.findViewById(R.id.etBarCode).isEnabled());
        assertFalse(form.findViewById(R.id.tvServiceMethod).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.llBt).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.btLookPdf).getVisibility());
        // The stored change reason shows as the first reason radio button, checked.
        assertTrue(form.findViewById(R.id.rbChangeReason1) instanceof android.widget.RadioButton
                && ((android.widget.RadioButton) form.findViewById(R.id.rbChangeReason1)).isChecked());
    }
}
