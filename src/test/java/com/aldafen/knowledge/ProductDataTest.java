/*
 * Runs the product document screens end to end against the test server. Each test logs in, walks
 * from the knowledge hub through the product data page and one category card to that category's
 * document list, and waits for its rows to load. The tests then find rows by title to check the
 * unread badge and the per-row new marker, that search narrows the list, and which viewer each
 * file type opens with which extras. The last test checks that opening a document is recorded on
 * the server and lowers the badge once the user comes back.
 */
package com.aldafen.knowledge;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.knowledge.ui.activity.KnowledgeActivity;
import com.aldafen.knowledge.ui.activity.PhotoViewerActivity;
import com.aldafen.knowledge.ui.activity.PreVideoActivity;
import com.aldafen.knowledge.ui.activity.PreviewPdfActivity;
import com.aldafen.knowledge.ui.activity.ProductDataActivity;
import com.aldafen.knowledge.ui.activity.ProductDataListActivity;
import com.aldafen.knowledge.ui.activity.WebViewActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProductDataTest extends KnowledgeTest {

    /** Hub -> 产品资料库 -> one category card -> its document list, loaded. */
    private ProductDataListActivity openCategory(int card) {
        // The hub and the product data page start their next screens from the activity itself, so
        // they are followed with startNextFrom rather than through the application.
        KnowledgeActivity hub = loginAndOpen("/KnowledgeCenter/KnowledgeActivity", KnowledgeActivity.class);
        click(hub.findViewById(R.id.card_data));
        ProductDataActivity data = startNextFrom(hub, ProductDataActivity.class);
        click(data.findViewById(card));
        ProductDataListActivity list = startNextFrom(data, ProductDataListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Rows arrive from a reply handled after an OkHttp call, so returning before the count is
        // non-zero would leave the tests looking at an empty list.
        waitFor(() -> count(rv) > 0);
        return list;
    }

    /**
     * Gives "" while the badge is hidden, so callers can waitFor a plain string match; it relies
     * on the badge being child 1 of tvRight's parent.
     */
    private static String badge(ProductDataListActivity list) {
        // QBadgeView puts the badge next to tvRight in the box that takes tvRight's place
        android.view.ViewGroup box = (android.view.ViewGroup) list.findViewById(R.id.tvRight).getParent();
        TextView badge = (TextView) box.getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /**
     * Lays the list out again on each call, so a reload is seen; titles must match the product
     * name exactly, and a missing one fails the test.
     */
    private static View row(ProductDataListActivity list, String title) {
        for (View row : rows(list.findViewById(R.id.recyclerView))) {
            if (title.equals(text(row, R.id.item_tv_product_name))) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void categoryListsItsDocumentsWithTheUnreadCount() {
        ProductDataListActivity list = openCategory(R.id.card_announce);
        assertEquals("技术通告", text(list.getWindow().getDecorView(), R.id.tvTitle));
        // The 技术通告 category holds four documents in the seed data.
        assertEquals(4, count(list.findViewById(R.id.recyclerView)));
        // 1001 has read 1104 already: 3 of the 4 notices are new
        waitFor(() -> "3".equals(badge(list)));
        // The marker of a read row is INVISIBLE, not GONE, and the assertion checks exactly that
        // value.
        View read = row(list, "RO-600 技术通告 2023-11");
        assertEquals(View.INVISIBLE, read.findViewById(R.id.ivNew).getVisibility());
        assertEquals(View.VISIBLE, row(list, "RO-400 接线图").findViewById(R.id.ivNew).getVisibility());

        ((TextView) list.findViewById(R.id.et_search)).setText("RO-400");
        // Of the four titles only the RO-600 one lacks "RO-400", so the search leaves 4 - 1 = 3
        // rows.
        click(list.findViewById(R.id.iv_search));
        waitFor(() -> count(list.findViewById(R.id.recyclerView)) == 3);
    }

    @Test
    public void aRowOpensTheViewerOfItsFileType() {
        ProductDataListActivity list = openCategory(R.id.card_announce);
        click(row(list, "RO-400 技术通告 2024-03"));
        // The list starts viewers through the application, so the Intent is read there; this test
        // only inspects it and never starts the viewer.
        Intent pdf = nextStartedOnApp();
        assertEquals(PreviewPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("1101", pdf.getStringExtra("produce_id"));
        assertEquals("1", pdf.getStringExtra("type"));
        assertTrue(pdf.getStringExtra("url").endsWith("/files/knowledge/ro400_notice.pdf"));

        // The earlier Intent was already taken from the queue, so the next read returns the one
        // this click started.
        click(row(list, "RO-400 安装指引更新"));
        assertEquals(WebViewActivity.class.getName(), nextStartedOnApp().getComponent().getClassName());

        click(row(list, "RO-400 接线图"));
        Intent photo = nextStartedOnApp();
        assertEquals(PhotoViewerActivity.class.getName(), photo.getComponent().getClassName());
        // A single image row gives a one-item images list.
        List<String> images = photo.getStringArrayListExtra("images");
        assertEquals(1, images.size());
        assertTrue(images.get(0).endsWith("/files/knowledge/wiring_ro400.png"));
    }

    @Test
    public void videosOpenTheVideoViewer() {
        ProductDataListActivity list = openCategory(R.id.card_video);
        click(row(list, "RO-400 滤芯更换视频"));
        Intent video = nextStartedOnApp();
        assertEquals(PreVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("4", video.getStringExtra("type"));
    }

    @Test
    public void readingADocumentLowersItsCategorysUnreadCount() {
        ProductDataListActivity list = openCategory(R.id.card_announce);
        waitFor(() -> "3".equals(badge(list)));
        click(row(list, "RO-400 安装指引更新"));
        // This viewer is really started so that its lifecycle runs and it reports the reading to
        // the server.
        WebViewActivity web = startNext(WebViewActivity.class);
        // Each test gets a new server, so this reading is the only record.
        waitFor(() -> records("doc_readings").size() == 1);
        web.onBackPressed();
        // the viewer's refresh event reloads the list behind it
        waitFor(() -> "2".equals(badge(list)));
        assertEquals(View.INVISIBLE, row(list, "RO-400 安装指引更新").findViewById(R.id.ivNew).getVisibility());
        // The end of the reading is written after the viewer closes, so it is waited for
        // separately.
        waitFor(() -> records("doc_readings").get(0).has("end"));
    }
}
