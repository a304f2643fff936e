/*
 * Covers the announcement detail screen, reached by opening the list from the message menu and
 * tapping a row. openDetail waits for the first page, taps the row, starts the recorded Intent and
 * waits until the web view has received its HTML. headerText joins every text in the header into
 * one string. The tests check the title, the body HTML, whether the image shows and the attachment
 * icons. They follow an image attachment to a preview dialog, and a PDF attachment to a PDF screen
 * whose file is fetched from the local server.
 */
package com.aldafen.messagecenter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.messagecenter.ui.activity.AnnouncementActivity;
import com.aldafen.messagecenter.ui.activity.AnnouncementDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnnouncementDetailActivityTest extends MessageCentreTest {

    /** Opens the announcements and taps the row at position. */
    private AnnouncementDetailActivity openDetail(int position) throws Exception {
        AnnouncementActivity list = start(AnnouncementActivity.class, messageMenu(home(), "公告发布"));
        RecyclerView rows = list.findViewById(R.id.announcementRecyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        click(row(list, rows, position));
        AnnouncementDetailActivity detail = start(AnnouncementDetailActivity.class, nextStartedOnApp());
        // The body is loaded with loadDataWithBaseURL, and Robolectric's shadow records the last
        // such call. A non-null record therefore means the content has arrived and can be read.
        waitFor(() -> shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        return detail;
    }

    private static String headerText(AnnouncementDetailActivity detail) {
        StringBuilder sb = new StringBuilder();
        // The title is later matched with contains, since the header's collected text may hold
        // more than the title.
        collectText(detail.findViewById(R.id.head), sb);
        return sb.toString();
    }

    @Test
    public void detailShowsTheContentTheImageAndTheAttachments() throws Exception {
        AnnouncementDetailActivity detail = openDetail(0);
        assertTrue(headerText(detail).contains("元旦放假通知"));
        String html = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>元旦（1月1日）放假一天，值班安排见附件。</p>"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivImage).getVisibility());
        RecyclerView annex = detail.findViewById(R.id.recyclerView);
        assertEquals(2, annex.getAdapter().getItemCount());
        View image = row(detail, annex, 0);
        View pdf = row(detail, annex, 1);
        // Each attachment row's icon is identified by the drawable resource it was created from:
        // image for the picture, pdf for the document.
        assertEquals(R.drawable.image, shadowOf(((ImageView) image.findViewById(R.id.ivTip)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pdf, shadowOf(((ImageView) pdf.findViewById(R.id.ivTip)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anImageAttachmentOpensThePicturePreview() throws Exception {
        AnnouncementDetailActivity detail = openDetail(0);
        RecyclerView annex = detail.findViewById(R.id.recyclerView);
        click(row(detail, annex, 0));
        // The image attachment opens a dialog rather than an activity, so the test takes
        // Robolectric's latest dialog.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ImageView picture = (ImageView) ((android.view.ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        // Nothing lays out the dialog in a Robolectric test. Each poll therefore measures and lays
        // out its window at 1080 x 1920 and dispatches a pre-draw, until the picture becomes a
        // BitmapDrawable.
        waitFor(() -> {
            View root = preview.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            root.getViewTreeObserver().dispatchOnPreDraw();
            return picture.getDrawable() instanceof BitmapDrawable;
        });
        // the attachment duty_roster.png served by the server is 300 x 400
        Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // 300 / 400 = 0.75, and the tolerance of 0.01 keeps the check valid if the bitmap is
        // scaled while keeping its proportions.
        assertEquals(0.75, bitmap.getWidth() / (double) bitmap.getHeight(), 0.01);
    }

    @Test
    public void aPdfAttachmentOpensThePdfScreen() throws Exception {
        AnnouncementDetailActivity detail = openDetail(0);
        click(row(detail, detail.findViewById(R.id.recyclerView), 1));
        Intent pdf = nextStartedOnApp();
        assertEquals("com.aldafen.knowledge.ui.activity.PreviewPdfActivity", pdf.getComponent().getClassName());
        assertEquals("附件2", pdf.getStringExtra("title"));
        String url = pdf.getStringExtra("url");
        // The URL is the local server's base URL plus the attachment's path under
        // /files/message/fj/.
        assertEquals(server.baseUrl() + "/files/message/fj/holiday_notice.pdf", url);
        // served by the server stand-in
        try (InputStream in = new URL(url).openStream()) {
            // Reading exactly five bytes and matching the %PDF- header checks that the URL serves
            // a PDF document.
            byte[] head = new byte[5];
            assertEquals(5, in.read(head));
            assertEquals("%PDF-", new String(head, StandardCharsets.US_ASCII));
        }
    }

    @Test
    public void anAnnouncementWithoutImageListsItsAttachments() throws Exception {
        // 技术交流会通知 (row 1) has an attachment and no image
        AnnouncementDetailActivity detail = openDetail(1);
        assertEquals(View.GONE, detail.findViewById(R.id.ivImage).getVisibility());
        RecyclerView annex = detail.findViewById(R.id.recyclerView);
        assertEquals(1, annex.getAdapter().getItemCount());
        // The single attachment of that announcement is a picture, so its row shows the image
        // icon.
        assertEquals(R.drawable.image, shadowOf(((ImageView) row(detail, annex, 0).findViewById(R.id.ivTip)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anAnnouncementWithoutImageHidesIt() throws Exception {
        // 国庆值班安排 (row 9) has neither image nor attachments
        AnnouncementDetailActivity detail = openDetail(9);
        assertTrue(headerText(detail).contains("国庆值班安排"));
        assertEquals(View.GONE, detail.findViewById(R.id.ivImage).getVisibility());
        // With no attachments, the adapter still exists but holds zero items.
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
