/*
 * Checks the knowledge hub reached by its route. The banner must settle on two pages, and each of
 * the four cards must start its own screen.
 */
package com.aldafen.knowledge;

import androidx.viewpager.widget.ViewPager;

import com.aldafen.knowledge.ui.activity.ChargePriceActivity;
import com.aldafen.knowledge.ui.activity.FaultActivity;
import com.aldafen.knowledge.ui.activity.KnowledgeActivity;
import com.aldafen.knowledge.ui.activity.ProductBomActivity;
import com.aldafen.knowledge.ui.activity.ProductDataActivity;

import org.junit.Test;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;

public class KnowledgeActivityTest extends KnowledgeTest {

    /**
     * The banner's first child is cast to ViewPager, and the count of its adapter serves as the
     * page count.
     */
    private static int pages(BGABanner banner) {
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        return pager.getAdapter().getCount();
    }

    @Test
    public void hubShowsTheBannerAndItsFourCardsOpenTheirScreens() {
        KnowledgeActivity hub = loginAndOpen("/KnowledgeCenter/KnowledgeActivity", KnowledgeActivity.class);
        assertEquals("知识库", text(hub.getWindow().getDecorView(), R.id.tvTitle));
        BGABanner banner = hub.findViewById(R.id.banner);
        // The check is polled, running the main looper for up to ten seconds, until the banner
        // reports two pages.
        waitFor(() -> pages(banner) == 2);

        click(hub.findViewById(R.id.card_fault));
        // nextStarted takes the intent the hub started last, so each click is checked right after
        // it, before the next click adds another.
        assertEquals(FaultActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
        click(hub.findViewById(R.id.card_price));
        assertEquals(ChargePriceActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
        click(hub.findViewById(R.id.card_data));
        assertEquals(ProductDataActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
        click(hub.findViewById(R.id.card_boom));
        assertEquals(ProductBomActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
    }
}
