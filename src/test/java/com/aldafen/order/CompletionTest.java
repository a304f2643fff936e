package com.aldafen.order;

import android.view.View;

import com.aldafen.order.detail.mvp.ui.CompleteOrderView;
import com.aldafen.order.detail.mvp.ui.activity.OrderDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CompletionTest extends OrderTestBase {

    @Test
    public void installCompletionIsSavedOnTheServer() {
        OrderDetailActivity detail = openDetail(0, "GD24010008");
        toggleSection(detail, "完工信息");
        CompleteOrderView form = completionForm(detail, 0);
        click(form.findViewById(R.id.llServiceMode));
        tapInDialog("常规安装");
        form = completionForm(detail, 0);
        assertEquals("常规安装", text(form, R.id.tvServiceMode));
        type(form, R.id.etCode, "1234567890123456");
        type(form, R.id.etTds1, "210");
        type(form, R.id.etTds2, "12");
        click(detail.findViewById(R.id.btSave));
        waitFor(() -> serverOrder("GD24010008").has("complete"));
        JsonObject saved = serverOrder("GD24010008").getAsJsonArray("complete").get(0).getAsJsonObject();
        assertEquals("常规安装", saved.get("service_type").getAsString());
        assertEquals("1234567890123456", saved.get("produce_code").getAsString());
        assertEquals("210", saved.get("raw_tds").getAsString());
        assertEquals("12", saved.get("purification_tds").getAsString());
    }
}
