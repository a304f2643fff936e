/*
 * Follows a showcase item from the service news list into its detail screen, which opens a web
 * page screen and finishes. The test taps the first listed item of the second card, starts the
 * detail from the recorded Intent and waits until it is finishing. The next recorded Intent must
 * open the web view screen with the item's title, and its URL is fetched to confirm the server
 * returns that page with HTTP 200.
 */
package com.aldafen.messagecenter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.messagecenter.ui.activity.ServiceDetailActivity;
import com.aldafen.messagecenter.ui.activity.ServiceNewsActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ServiceDetailActivityTest extends MessageCentreTest {

    @Test
    public void showcaseDetailOpensItsPageInTheWebViewAndFinishes() throws Exception {
        ServiceNewsActivity news = start(ServiceNewsActivity.class, messageMenu(home(), "服务风采"));
        RecyclerView cards = news.findViewById(R.id.newsRecyclerView);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
        // A card's items sit in a nested RecyclerView, and position 0 there is the first item
        // listed under the card's image.
        View item = ((RecyclerView) row(news, cards, 1).findViewById(R.id.AnnouncementCardRecyclerView))
                .getLayoutManager().findViewByPosition(0);
        click(item.findViewById(R.id.btn_sub_announcement));
        ServiceDetailActivity detail = start(ServiceDetailActivity.class, nextStartedOnApp());
        // Waiting until the detail is finishing lets the next read see the Intent the detail
        // started before it closed.
        waitFor(detail::isFinishing);
        Intent web = nextStartedOnApp();
        assertEquals("com.aldafen.knowledge.ui.activity.WebViewActivity", web.getComponent().getClassName());
        assertEquals("季度服务之星：李娜", web.getStringExtra("title"));
        String url = web.getStringExtra("url");
        assertTrue(url.startsWith(server.baseUrl() + "/files/"));
        // the page is served by the server stand-in
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes Scanner return the whole body as a single token, which is
            // then searched for the title.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("季度服务之星：李娜"));
        }
    }
}
