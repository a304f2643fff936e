/*
 * Checks the charges section of a work order. Each fee row holds an amount, the section's total is
 * their sum shown as a double, and saving stores the rows and the total on the server.
 * installWithCharges opens the install order, picks the service mode that sets the fee rows and
 * expands the charges. feeRow polls the section's list for a row by fee name, and total reads the
 * summed amount field. The tests cover typing, replacing an amount, reopening in the same session
 * or after freshDevice, and a finished order with charges from the server.
 */
package com.aldafen.order;

import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.order.detail.mvp.ui.activity.OrderDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChargesTest extends OrderTestBase {

    /** The fee row (FeeView) of the charges section named name, once the section shows it. */
    private static View feeRow(OrderDetailActivity detail, String name) {
        RecyclerView rows = detail.findViewById(R.id.recyclerNeed);
        View[] found = new View[1];
        waitFor(() -> {
            // Fee rows may not be bound yet, so each poll first runs 50 ms of main looper work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                // Children without a fee type view are passed over before any text is read from
                // them.
                if (row.findViewById(R.id.tvFeeType) != null && name.equals(text(row, R.id.tvFeeType))) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String total(OrderDetailActivity detail) {
        return text(detail.findViewById(R.id.chargeContent), R.id.etAmount);
    }

    /** Opens the install order, picks 常规安装 (which sets the fee rows) and opens the charges. */
    private OrderDetailActivity installWithCharges() {
        OrderDetailActivity detail = openDetail(0, "GD24010008");
        toggleSection(detail, "完工信息");
        click(completionForm(detail, 0).findViewById(R.id.llServiceMode));
        tapInDialog("常规安装");
        toggleSection(detail, "收费明细");
        return detail;
    }

    @Test
    public void theTotalIsTheSumOfTheRowsAndIsSaved() {
        OrderDetailActivity detail = installWithCharges();
        type(feeRow(detail, "打孔费"), R.id.etCount, "50");
        // The total is shown as a double, so typing 50 shows 50.0.
        assertEquals("50.0", total(detail));
        type(feeRow(detail, "其他费"), R.id.etCount, "20.5");
        // 50 + 20.5 = 70.5.
        assertEquals("70.5", total(detail));
        click(detail.findViewById(R.id.btSave));
        waitFor(() -> serverOrder("GD24010008").has("fees"));
        // allamount is read only after fees exists, because the wait keys on that field.
        assertEquals("70.5", serverOrder("GD24010008").get("allamount").getAsString());
        JsonArray fees = serverOrder("GD24010008").getAsJsonArray("fees");
        JsonObject drilling = null;
        for (int i = 0; i < fees.size(); i++) {
            if ("打孔费".equals(fees.get(i).getAsJsonObject().get("name").getAsString())) {
                drilling = fees.get(i).getAsJsonObject();
            }
        }
        // The row's zong field keeps the amount as it was typed, 50, while the total shows 50.0.
        assertEquals("50", drilling.get("zong").getAsString());
    }

    @Test
    public void aDigitTypedOverTheSelectedAmountReplacesIt() {
        OrderDetailActivity detail = installWithCharges();
        View drilling = feeRow(detail, "打孔费");
        type(drilling, R.id.etCount, "50");
        Editable amount = ((EditText) drilling.findViewById(R.id.etCount)).getText();
        // Replacing the whole text with one digit acts like typing over a selection. The field
        // must then hold just 8, and the total must follow as 8.0.
        amount.replace(0, amount.length(), "8");
        assertEquals("8", amount.toString());
        assertEquals("8.0", total(detail));
    }

    @Test
    public void savedChargesAreShownAgainWhenTheOrderIsReopened() {
        OrderDetailActivity detail = installWithCharges();
        type(feeRow(detail, "打孔费"), R.id.etCount, "60");
        click(detail.findViewById(R.id.btSave));
        waitFor(() -> serverOrder("GD24010008").has("fees"));
        // The order is reopened after closeAll rather than freshDevice, and the row and total must
        // show 60 and 60.0.
        closeAll();
        OrderDetailActivity again = openDetail(0, "GD24010008");
        toggleSection(again, "收费明细");
        assertEquals("60", text(feeRow(again, "打孔费"), R.id.etCount));
        assertEquals("60.0", total(again));
    }

    @Test
    public void aTotalLoadedFromTheServerIsShownAgainWhenTheOrderIsReopened() {
        OrderDetailActivity detail = installWithCharges();
        type(feeRow(detail, "打孔费"), R.id.etCount, "60");
        click(detail.findViewById(R.id.btSave));
        waitFor(() -> serverOrder("GD24010008").has("fees"));
        freshDevice();
        OrderDetailActivity loaded = openDetail(0, "GD24010008");
        // The first reopen after freshDevice polls until the total loads. The second, after
        // closeAll, must show 60.0 without any wait.
        waitFor(() -> "60.0".equals(total(loaded)));
        closeAll();
        OrderDetailActivity again = openDetail(0, "GD24010008");
        assertEquals("60.0", total(again));
    }

    @Test
    public void aFinishedOrderShowsTheServersChargesAndTheirTotal() {
        // Position 3 opens a finished order whose charges come from the server: 35.0 + 50.0 =
        // 85.0.
        OrderDetailActivity detail = openDetail(3, "GD23120001");
        toggleSection(detail, "收费明细");
        assertEquals("35.0", text(feeRow(detail, "配件辅材费"), R.id.etCount));
        assertEquals("50.0", text(feeRow(detail, "打孔费"), R.id.etCount));
        assertEquals("85.0", total(detail));
    }
}
