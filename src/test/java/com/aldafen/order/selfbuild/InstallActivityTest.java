/*
 * Robolectric tests of the self-built install form: loading the customer and fees, filling a
 * product card from a typed or scanned barcode, refusing bad barcodes, saving items and submitting
 * into the service report. openInstall starts the form by route, addProduct adds one card and
 * picks its service method, and fillAndSave completes a card and saves it. These static helpers
 * are shared with AccessoriesSelectionActivityTest. Most tests first wait for the total to read
 * 25, the seeded door fee, so the order's data is in before a card is added.
 */
package com.aldafen.order.selfbuild;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldafen.order.AttachmentTest;
import com.aldafen.order.R;
import com.aldafen.order.selfbuild.mvp.ui.InstallActivity;
import com.aldafen.order.selfbuild.mvp.ui.SelfBuildOrderServiceReportActivity;
import com.aldafen.server.Seed;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InstallActivityTest extends SelfBuildTest {
    static final String ORDER = "ZJ202405200001";

    /** Opens the install form as the customer screen's 下一步 does. */
    public static InstallActivity openInstall(String orderId, boolean enable) {
        ARouter.getInstance().build("/OrderCenter/InstallActivity").withString("orderId", orderId)
                .withBoolean("enable", enable).navigation();
        // enable chooses between the editable form and the read-only one used in
        // aDoneOrderIsReadOnlyAndOpensItsSignedReport.
        return open(InstallActivity.class);
    }

    /** The first product card (after 添加产品 and picking a service method). */
    static View addProduct(InstallActivity install, String method) {
        LinearLayout cards = install.findViewById(R.id.serviceRootView);
        // the saved items (564) must have come in: the button adds to them
        settle();
        install.findViewById(R.id.btAddSrevice).performClick();
        // The seeded order has no saved items, so one tap must yield exactly one card, at index 0.
        assertEquals(1, cards.getChildCount());
        cards.getChildAt(0).findViewById(R.id.tvServiceMethod).performClick();
        // pick chooses the method in the dialog that the service-method field opens.
        pick(method);
        return cards.getChildAt(0);
    }

    JsonObject order(String id) {
        // Tests poll the returned object for changes, which works because it is the server's own
        // seed entry.
        return Seed.find(server.state().seed.list("selfbuild", "orders"), "other_order_id", id);
    }

    @Test
    public void theFormShowsTheCustomerAndTheFeesWithTheDoorFee() {
        login();
        InstallActivity install = openInstall(ORDER, true);
        waitFor(() -> "王芳".equals(text(install, R.id.tvUserName)));
        assertEquals("上海市上海市浦东新区张江镇", text(install, R.id.tvAddress));
        waitFor(() -> "25".equals(text(install, R.id.etCount)));
        assertEquals("25.0", text(install, R.id.etycf));
        assertEquals(View.VISIBLE, install.findViewById(R.id.llBt).getVisibility());
        assertEquals(View.GONE, install.findViewById(R.id.btLookPdf).getVisibility());
    }

    @Test
    public void aBarcodeFillsTheProductAndSaveStoresTheItem() {
        login();
        InstallActivity install = openInstall(ORDER, true);
        waitFor(() -> "25".equals(text(install, R.id.etCount)));
        View card = addProduct(install, "常规安装");
        ((EditText) card.findViewById(R.id.etProductBarCode)).setText("6901234567890123");
        // The barcode lookup answers later, so the product code is polled before the name and
        // service label are checked.
        waitFor(() -> "1020100001".equals(((TextView) card.findViewById(R.id.tvProductCode)).getText().toString()));
        assertEquals("RO-400 反渗透净水机", ((TextView) card.findViewById(R.id.tvProductName)).getText().toString());
        assertEquals("产品1:RO-400", ((TextView) card.findViewById(R.id.tvServiceName)).getText().toString());
        ((EditText) card.findViewById(R.id.etRawWater)).setText("150");
        ((EditText) install.findViewById(R.id.etqtf)).setText("30");
        // 常规安装 adds 配件辅材, 其他 and 打孔 only
        assertEquals("30.0", text(install, R.id.etCount));
        // The total went from 25 to 30.0: with a 常规安装 card, 其他 at 30 is counted and the 25 door
        // fee is no longer in the sum, and allamount must store the same value.
        install.findViewById(R.id.btSave).performClick();
        JsonObject order = order(ORDER);
        // The item and the fees both come from the same save, so the wait covers both.
        waitFor(() -> order.getAsJsonArray("items").size() == 1 && order.has("fees"));
        JsonObject item = order.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("6901234567890123", item.get("produce_code").getAsString());
        assertEquals("RO-400", item.get("spec").getAsString());
        assertEquals("150", item.get("raw_tds").getAsString());
        assertEquals("常规安装", item.get("service_type").getAsString());
        assertEquals("30.0", order.get("allamount").getAsString());
    }

    @Test
    public void badBarcodesAreRefusedWithTheCodesMessages() {
        login();
        InstallActivity install = openInstall(ORDER, true);
        waitFor(() -> "25".equals(text(install, R.id.etCount)));
        View card = addProduct(install, "常规安装");
        EditText barcode = card.findViewById(R.id.etProductBarCode);
        // 16 and 20 characters must be digits only
        barcode.setText("69012345678901AB");
        assertEquals("16和20位的条码必须为纯数字", toast());
        // 15 characters: two letters and 13 digits, starting with TM
        barcode.setText("AB1234567890123");
        assertEquals("条码不合规", toast());
        barcode.setText("T11234567890123");
        assertEquals("条码不合规", toast());
        // other lengths are only marked, never stored or looked up
        barcode.setText("690123");
        assertEquals("条码不合规", toast());
        // accepted: 16 or 20 digits, or TM and 13 digits
        barcode.setText("TM1234567890123");
        // A TM code and a 20-digit code each resolve to a different seeded product, showing that
        // both accepted forms reach the lookup.
        waitFor(() -> "RO-400P 加热净饮机".equals(((TextView) card.findViewById(R.id.tvProductName)).getText().toString()));
        barcode.setText("69012345678901234567");
        waitFor(() -> "RO-600 反渗透净水机".equals(((TextView) card.findViewById(R.id.tvProductName)).getText().toString()));
    }

    @Test
    public void aScannedBarcodeIsCheckedAndLookedUpLikeATypedOne() {
        login();
        InstallActivity install = openInstall(ORDER, true);
        waitFor(() -> "25".equals(text(install, R.id.etCount)));
        View card = addProduct(install, "常规安装");
        card.findViewById(R.id.ivScan).performClick();
        // Before permissions are granted the scan is not delivered and scanned returns false;
        // after granting, the same code goes through.
        assertFalse(me.devilsen.czxing.Scanner.scanned("6901234567890999"));
        assertTrue(allowAskedPermissions(install));
        assertTrue(me.devilsen.czxing.Scanner.scanned("6901234567890999"));
        waitFor(() -> "WS-50 中央软水机".equals(((TextView) card.findViewById(R.id.tvProductName)).getText().toString()));
        // The scanned code is written into the barcode field, which makes it pass the same checks
        // as a typed one.
        assertEquals("6901234567890999", ((EditText) card.findViewById(R.id.etProductBarCode)).getText().toString());
    }

    @Test
    public void aBarcodeIsNeededBeforeTheOrderIsSent() {
        login();
        InstallActivity install = openInstall(ORDER, true);
        waitFor(() -> "25".equals(text(install, R.id.etCount)));
        addProduct(install, "常规安装");
        install.findViewById(R.id.btCommit).performClick();
        assertEquals("条码不能为空", toast());
        // The commit is refused before anything is sent, so the seeded order still has no items.
        assertEquals(0, order(ORDER).getAsJsonArray("items").size());
    }

    /** Fills the first card completely (常规安装) and saves, which loads the product for the accessories. */
    public static void fillAndSave(InstallActivity install, String barcode) {
        View card = addProduct(install, "常规安装");
        ((EditText) card.findViewById(R.id.etProductBarCode)).setText(barcode);
        // Waits for the lookup to fill the product code before the dates are set.
        waitFor(() -> ((TextView) card.findViewById(R.id.tvProductCode)).getText().length() > 0);
        // Each date is set by accepting its picker's default with 确定.
        card.findViewById(R.id.tvBuyTime).performClick();
        dialogButton("确定");
        card.findViewById(R.id.tvInstallTime).performClick();
        dialogButton("确定");
        ((EditText) card.findViewById(R.id.etRawWater)).setText("150");
        install.findViewById(R.id.btSave).performClick();
        androidx.recyclerview.widget.RecyclerView products = install.findViewById(R.id.productRecyclerView);
        // One item in productRecyclerView shows the save went through and the product was loaded
        // for the parts list.
        waitFor(() -> products.getAdapter().getItemCount() == 1);
    }

    /** Takes the required 整机安装照片 of the order's first product with the camera. */
    static void takeInstallPhoto(InstallActivity install, JsonObject order) throws Exception {
        // Photo rows are keyed by the saved item's server id plus the photo name, so the item must
        // already be saved.
        String fid = order.getAsJsonArray("items").get(0).getAsJsonObject().get("id").getAsString();
        AttachmentTest.takePhoto(install, AttachmentTest.photoRow(install, fid + ":整机安装照片"));
    }

    @Test
    public void submitSavesEverythingAndOpensTheServiceReport() throws Exception {
        home();
        InstallActivity install = openInstall(ORDER, true);
        waitFor(() -> "25".equals(text(install, R.id.etCount)));
        fillAndSave(install, "6901234567890123");
        // the required photo is asked for
        install.findViewById(R.id.btCommit).performClick();
        // The first commit is refused until the install photo exists, and the toast names the
        // missing photo.
        waitFor(() -> "请选择安装照片的整机安装照片图片".equals(toast()));
        takeInstallPhoto(install, order(ORDER));
        clickAgain(install.findViewById(R.id.btCommit));
        waitFor(install::isFinishing);
        // The form finishes and the report screen opens; its tag and pdfURL fields are read
        // directly.
        SelfBuildOrderServiceReportActivity report = open(SelfBuildOrderServiceReportActivity.class);
        assertEquals("安装单", report.tag);
        assertTrue(report.pdfURL, report.pdfURL.endsWith("/files/selfbuild/reports/" + ORDER + ".pdf"));
        com.github.barteksc.pdfviewer.PDFView pdf = report.findViewById(R.id.pdfView);
        waitFor(() -> pdf.getPageCount() == 1);
        JsonObject order = order(ORDER);
        JsonObject item = order.getAsJsonArray("items").get(0).getAsJsonObject();
        // The submit stored the dates, photo and parts on the item, along with the order's fees.
        assertFalse(item.get("buy_time").getAsString().isEmpty());
        assertTrue(item.has("attachments"));
        assertTrue(item.has("peijian"));
        assertTrue(order.has("fees"));

        // 继续修改 goes back to the form, 确认并签字 on to the signature
        report.findViewById(R.id.bt1).performClick();
        // 继续修改 must start the form again for the same order id.
        android.content.Intent back = nextStartedOnApp();
        assertEquals(InstallActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ORDER, back.getStringExtra("orderId"));
    }

    @Test
    public void aDoneOrderIsReadOnlyAndOpensItsSignedReport() {
        login();
        // enable false opens the done order in read-only mode.
        InstallActivity install = openInstall("ZJ202405150003", false);
        LinearLayout cards = install.findViewById(R.id.serviceRootView);
        waitFor(() -> cards.getChildCount() == 1);
        assertEquals("69012345678901230001", ((TextView) cards.getChildAt(0).findViewById(R.id.etProductBarCode)).getText().toString());
        // The parts fee field fills with 18 once the saved order has loaded.
        waitFor(() -> "18".equals(text(install, R.id.etpjfcf)));
        assertEquals(View.GONE, install.findViewById(R.id.llBt).getVisibility());
        assertEquals(View.VISIBLE, install.findViewById(R.id.btLookPdf).getVisibility());
        assertFalse(install.findViewById(R.id.btAddSrevice).isEnabled());
        assertFalse(install.findViewById(R.id.etqtf).isEnabled());
        install.findViewById(R.id.btLookPdf).performClick();
        // The look button closes the form and starts the detail module's LookPdfActivity on the
        // signed report.
        waitFor(install::isFinishing);
        android.content.Intent pdf = nextStartedOnApp();
        assertEquals("com.aldafen.order.detail.mvp.ui.activity.LookPdfActivity", pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("pdfURL").endsWith("/files/selfbuild/reports/ZJ202405150003-signed.pdf"));
    }
}
