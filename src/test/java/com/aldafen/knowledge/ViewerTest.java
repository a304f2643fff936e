package com.aldafen.knowledge;

import android.view.View;

import com.aldafen.knowledge.ui.activity.PhotoViewerActivity;
import com.aldafen.knowledge.ui.activity.PreVideoActivity;
import com.aldafen.knowledge.ui.activity.PreviewPdfActivity;
import com.aldafen.knowledge.ui.activity.WebViewActivity;
import com.aldafen.knowledge.ui.widget.PhotoViewPager;
import com.aldafen.order.preview.video.PreviewVideoActivity;
import com.aldafen.server.TrainCmds;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The viewers, opened by their routes with the extras the lists and the course screen send. */
public class ViewerTest extends KnowledgeTest {

    private String file(String name) {
        return server.baseUrl() + "/files/knowledge/" + name;
    }

    @Test
    public void pdfViewerDownloadsTheFileShowsItsPagesAndLogsTheProductReading() {
        login();
        ARouter.getInstance().build("/KnowledgeCenter/PreviewPdfActivity")
                .withString("title", "RO-400技术通告").withString("url", file("ro400_notice.pdf"))
                .withString("produce_id", "1101").withString("type", "1").navigation();
        PreviewPdfActivity pdf = startNext(PreviewPdfActivity.class);
        PDFView pdfView = pdf.findViewById(R.id.pdfView);
        waitFor(() -> pdfView.getPageCount() == 3);
        assertEquals(View.GONE, pdf.findViewById(R.id.llError).getVisibility());
        waitFor(() -> records("doc_readings").size() == 1);
        JsonObject reading = records("doc_readings").get(0);
        assertEquals("1101", reading.get("produce_id").getAsString());
        assertEquals("1", reading.get("type").getAsString());

        pdf.onBackPressed();
        waitFor(() -> records("doc_readings").get(0).has("end"));
    }

    @Test
    public void aCoursePdfLogsTheCourseReading() {
        login();
        ARouter.getInstance().build("/KnowledgeCenter/PreviewPdfActivity")
                .withString("title", "课程").withString("url", file("ro400_notice.pdf"))
                .withString("produce_id", "1008").withString("type", "5").navigation();
        PreviewPdfActivity pdf = startNext(PreviewPdfActivity.class);
        waitFor(() -> TrainCmds.hasRead(server.state(), "1001", "1008"));
        JsonObject reading = lastTrainReading();
        assertEquals("1", reading.get("type").getAsString());
        assertTrue(records("doc_readings").isEmpty());
        pdf.onBackPressed();
        waitFor(() -> lastTrainReading().has("end"));
    }

    @Test
    public void aFileThatIsNoUrlShowsTheErrorView() {
        login();
        ARouter.getInstance().build("/KnowledgeCenter/PreviewPdfActivity")
                .withString("title", "附件").withString("url", "ro400_notice.pdf").navigation();
        PreviewPdfActivity pdf = startNext(PreviewPdfActivity.class);
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.llError).getVisibility());
        assertEquals(0, ((PDFView) pdf.findViewById(R.id.pdfView)).getPageCount());
    }

    @Test
    public void anOrderVideoWithoutAFrameToShowOpensWithThePlainCover() {
        login();
        ARouter.getInstance().build("/OrderCenter/PreviewVideoActivity")
                .withString("videoPath", file("ro400_filter_change.mp4")).navigation();
        PreviewVideoActivity video = startNext(PreviewVideoActivity.class);
        assertFalse(video.isFinishing());
    }

    @Test
    public void aCourseVideoLogsTheCourseReadingAndAProductVideoTheProductReading() {
        login();
        ARouter.getInstance().build("/KnowledgeCenter/PreVideoActivity")
                .withString("title", "课程视频").withString("url", file("ro400_filter_change.mp4"))
                .withString("produce_id", "1006").withString("type", "6").navigation();
        PreVideoActivity course = startNext(PreVideoActivity.class);
        waitFor(() -> TrainCmds.hasRead(server.state(), "1001", "1006"));
        assertEquals("2", lastTrainReading().get("type").getAsString());
        course.onBackPressed();
        waitFor(() -> lastTrainReading().has("end"));

        ARouter.getInstance().build("/KnowledgeCenter/PreVideoActivity")
                .withString("title", "RO-400滤芯更换").withString("url", file("ro400_filter_change.mp4"))
                .withString("produce_id", "1401").withString("type", "4").navigation();
        startNext(PreVideoActivity.class);
        waitFor(() -> records("doc_readings").size() == 1);
        assertEquals("1401", records("doc_readings").get(0).get("produce_id").getAsString());
    }

    @Test
    public void aPageWithoutProduceIdIsShownWithoutLogging() {
        login();
        ARouter.getInstance().build("/KnowledgeCenter/WebViewActivity")
                .withString("title", "服务风采").withString("url", file("ro400_guide.html")).navigation();
        WebViewActivity web = startNext(WebViewActivity.class);
        assertEquals("服务风采", text(web.getWindow().getDecorView(), R.id.tvTitle));
        android.webkit.WebView page = findWebView(web.findViewById(R.id.view));
        assertEquals(file("ro400_guide.html"), org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertTrue(records("doc_readings").isEmpty());
    }

    @Test
    public void photoViewerPagesThroughTheImagesAndLogsTheReading() {
        login();
        ArrayList<String> images = new ArrayList<>();
        images.add(file("wiring_ro400.png"));
        ARouter.getInstance().build("/KnowledgeCenter/PhotoViewerActivity")
                .withString("title", "RO-400接线图").withString("produce_id", "1103").withString("type", "1")
                .withStringArrayList("images", images).navigation();
        PhotoViewerActivity photo = startNext(PhotoViewerActivity.class);
        PhotoViewPager pager = photo.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        waitFor(() -> records("doc_readings").size() == 1);
        photo.onBackPressed();
        waitFor(() -> records("doc_readings").get(0).has("end"));
        List<JsonObject> reads = records("doc_reads");
        assertFalse(reads.stream().noneMatch(r -> "1103".equals(r.get("produce_id").getAsString())));
    }

    /** The training's newest reading record (cmds 636/637). */
    private JsonObject lastTrainReading() {
        com.google.gson.JsonArray readings = server.state().seed.list("train", "readings");
        return readings.get(readings.size() - 1).getAsJsonObject();
    }

    private static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.webkit.WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
