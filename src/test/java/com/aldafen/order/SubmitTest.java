/*
 * Robolectric tests of submitting an install completion, from the form through the service report
 * and signature to the order's move into the done tab. Further tests view a finished order's
 * signed report and refuse an empty signature. installForm fills the fields every submit here
 * needs. nextScreen polls for the next started activity while advancing the clock, and open turns
 * that intent into a live activity. Results are checked on the fake server through serverOrder.
 */
package com.aldafen.order;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.aldafen.library.widget.SignatureView;
import com.aldafen.order.detail.mvp.ui.CompleteOrderView;
import com.aldafen.order.detail.mvp.ui.activity.LookPdfActivity;
import com.aldafen.order.detail.mvp.ui.activity.OrderDetailActivity;
import com.aldafen.order.detail.mvp.ui.activity.ServiceReportActivity;
import com.aldafen.order.detail.mvp.ui.activity.SignatureActivity;
import com.aldafen.order.list.mvp.ui.activity.OrderListActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubmitTest extends OrderTestBase {

    /** A stroke across the pad, as a finger would draw it. */
    private static void sign(SignatureView pad) {
        // All four events share the down time t and step 20 ms apart, so the pad sees a press at
        // (10,10), moves through (60,40) to (120,20), and a lift: one non-empty stroke.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 120, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 120, 20, 0));
    }

    /** The next screen started, waiting for it (replies come on other threads; the clock moves on meanwhile). */
    private static Intent nextScreen(Class<?> expected) {
        // A one-slot array, because the lambda can only write into an effectively final holder.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // Each poll advances the clock 500 ms, so delayed posts such as the report request
            // after the save eventually run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return (started[0] = nextStartedOnApp()) != null;
        });
        // Fails if any other screen was started first, comparing the full class name.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Opens the completion form as a regular install with its barcode and raw-water TDS filled. */
    private CompleteOrderView installForm(OrderDetailActivity detail) {
        toggleSection(detail, "完工信息");
        click(completionForm(detail, 0).findViewById(R.id.llServiceMode));
        tapInDialog("常规安装");
        CompleteOrderView form = completionForm(detail, 0);
        type(form, R.id.etCode, "1020100001000008");
        type(form, R.id.etTds1, "210");
        return form;
    }

    @Test
    public void aSubmittedInstallIsSignedByTheCustomerAndMovesToTheDoneTab() throws Exception {
        OrderDetailActivity detail = openDetail(0, "GD24010008");
        CompleteOrderView form = installForm(detail);
        type(form, R.id.etTds2, "12");
        toggleSection(detail, "附件上传");
        AttachmentTest.takePhoto(detail, AttachmentTest.photoRow(detail, "F10008:整机照片"));
        // The photo step leaves a started intent behind, and this call takes it off. Otherwise
        // nextScreen after the commit would find that intent instead of the report screen.
        nextStartedOnApp();

        click(detail.findViewById(R.id.btCommit));
        // the detail asks for the report (546) three seconds after the completion is saved (521)
        Intent reportIntent = nextScreen(ServiceReportActivity.class);
        // The report URL must be the order's unsigned PDF; aFinishedOrderShowsItsSignedReport
        // expects the -signed.pdf form instead.
        assertTrue(reportIntent.getStringExtra("pdfURL").endsWith("/files/order/reports/GD24010008.pdf"));
        ServiceReportActivity report = open(ServiceReportActivity.class, reportIntent);
        PDFView pdf = report.findViewById(R.id.pdfView);
        // A page count of 1 shows the PDF was fetched from the fake server and loaded.
        waitFor(() -> pdf.getPageCount() == 1);

        click(report.findViewById(R.id.bt2));
        SignatureActivity signature = open(SignatureActivity.class, nextScreen(SignatureActivity.class));
        sign(signature.findViewById(R.id.signatureView));
        click(signature.findViewById(R.id.bt2));
        // Polls until the server order's gdstatus reads 7 after the signature is sent, then checks
        // that sign holds the uploaded image path.
        waitFor(() -> "7".equals(serverOrder("GD24010008").get("gdstatus").getAsString()));
        assertTrue(serverOrder("GD24010008").get("sign").getAsString().endsWith("/app/upload/10008-sign.jpg"));
        // The detail must close on its own once the order is signed, before the list is examined.
        waitFor(detail::isFinishing);

        OrderListActivity list = (OrderListActivity) openedList();
        // The pending tab (index 0) must drop the order before the done tab (index 3) is opened
        // through tvComplete and polled for it.
        waitFor(() -> !orderNumbers(tabList(list, 0)).contains("GD24010008"));
        click(list.findViewById(R.id.tvComplete));
        waitFor(() -> orderNumbers(tabList(list, 3)).contains("GD24010008"));
    }

    @Test
    public void aSubmittedInstallKeepsTheAnswerNoBoosterPump() throws Exception {
        OrderDetailActivity detail = openDetail(0, "GD24010008");
        CompleteOrderView form = installForm(detail);
        // Choosing rbPressureTwo must reach the server as is_pressure "0".
        click(form.findViewById(R.id.rbPressureTwo));
        toggleSection(detail, "附件上传");
        AttachmentTest.takePhoto(detail, AttachmentTest.photoRow(detail, "F10008:整机照片"));
        nextStartedOnApp();

        click(detail.findViewById(R.id.btCommit));
        nextScreen(ServiceReportActivity.class);
        // Reaching the report screen already means the completion was saved, so the complete array
        // is read without another wait.
        JsonObject saved = serverOrder("GD24010008").getAsJsonArray("complete").get(0).getAsJsonObject();
        assertEquals("0", saved.get("is_pressure").getAsString());
    }

    @Test
    public void aFinishedOrderShowsItsSignedReport() {
        OrderDetailActivity detail = openDetail(3, "GD23120001");
        View look = detail.findViewById(R.id.btLookPdf);
        // The look button must be visible for this finished order before it is tapped.
        assertEquals(View.VISIBLE, look.getVisibility());
        click(look);
        Intent intent = nextScreen(LookPdfActivity.class);
        assertTrue(intent.getStringExtra("pdfURL").endsWith("/files/order/reports/GD23120001-signed.pdf"));
        LookPdfActivity pdf = open(LookPdfActivity.class, intent);
        PDFView view = pdf.findViewById(R.id.pdfView);
        waitFor(() -> view.getPageCount() == 1);
    }

    @Test
    public void anEmptySignaturePadAsksForAHandwrittenSignature() {
        openDetail(0, "GD24010002");
        // Reaches the signature screen by route with the order id, rather than through a report.
        ARouter.getInstance().build("/OrderCenter/SignatureActivity").withString("orderId", "10002").navigation();
        SignatureActivity signature = open(SignatureActivity.class, nextScreen(SignatureActivity.class));
        click(signature.findViewById(R.id.bt2));
        // Confirming with no strokes must raise the prompt dialog and send nothing, so the server
        // order still has no sign field.
        assertTrue(dialogText().contains("请手写签名"));
        assertFalse(serverOrder("GD24010002").has("sign"));
    }
}
