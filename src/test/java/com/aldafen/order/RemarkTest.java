/*
 * Robolectric tests of the completion remark. One types a remark and folds its section so the text
 * is saved to the fake server and shows again on a fresh device. The other checks that a finished
 * order shows its stored remark, using the base class helpers openDetail, toggleSection and
 * waitFor.
 */
package com.aldafen.order;

import com.aldafen.order.detail.mvp.ui.activity.OrderDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RemarkTest extends OrderTestBase {

    @Test
    public void foldingTheRemarkSavesItAndAnotherDeviceShowsIt() {
        OrderDetailActivity detail = openDetail(0, "GD24010008");
        toggleSection(detail, "完工信息");
        completionForm(detail, 0);
        toggleSection(detail, "完工备注");
        type(detail.findViewById(R.id.etRemark).getRootView(), R.id.etRemark, "已告知用户定期更换滤芯");
        // Folding the section is the step the test expects to save the remark, so the server order
        // is polled until complete_memo appears.
        toggleSection(detail, "完工备注");
        waitFor(() -> serverOrder("GD24010008").has("complete_memo"));
        assertEquals("已告知用户定期更换滤芯", serverOrder("GD24010008").get("complete_memo").getAsString());

        freshDevice();
        OrderDetailActivity again = openDetail(0, "GD24010008");
        waitFor(() -> "已告知用户定期更换滤芯".equals(text(again.getWindow().getDecorView(), R.id.etRemark)));
    }

    @Test
    public void aFinishedOrderShowsItsRemark() {
        OrderDetailActivity detail = openDetail(3, "GD23120001");
        waitFor(() -> "安装完成，已告知用户使用方法".equals(text(detail.getWindow().getDecorView(), R.id.etRemark)));
    }
}
