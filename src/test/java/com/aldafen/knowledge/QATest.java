/*
 * Exercises the Q&A search screen, which is reached from the knowledge hub's bottom bar through a
 * popup menu and lists nothing until a search is made. One test searches for 滤芯 and opens the
 * first of the two matches, checking that the detail screen shows the question and loads its HTML
 * answer into a WebView. Another checks that a search with no match shows the empty state. The
 * last sends an empty search, which fills a first page of 15, then triggers load more and expects
 * 17 rows in total.
 */
package com.aldafen.knowledge;

import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.knowledge.ui.activity.KnowledgeActivity;
import com.aldafen.knowledge.ui.activity.QAActivity;
import com.aldafen.knowledge.ui.activity.QADetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QATest extends KnowledgeTest {

    /** From the knowledge hub's bottom bar: the knowledge menu, then its "Q&A" item. */
    private QAActivity open() {
        KnowledgeActivity hub = loginAndOpen("/KnowledgeCenter/KnowledgeActivity", KnowledgeActivity.class);
        click(hub.findViewById(com.aldafen.library.R.id.tabKnowledge));
        // The menu is a PopupWindow, so it is found through the application shadow's latest popup
        // rather than in the activity's views.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = menu.getContentView().findViewById(com.aldafen.library.R.id.menu_item2);
        // Checking the label makes sure menu_item2 is the Q&A entry before clicking it.
        assertEquals("Q&A", ((TextView) item).getText().toString());
        click(item);
        QAActivity qa = startNext(QAActivity.class);
        // nothing is listed before a search
        assertEquals(0, count(qa.findViewById(R.id.recyclerView)));
        return qa;
    }

    private static void search(QAActivity qa, String text) {
        ((TextView) qa.findViewById(R.id.et_search)).setText(text);
        click(qa.findViewById(R.id.iv_search));
    }

    @Test
    public void aFoundQuestionOpensItsAnswer() {
        QAActivity qa = open();
        RecyclerView list = qa.findViewById(R.id.recyclerView);
        search(qa, "滤芯");
        waitFor(() -> count(list) == 2);
        View row = rows(list).get(0);
        assertEquals("净水机多久更换一次滤芯？", text(row, R.id.item_tv_qa_name));
        click(row);
        QADetailActivity detail = startNextFrom(qa, QADetailActivity.class);
        assertEquals("净水机多久更换一次滤芯？", text(detail.getWindow().getDecorView(), R.id.tv_qa_name));
        // The answer goes in through loadDataWithBaseURL, and the bold tag in the data shows the
        // HTML is passed on as markup.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("<b>6个月</b>"));
        assertEquals("text/html", page.mimeType);
    }

    @Test
    public void aSearchThatMatchesNothingShowsTheEmptyState() {
        QAActivity qa = open();
        // The empty view is hidden before any search, so its later VISIBLE state is caused by the
        // search.
        assertEquals(View.GONE, qa.findViewById(R.id.fl_no_data).getVisibility());
        search(qa, "洗衣机");
        waitFor(() -> qa.findViewById(R.id.fl_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void loadMoreAppendsTheNextPage() {
        QAActivity qa = open();
        RecyclerView list = qa.findViewById(R.id.recyclerView);
        // An empty text matches every question.
        search(qa, "");
        waitFor(() -> count(list) == 15);
        // autoLoadMore returns true only when it actually starts loading the next page.
        assertTrue(((SmartRefreshLayout) qa.findViewById(R.id.refreshLayout)).autoLoadMore());
        waitFor(() -> count(list) == 17);
        // With 17 rows, index 16 is the last row.
        assertEquals("RO膜冲洗多久一次？", text(rows(list).get(16), R.id.item_tv_qa_name));
    }
}
