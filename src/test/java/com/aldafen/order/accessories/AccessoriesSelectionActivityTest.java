/*
 * Robolectric tests of picking parts for a product. The pick can start from a saved self-built
 * install form, from the RO-600 pick list reached by route, or from the search screen, which
 * returns its picks as an activity result. A confirmed pick lands in the install form's product
 * card and is saved to the server as peijian, or it goes out as a local broadcast carrying the
 * chosen list. Two tests check that a search with no results empties the visible list, so earlier
 * checked parts cannot be confirmed. row finds a list row by part name; login and the fake server
 * come from SelfBuildTest.
 */
package com.aldafen.order.accessories;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.order.R;
import com.aldafen.order.accessories.mvp.ui.AccessoriesSearchActivity;
import com.aldafen.order.accessories.mvp.ui.AccessoriesSelectionActivity;
import com.aldafen.order.selfbuild.InstallActivityTest;
import com.aldafen.order.selfbuild.SelfBuildTest;
import com.aldafen.order.selfbuild.mvp.ui.InstallActivity;
import com.aldafen.server.Seed;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccessoriesSelectionActivityTest extends SelfBuildTest {
    /**
     * Self-built order whose seeded record is read back by other_order_id after saving.
     */
    static final String ORDER = "ZJ202405200001";

    /** The row of list whose tvDesc (the part's name) is name. */
    static View row(RecyclerView list, String name) {
        // Looks only at attached children, so rows scrolled out of view are not found; it returns
        // null when no row matches or the list is empty.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView desc = list.getChildAt(i).findViewById(R.id.tvDesc);
            // A row without tvDesc is skipped, and contentEquals compares against the view's
            // CharSequence directly.
            if (desc != null && name.contentEquals(desc.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The self-built install form with one RO-400, saved, and the selection screen opened from its product. */
    InstallActivity installWithProduct() {
        login();
        InstallActivity install = InstallActivityTest.openInstall(ORDER, true);
        // Waits for the total to read 25, the seeded door fee, so the order's data is in before a
        // product is added.
        waitFor(() -> "25".equals(text(install, R.id.etCount)));
        InstallActivityTest.fillAndSave(install, "6901234567890123");
        return install;
    }

    @Test
    public void partsOfTheProductsModelArePickedForIt() {
        InstallActivity install = installWithProduct();
        RecyclerView products = install.findViewById(R.id.productRecyclerView);
        waitFor(() -> products.getChildCount() == 1);
        // btAddPeijian on the only product card starts the selection screen with the product's
        // model as an extra.
        products.getChildAt(0).findViewById(R.id.btAddPeijian).performClick();
        Intent intent = nextStartedOnApp();
        assertEquals("RO-400", intent.getStringExtra("productModel"));
        AccessoriesSelectionActivity selection = start(AccessoriesSelectionActivity.class, intent);
        assertEquals("请选择RO-400配件", text(selection, R.id.tvTip));
        RecyclerView parts = selection.findViewById(R.id.necessaryRecyclerView);
        waitFor(() -> row(parts, "PP棉滤芯") != null);
        assertTrue(texts(parts).contains("增压水泵"));
        // nothing picked yet
        selection.findViewById(R.id.btSure).performClick();
        assertEquals("请先选择配件", toast());

        row(parts, "PP棉滤芯").findViewById(R.id.checkbox).performClick();
        selection.findViewById(R.id.btSure).performClick();
        // Confirming finishes the screen at once, while the card's parts list fills later and is
        // polled.
        assertTrue(selection.isFinishing());
        RecyclerView picked = products.getChildAt(0).findViewById(R.id.accessoriesRecycler);
        waitFor(() -> texts(picked).contains("PP棉滤芯"));

        clickAgain(install.findViewById(R.id.btSave));
        // The seed entry is read back so the second save can be seen writing the pick into the
        // item's peijian.
        JsonObject item = Seed.find(server.state().seed.list("selfbuild", "orders"), "other_order_id", ORDER)
                .getAsJsonArray("items").get(0).getAsJsonObject();
        waitFor(() -> item.has("peijian") && item.getAsJsonArray("peijian").size() == 1);
        JsonArray peijian = item.getAsJsonArray("peijian");
        // The stored part carries its seeded item id and a quantity of 1, both as strings.
        assertEquals("5001", peijian.get(0).getAsJsonObject().get("css_item_id").getAsString());
        assertEquals("1", peijian.get(0).getAsJsonObject().get("use_num").getAsString());
    }

    /** Logs in and opens the pick list of the RO-600's parts. */
    private AccessoriesSelectionActivity openRo600Parts() {
        login();
        // Opens the selection screen by route with tag "0" rather than from a product card;
        // waiting for a known RO-600 part makes sure the list has loaded.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/OrderCenter/AccessoriesSelectionActivity")
                .withString("productName", "RO-600 反渗透净水机").withString("productModel", "RO-600").withString("tag", "0")
                .navigation();
        AccessoriesSelectionActivity selection = start(AccessoriesSelectionActivity.class, nextStartedOnApp());
        waitFor(() -> row(selection.findViewById(R.id.necessaryRecyclerView), "废水比例器") != null);
        return selection;
    }

    @Test
    public void aPartFoundBySearchIsAddedToThePick() {
        AccessoriesSelectionActivity selection = openRo600Parts();
        RecyclerView parts = selection.findViewById(R.id.necessaryRecyclerView);

        selection.findViewById(R.id.searchAccessories).performClick();
        // The search screen is started for a result with request code 100, and that result is
        // handed back to the selection screen below.
        ShadowActivity.IntentForResult forResult = shadowOf(selection).getNextStartedActivityForResult();
        assertEquals(100, forResult.requestCode);
        AccessoriesSearchActivity search = start(AccessoriesSearchActivity.class, forResult.intent);
        search.findViewById(R.id.search).performClick();
        // Idling the looper lets the search dialog fragment attach before it is looked up by its
        // tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment box = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        assertNotNull(box);
        ViewGroup boxView = (ViewGroup) box.getView();
        ((EditText) boxView.getChildAt(0)).setText("开关");
        boxView.getChildAt(1).performClick();
        RecyclerView found = search.findViewById(R.id.necessaryRecyclerView);
        waitFor(() -> row(found, "高压开关") != null);
        // The submitted query is shown back in the search field.
        assertEquals("开关", text(search, R.id.search));
        row(found, "高压开关").findViewById(R.id.checkbox).performClick();
        search.findViewById(R.id.btAdd).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // Robolectric does not pass results between activities by itself, so the search's result
        // intent is delivered to the selection screen by hand.
        shadowOf(selection).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        RecyclerView added = selection.findViewById(R.id.optionalRecyclerView);
        waitFor(() -> row(added, "高压开关") != null);

        final java.util.List<Intent> sent = new java.util.ArrayList<>();
        // The receiver must be registered before btSure is tapped to catch the local broadcast on
        // the com.bgp.refeshpeijian action.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(selection).registerReceiver(
                new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(android.content.Context context, Intent intent) {
                        sent.add(intent);
                    }
                }, new android.content.IntentFilter("com.bgp.refeshpeijian"));
        selection.findViewById(R.id.btSure).performClick();
        waitFor(() -> sent.size() == 1);
        // Nothing in the required list was checked, so the broadcast's peijian list holds only the
        // part added through search.
        assertEquals("0", sent.get(0).getStringExtra("index"));
        java.util.ArrayList<com.aldafen.order.accessories.entity.AccessoriesBean.ContentBean.ListBean> peijian =
                sent.get(0).getParcelableArrayListExtra("peijian");
        assertEquals(1, peijian.size());
        assertEquals("高压开关", peijian.get(0).getCss_item_name());
    }

    /** Types text into the search screen's search box and submits it. */
    static void search(AccessoriesSearchActivity search, String text) {
        // Same dialog steps as in aPartFoundBySearchIsAddedToThePick, shared by the tests that
        // search more than once.
        search.findViewById(R.id.search).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment box = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        ViewGroup boxView = (ViewGroup) box.getView();
        ((EditText) boxView.getChildAt(0)).setText(text);
        boxView.getChildAt(1).performClick();
    }

    @Test
    public void aSearchWithoutResultsDropsTheEarlierFoundParts() {
        login();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/OrderCenter/AccessoriesSearchActivity")
                .withString("productModel", "RO-600").navigation();
        AccessoriesSearchActivity search = start(AccessoriesSearchActivity.class, nextStartedOnApp());
        RecyclerView found = search.findViewById(R.id.necessaryRecyclerView);
        search(search, "开关");
        waitFor(() -> row(found, "高压开关") != null);
        // A part is checked here so the later empty search has something to drop.
        row(found, "高压开关").findViewById(R.id.checkbox).performClick();

        search(search, "没有这个配件");
        waitFor(() -> search.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        // After the empty view shows, settle lets remaining updates run so the row's absence is
        // not checked too early.
        settle();
        assertNull(row(found, "高压开关"));
        search.findViewById(R.id.btAdd).performClick();
        // With the checked part gone from the list, adding is refused and the screen stays open.
        assertEquals("请选择配件", toast());
        assertFalse(search.isFinishing());
    }

    @Test
    public void aSearchWithoutResultsEmptiesThePickList() {
        AccessoriesSelectionActivity selection = openRo600Parts();
        RecyclerView parts = selection.findViewById(R.id.necessaryRecyclerView);
        row(parts, "废水比例器").findViewById(R.id.checkbox).performClick();

        ((android.widget.SearchView) selection.findViewById(R.id.searchView)).setQuery("没有这个配件", true);
        waitFor(() -> selection.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        settle();
        assertNull(row(parts, "废水比例器"));
        selection.findViewById(R.id.btSure).performClick();
        assertEquals("请先选择配件", toast());
    }
}
