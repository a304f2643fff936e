/*
 * Runs a self-built install order from start to finish and checks the signature step. A new order
 * for a new customer appears on the list's open tab, its form is saved with a photo and committed
 * to the report, and after a hand-drawn signature is saved, uploaded and committed, the order
 * moves to the done tab. A second test follows a done maintenance order from the list to its
 * signed PDF. sign draws one stroke by sending touch events straight to the signature view.
 */
package com.aldafen.order.selfbuild;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.library.widget.SignatureView;
import com.aldafen.order.R;
import com.aldafen.order.selfbuild.mvp.ui.InstallActivity;
import com.aldafen.order.selfbuild.mvp.ui.SelfBuildOrderListActivity;
import com.aldafen.order.selfbuild.mvp.ui.SelfBuildOrderServiceReportActivity;
import com.aldafen.order.selfbuild.mvp.ui.SelfBuildSignatureActivity;
import com.aldafen.order.selfbuild.mvp.ui.SelfBuildUserInfoActivity;
import com.aldafen.server.Seed;
import com.aldafen.truliva.mvp.main.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SelfBuildSignatureActivityTest extends SelfBuildTest {


    static void sign(SignatureView pad) {
        // Every event shares down time t, with event times 10 ms apart, so the view sees one
        // gesture from (20,20) through (60,40) to (120,30).
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 120, 30, 0));
    }

    @Test
    public void aNewInstallOrderIsOpenInTheListAndDoneAfterTheCustomerSigns() throws Exception {
        // the order menu's 自建安装单, a new customer, on to the install form
        MainActivity main = home();
        orderMenu(main, "自建安装单");
        SelfBuildUserInfoActivity info = open(SelfBuildUserInfoActivity.class);
        SelfBuildUserInfoActivityTest.fillNewCustomer(info);
        waitFor(() -> orders().size() == SEED_ORDERS + 1);
        String orderId = newestOrder().get("other_order_id").getAsString();
        waitForTheForm();
        InstallActivity install = open(InstallActivity.class);
        // The install form has loaded the order once etCount shows 40.
        waitFor(() -> "40".equals(text(install, R.id.etCount)));

        // the order menu's 自建单列表: the new order is open
        orderMenu(main, "自建单列表");
        SelfBuildOrderListActivity list = open(SelfBuildOrderListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> texts(rows).contains(orderId));
        assertTrue(texts(rows).contains("赵磊"));

        // Returns to the install form opened above to save it with a barcode and take its photo.
        InstallActivityTest.fillAndSave(install, "69012345678901234567");
        InstallActivityTest.takeInstallPhoto(install, newestOrder());
        install.findViewById(R.id.btCommit).performClick();
        waitFor(install::isFinishing);
        SelfBuildOrderServiceReportActivity report = open(SelfBuildOrderServiceReportActivity.class);
        report.findViewById(R.id.bt2).performClick();
        SelfBuildSignatureActivity signature = open(SelfBuildSignatureActivity.class);
        // The signature screen carries the same order id as the new order.
        assertEquals(orderId, signature.orderId);

        // nothing drawn yet
        signature.findViewById(R.id.bt2).performClick();
        assertTrue(dialogText().contains("请手写签名"));

        sign(signature.findViewById(R.id.signatureView));
        // clickAgain is needed because bt2 was clicked just above and the app's buttons take one
        // click a second.
        clickAgain(signature.findViewById(R.id.bt2));
        // the signature is saved as a JPEG, uploaded to OSS, stored with the order (584) and the order committed (586)
        java.io.File jpg = new java.io.File(signature.getExternalFilesDir(null), "/appfiles/" + orderId + "-sign.jpg");
        assertTrue(jpg.getPath(), jpg.length() > 0);
        JsonObject order = Seed.find(orders(), "other_order_id", orderId);
        // The wait re-reads the same seed object until the server marks the order with
        // gdliststatus 2.
        waitFor(() -> order.get("gdliststatus").getAsInt() == 2);
        assertTrue(order.get("sign").getAsString(), order.get("sign").getAsString().endsWith(orderId + "-sign.jpg"));
        // The success dialog follows the commit, and its 确定 leads back to the list.
        waitFor(() -> latestDialogText().contains("提交成功"));
        dialogButton("确定");

        // back on the list the order has moved to the done tab
        SelfBuildOrderListActivity after = open(SelfBuildOrderListActivity.class);
        RecyclerView afterRows = after.findViewById(R.id.recyclerView);
        waitFor(() -> texts(afterRows).contains("ZJ202405200001"));
        assertFalse(texts(afterRows).contains(orderId));
        ((ViewGroup) after.findViewById(R.id.scv)).getChildAt(1).performClick();
        // On the done tab the new order is found by CSM- followed by its id.
        waitFor(() -> texts(afterRows).contains("CSM-" + orderId));
    }

    @Test
    public void aSignedReportOpensFromTheDoneOrder() {
        orderMenu(home(), "自建单列表");
        SelfBuildOrderListActivity list = open(SelfBuildOrderListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waits for the open tab's load before switching, so the done tab's rows replace those
        // rows.
        waitFor(() -> rows.getChildCount() == 1);
        ((ViewGroup) list.findViewById(R.id.scv)).getChildAt(1).performClick();
        waitFor(() -> texts(rows).contains("CSM-ZJ-240518-0002"));
        rows.getChildAt(0).performClick();
        SelfBuildUserInfoActivity info = open(SelfBuildUserInfoActivity.class);
        waitFor(() -> "陈杰".equals(text(info, R.id.etUserName)));
        // For a done order, 下一步 leads straight to the maintenance form, which is read-only.
        info.findViewById(R.id.btNext).performClick();
        com.aldafen.order.selfbuild.mvp.ui.MaintenanceActivity form = open(com.aldafen.order.selfbuild.mvp.ui.MaintenanceActivity.class);
        assertFalse(form.enable);
        form.findViewById(R.id.btLookPdf).performClick();
        // The PDF button closes the form when it opens the viewer.
        waitFor(form::isFinishing);
        Intent pdf = nextStartedOnApp();
        assertEquals("com.aldafen.order.detail.mvp.ui.activity.LookPdfActivity", pdf.getComponent().getClassName());
        // The viewer receives the signed report of ZJ202405180002 as pdfURL.
        assertTrue(pdf.getStringExtra("pdfURL").endsWith("/files/selfbuild/reports/ZJ202405180002-signed.pdf"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.btLookPdf).getVisibility());
    }
}
