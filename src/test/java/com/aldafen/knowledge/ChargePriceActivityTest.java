/*
 * Logs in, opens the knowledge hub and taps its price card. The charge-price list must then show
 * three entries whose titles carry a running number starting at 1.
 */
package com.aldafen.knowledge;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.knowledge.ui.activity.ChargePriceActivity;
import com.aldafen.knowledge.ui.activity.KnowledgeActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class ChargePriceActivityTest extends KnowledgeTest {

    @Test
    public void showsOneNumberedPriceTablePerEntry() {
        KnowledgeActivity hub = loginAndOpen("/KnowledgeCenter/KnowledgeActivity", KnowledgeActivity.class);
        click(hub.findViewById(R.id.card_price));
        ChargePriceActivity price = startNextFrom(hub, ChargePriceActivity.class);
        RecyclerView list = price.findViewById(R.id.ry_charge_price);
        // waitFor runs the main looper and polls for up to ten seconds until the third entry is
        // there.
        waitFor(() -> count(list) == 3);
        List<View> rows = rows(list);
        assertEquals("1  安装收费标准", text(rows.get(0), R.id.item_tv_title1));
        assertEquals("3  滤芯更换收费标准", text(rows.get(2), R.id.item_tv_title1));
    }
}
