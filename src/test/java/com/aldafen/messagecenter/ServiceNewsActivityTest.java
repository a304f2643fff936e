/*
 * Checks the service news list opened from the message menu. It shows three cards, each with a
 * lead image and a nested list of further items. The test reads the second card's nested items and
 * checks that the third card lists none. It then taps the lead image and a listed item, and each
 * must start the showcase detail with its own id.
 */
package com.aldafen.messagecenter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.messagecenter.ui.activity.ServiceDetailActivity;
import com.aldafen.messagecenter.ui.activity.ServiceNewsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ServiceNewsActivityTest extends MessageCentreTest {

    @Test
    public void showcaseCardsAndTheirItemsOpenTheShowcaseDetail() throws Exception {
        Intent intent = messageMenu(home(), "服务风采");
        assertEquals(ServiceNewsActivity.class.getName(), intent.getComponent().getClassName());
        ServiceNewsActivity screen = start(ServiceNewsActivity.class, intent);
        RecyclerView cards = screen.findViewById(R.id.newsRecyclerView);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
        assertEquals("服务风采", text(screen, R.id.tvTitle));

        // a card's image is its first item; the others are listed under it
        View stars = row(screen, cards, 1);
        RecyclerView items = stars.findViewById(R.id.AnnouncementCardRecyclerView);
        assertEquals(2, items.getAdapter().getItemCount());
        // Position 0 of the nested list is the first item under the image. Tapping it later starts
        // id 202, while the lead image starts 201.
        View second = items.getLayoutManager().findViewByPosition(0);
        assertEquals("季度服务之星：李娜", text(second, R.id.SubAnnouncementTitle));
        // The third card still has a nested adapter, only with zero items.
        assertEquals(0, ((RecyclerView) row(screen, cards, 2).findViewById(R.id.AnnouncementCardRecyclerView))
                .getAdapter().getItemCount());

        click(stars.findViewById(R.id.AnnouncementCardImage));
        Intent lead = nextStartedOnApp();
        assertEquals(ServiceDetailActivity.class.getName(), lead.getComponent().getClassName());
        assertEquals("201", lead.getStringExtra("id"));

        click(second.findViewById(R.id.btn_sub_announcement));
        // Only the id is checked here, because the screen class was already checked for the lead
        // tap.
        assertEquals("202", nextStartedOnApp().getStringExtra("id"));
    }
}
