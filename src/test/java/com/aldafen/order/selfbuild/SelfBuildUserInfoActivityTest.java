/*
 * Tests the customer screen that starts each self-built order: finding a known customer by phone,
 * entering a new one with the area picked level by level, checking the phone, and loading an
 * existing order either open or read-only. The static helpers are reused by the install,
 * maintenance and signature tests. openNew goes through home() and so logs in, while openOrder
 * routes directly and needs login() first. Orders and customers are checked in the server's seed
 * lists after 下一步.
 */
package com.aldafen.order.selfbuild;

import android.content.Intent;
import android.widget.EditText;

import com.aldafen.order.R;
import com.aldafen.order.selfbuild.mvp.ui.SelfBuildUserInfoActivity;
import com.aldafen.server.Seed;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SelfBuildUserInfoActivityTest extends SelfBuildTest {
    /**
     * Class name of the install form, compared with the started intent because the form itself is
     * not opened in these tests.
     */
    static final String INSTALL = "com.aldafen.order.selfbuild.mvp.ui.InstallActivity";

    /** From the home screen, the order menu's 自建安装单 / 自建保养单. */
    static SelfBuildUserInfoActivity openNew(SelfBuildTest test, String tag) {
        orderMenu(test.home(), tag);
        SelfBuildUserInfoActivity info = open(SelfBuildUserInfoActivity.class);
        // A new order starts with the menu entry as its tag, an empty orderId and editable fields.
        assertEquals(tag, info.tag);
        assertEquals("", info.orderId);
        assertTrue(info.enable);
        return info;
    }

    static SelfBuildUserInfoActivity openOrder(String orderId, String tag, boolean enable) {
        // Routes with the same extras the list passes when a row is tapped.
        ARouter.getInstance().build("/OrderCenter/SelfBuildUserInfoActivity").withString("orderId", orderId)
                .withString("tag", tag).withBoolean("enable", enable).navigation();
        return open(SelfBuildUserInfoActivity.class);
    }

    /** Picks 上海市/上海市, then the given district and community, level by level. */
    static void pickShanghaiArea(SelfBuildUserInfoActivity info, String region, String community) {
        info.findViewById(R.id.tvProvince).performClick();
        // Each level's entries come from the server, so each drop-down is waited for before
        // picking; 浙江省 marks the province list as loaded.
        waitFor(() -> popupEntries().contains("浙江省"));
        pick("上海市");
        info.findViewById(R.id.tvCity).performClick();
        // Both the province list and the city list contain 上海市, so the city list is recognised by
        // no longer containing 浙江省.
        waitFor(() -> popupEntries().contains("上海市") && !popupEntries().contains("浙江省"));
        pick("上海市");
        info.findViewById(R.id.tvRegion).performClick();
        // The district and community lists depend on the level above, so region and community must
        // belong to the chosen parent.
        waitFor(() -> popupEntries().contains(region));
        pick(region);
        info.findViewById(R.id.tvCommunity).performClick();
        waitFor(() -> popupEntries().contains(community));
        pick(community);
    }

    /** Fills a new customer, picking the area level by level; returns after 下一步. */
    static void fillNewCustomer(SelfBuildUserInfoActivity info) {
        ((EditText) info.findViewById(R.id.etUserName)).setText("赵磊");
        ((EditText) info.findViewById(R.id.etPhone1)).setText("13612345678");
        pickShanghaiArea(info, "浦东新区", "川沙新镇");
        ((EditText) info.findViewById(R.id.etAdress)).setText("川沙路100号");
        // This only taps 下一步; callers wait for the created order themselves.
        info.findViewById(R.id.btNext).performClick();
    }


    @Test
    public void newInstallOrderForANewCustomerIsCreatedWithTheCommunitysDoorFee() {
        SelfBuildUserInfoActivity info = openNew(this, "自建安装单");
        fillNewCustomer(info);
        waitFor(() -> orders().size() == SEED_ORDERS + 1);
        JsonObject order = newestOrder();
        // service_id is 1 for 自建安装单 here and 3 for 自建保养单 in the next test.
        assertEquals("1", order.get("service_id").getAsString());
        assertEquals("赵磊", order.get("consumername").getAsString());
        assertEquals("川沙新镇", order.get("xz_area_name").getAsString());
        // area_id and door_fee follow from the picked community 川沙新镇.
        assertEquals("31011502", order.get("area_id").getAsString());
        assertEquals("40", order.get("door_fee").getAsString());
        // the new customer is registered with his street: a search by phone finds him now
        assertEquals("川沙路100号", Seed.find(server.state().seed.list("selfbuild", "endusers"), "mobile", "13612345678")
                .get("enduser_address").getAsString());

        waitForTheForm();
        // After the 3 s delay the screen starts the install form with the new order's id,
        // editable.
        Intent install = nextStartedOnApp();
        assertEquals(INSTALL, install.getComponent().getClassName());
        assertEquals(order.get("other_order_id").getAsString(), install.getStringExtra("orderId"));
        assertTrue(install.getBooleanExtra("enable", false));
    }

    @Test
    public void aKnownCustomerIsFoundByPhoneAndFillsTheForm() {
        SelfBuildUserInfoActivity info = openNew(this, "自建保养单");
        ((EditText) info.findViewById(R.id.etUser)).setText("13911112222");
        info.findViewById(R.id.ivSearch).performClick();
        // The search lists its matches in a drop-down, each as name, phone and full area path.
        waitFor(() -> popupEntries().contains("王芳"));
        pick("王芳 13911112222 上海市/上海市/浦东新区/张江镇");
        assertEquals("13911112222", text(info, R.id.etPhone1));
        assertEquals("021-50801234", text(info, R.id.etPhone2));
        assertEquals("张江镇", text(info, R.id.tvCommunity));
        assertEquals("碧波路690号3幢502室", text(info, R.id.etAdress));
        // Picking a known customer locks his name.
        assertFalse(info.findViewById(R.id.etUserName).isEnabled());
        info.findViewById(R.id.btNext).performClick();
        waitFor(() -> orders().size() == SEED_ORDERS + 1);
        JsonObject order = newestOrder();
        assertEquals("3", order.get("service_id").getAsString());
        // The order is linked to the existing customer E5001 and his area rather than to a new
        // customer.
        assertEquals("E5001", order.get("enduser_id").getAsString());
        assertEquals("31011501", order.get("area_id").getAsString());
    }

    @Test
    public void theTappedOneOfTwoSameNamedCustomersFillsTheForm() {
        // 王芳 is also on file at a second address with the same phone
        JsonObject moved = Seed.find(server.state().seed.list("selfbuild", "endusers"), "enduser_id", "E5001").deepCopy();
        moved.addProperty("enduser_id", "E5003");
        moved.addProperty("area_id", "31010401");
        moved.addProperty("area_name", "上海市/上海市/徐汇区/漕河泾街道");
        moved.addProperty("enduser_address", "漕宝路500号");
        server.state().seed.list("selfbuild", "endusers").add(moved);
        SelfBuildUserInfoActivity info = openNew(this, "自建保养单");
        ((EditText) info.findViewById(R.id.etUser)).setText("13911112222");
        info.findViewById(R.id.ivSearch).performClick();
        // Waiting for 徐汇区 makes sure the drop-down holds the second match, not only the first.
        waitFor(() -> popupEntries().contains("徐汇区"));
        pick("王芳 13911112222 上海市/上海市/徐汇区/漕河泾街道");
        assertEquals("漕宝路500号", text(info, R.id.etAdress));
        info.findViewById(R.id.btNext).performClick();
        waitFor(() -> orders().size() == SEED_ORDERS + 1);
        // The tapped entry, not the first match, decides enduser_id and area_id.
        assertEquals("E5003", newestOrder().get("enduser_id").getAsString());
        assertEquals("31010401", newestOrder().get("area_id").getAsString());
    }

    @Test
    public void theProvinceCanBeChangedAfterACommunityWasPicked() {
        SelfBuildUserInfoActivity info = openNew(this, "自建安装单");
        pickShanghaiArea(info, "徐汇区", "漕河泾街道");
        // the one-entry community list was loaded last; 浙江省 is the second province
        clickAgain(info.findViewById(R.id.tvProvince));
        waitFor(() -> popupEntries().contains("浙江省"));
        pick("浙江省");
        assertEquals("浙江省", text(info, R.id.tvProvince));
        // Changing the province clears the community picked under the old one.
        assertEquals("", text(info, R.id.tvCommunity));
    }

    @Test
    public void anUnknownPhoneIsReported() {
        SelfBuildUserInfoActivity info = openNew(this, "自建安装单");
        ((EditText) info.findViewById(R.id.etUser)).setText("13000000000");
        info.findViewById(R.id.ivSearch).performClick();
        // An unknown phone is reported in a dialog rather than as an empty drop-down.
        waitFor(() -> dialogText().contains("手机号查不到相关数据"));
    }

    @Test
    public void aBadPhoneIsRefusedBeforeAnythingIsSent() {
        SelfBuildUserInfoActivity info = openNew(this, "自建安装单");
        ((EditText) info.findViewById(R.id.etUserName)).setText("赵磊");
        ((EditText) info.findViewById(R.id.etPhone1)).setText("12345");
        info.findViewById(R.id.btNext).performClick();
        // The phone is checked on the device: the dialog shows and the server still holds only the
        // seed's orders.
        assertTrue(dialogText().contains("电话1格式有误"));
        assertEquals(SEED_ORDERS, orders().size());
    }

    @Test
    public void anOpenOrdersCustomerIsLoadedAndItsChangesSaved() {
        login();
        SelfBuildUserInfoActivity info = openOrder("ZJ202405200001", "自建安装单", true);
        // The open order's customer is loaded from the server before anything is edited.
        waitFor(() -> "王芳".equals(text(info, R.id.etUserName)));
        assertEquals("碧波路690号3幢502室", text(info, R.id.etAdress));
        ((EditText) info.findViewById(R.id.etAdress)).setText("碧波路690号5幢101室");
        info.findViewById(R.id.btNext).performClick();
        JsonObject order = Seed.find(orders(), "other_order_id", "ZJ202405200001");
        // 下一步 on an existing order writes the change into that order instead of creating a new
        // one.
        waitFor(() -> "碧波路690号5幢101室".equals(order.get("consumeraddress").getAsString()));
        // The screen then closes and starts the install form for the same order.
        waitFor(() -> info.isFinishing());
        Intent install = nextStartedOnApp();
        assertEquals(INSTALL, install.getComponent().getClassName());
        assertEquals("ZJ202405200001", install.getStringExtra("orderId"));
    }

    @Test
    public void aDoneOrderOpensReadOnly() {
        login();
        SelfBuildUserInfoActivity info = openOrder("ZJ202405180002", "自建保养单", false);
        waitFor(() -> "陈杰".equals(text(info, R.id.etUserName)));
        // Every input and area picker must be disabled for a done order; the resource entry name
        // identifies any field that fails.
        for (int id : new int[]{R.id.etUser, R.id.etUserName, R.id.etPhone1, R.id.etPhone2, R.id.etAdress,
                R.id.tvProvince, R.id.tvCity, R.id.tvRegion, R.id.tvCommunity}) {
            assertFalse(info.getResources().getResourceEntryName(id), info.findViewById(id).isEnabled());
        }
    }
}
