/*
 * Exercises the product BOM screens through four helpers. openBom logs in, opens the hub, taps its
 * BOM card and waits for four products. search types into et_search and taps the search icon.
 * openDetail finds a row by product name, taps that row's BOM button and waits for the parts list.
 * filter opens the sale-type popup and picks one option. The tests chain these helpers to check
 * search, filtering, the empty state, the picture screen and a second list screen leading to the
 * same detail.
 */
package com.aldafen.knowledge;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.knowledge.ui.activity.KnowledgeActivity;
import com.aldafen.knowledge.ui.activity.ProductBomActivity;
import com.aldafen.knowledge.ui.activity.ProductBomDetailActivity;
import com.aldafen.knowledge.ui.activity.ProductBomPicActivity;
import com.aldafen.knowledge.ui.activity.ProductBoomActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProductBomTest extends KnowledgeTest {

    private ProductBomActivity openBom() {
        KnowledgeActivity hub = loginAndOpen("/KnowledgeCenter/KnowledgeActivity", KnowledgeActivity.class);
        click(hub.findViewById(R.id.card_boom));
        ProductBomActivity bom = startNextFrom(hub, ProductBomActivity.class);
        RecyclerView list = bom.findViewById(R.id.bomRecyclerView);
        // Four products is the unfiltered list that the later searches start from.
        waitFor(() -> count(list) == 4);
        return bom;
    }

    private static void search(android.app.Activity screen, String text) {
        ((TextView) screen.findViewById(R.id.et_search)).setText(text);
        click(screen.findViewById(R.id.iv_search));
    }

    /** Opens the detail from the BOM button of the row showing the product name. */
    private static ProductBomDetailActivity openDetail(android.app.Activity screen, RecyclerView list, int nameId, String name) {
        // rows lays the list out first, so only rows that fit the 1080 by 20000 area are searched.
        for (View row : rows(list)) {
            if (name.equals(text(row, nameId))) {
                click(row.findViewById(R.id.item_tv_bom_right));
                ProductBomDetailActivity detail = startNextFrom(screen, ProductBomDetailActivity.class);
                waitFor(() -> count(detail.findViewById(R.id.ry_bom_detail)) > 0);
                return detail;
            }
        }
        // The test fails when no laid-out row shows the name.
        throw new AssertionError("no row " + name);
    }

    private static void filter(ProductBomDetailActivity detail, int option) {
        // tv_bom_all toggles the popup ll_pop, and picking an option must hide it again, which the
        // second assert checks.
        click(detail.findViewById(R.id.tv_bom_all));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_pop).getVisibility());
        click(detail.findViewById(option));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_pop).getVisibility());
    }

    @Test
    public void searchFindsAProductAndItsBomButtonOpensTheParts() {
        ProductBomActivity bom = openBom();
        RecyclerView list = bom.findViewById(R.id.bomRecyclerView);
        search(bom, "RO-6");
        // Only one product matches the partial model text.
        waitFor(() -> count(list) == 1);
        ProductBomDetailActivity detail = openDetail(bom, list, R.id.item_product_name, "RO-600 反渗透净水机");
        assertEquals("RO-600", text(detail.getWindow().getDecorView(), R.id.tv_product_model_text));
        assertEquals("1020100002", text(detail.getWindow().getDecorView(), R.id.tv_product_id_text));
        RecyclerView parts = detail.findViewById(R.id.ry_bom_detail);
        // The parts list belongs to the product that was picked, so its four rows are that
        // product's parts.
        assertEquals(4, count(parts));
        View first = rows(parts).get(0);
        assertEquals("01", text(first, R.id.item_bom_detail_id));
        assertEquals("RO膜 600G", text(first, R.id.item_bom_detail_des));
        assertEquals("个", text(first, R.id.item_bom_detail_unit));
    }

    @Test
    public void detailFiltersThePartsBySaleType() {
        ProductBomActivity bom = openBom();
        ProductBomDetailActivity detail = openDetail(bom, bom.findViewById(R.id.bomRecyclerView), R.id.item_product_name, "RO-400 反渗透净水机");
        // Seven parts in all split into 1 for the first type, 3 for the second and 3 for the
        // third. That adds back up to 7, which the last check confirms after picking all again.
        assertEquals(7, count(detail.findViewById(R.id.ry_bom_detail)));
        filter(detail, R.id.pop_shouqian);
        assertEquals("售前配件", text(detail.getWindow().getDecorView(), R.id.tv_bom_all));
        assertEquals(1, count(detail.findViewById(R.id.ry_bom_detail)));
        filter(detail, R.id.pop_shouhou);
        assertEquals(3, count(detail.findViewById(R.id.ry_bom_detail)));
        filter(detail, R.id.pop_tongyong);
        // rows lays out the filtered list, so its size equals the filtered count of 3.
        List<View> general = rows(detail.findViewById(R.id.ry_bom_detail));
        assertEquals(3, general.size());
        assertEquals("进水电磁阀", text(general.get(0), R.id.item_bom_detail_des));
        filter(detail, R.id.pop_all);
        assertEquals("所有", text(detail.getWindow().getDecorView(), R.id.tv_bom_all));
        assertEquals(7, count(detail.findViewById(R.id.ry_bom_detail)));
    }

    @Test
    public void aSearchThatMatchesNothingShowsTheEmptyState() {
        ProductBomActivity bom = openBom();
        search(bom, "XYZ-999");
        waitFor(() -> bom.findViewById(R.id.fl_no_data).getVisibility() == View.VISIBLE);
        // The whole list container is hidden, not merely emptied.
        assertEquals(View.GONE, bom.findViewById(R.id.rl_list).getVisibility());
    }

    @Test
    public void closingTheFilterOrPickingATypeLeavesThePartsFullyShown() {
        ProductBomActivity bom = openBom();
        ProductBomDetailActivity detail = openDetail(bom, bom.findViewById(R.id.bomRecyclerView), R.id.item_product_name, "RO-400 反渗透净水机");
        View parts = detail.findViewById(R.id.ry_bom_detail);
        click(detail.findViewById(R.id.tv_bom_all));
        // Two taps open and close the popup without a pick, and the parts list must end at full
        // opacity either way.
        click(detail.findViewById(R.id.tv_bom_all));
        // A delta of 0 demands exactly 1.
        assertEquals(1f, parts.getAlpha(), 0f);
        filter(detail, R.id.pop_shouhou);
        assertEquals(1f, parts.getAlpha(), 0f);
    }

    @Test
    public void aRowOpensThePictureScreenWithItsExplodedView() {
        ProductBomActivity bom = openBom();
        View row = rows(bom.findViewById(R.id.bomRecyclerView)).get(0);
        // item_bom_left starts the picture screen with the row's data extra.
        click(row.findViewById(R.id.item_bom_left));
        ProductBomPicActivity pic = startNextFrom(bom, ProductBomPicActivity.class);
        // the row's own click (beside its name) hands over the same list
        click(row);
        // The button and the row click must both put a data extra that is equal by equals.
        assertEquals(pic.getIntent().getSerializableExtra("data"), nextStarted(bom).getSerializableExtra("data"));
        // The indicator reads 1/1, so the screen starts on the first of one page.
        assertEquals("1/1", text(pic.getWindow().getDecorView(), R.id.tv_page));
        ImageView image = pic.findViewById(R.id.riv);
        // Each poll lays out the whole window at 1080 by 1920 and fires the pre-draw listeners, so
        // work that waits for a measured view can run before the drawable is checked.
        waitFor(() -> {
            View root = pic.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            root.getViewTreeObserver().dispatchOnPreDraw();
            // the server's picture, not the placeholder (also shown when the load fails)
            return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.default_icon;
        });
    }

    @Test
    public void theSecondBomListOpensTheSameDetail() {
        // login() runs here only for its effects, and the intent it returns is ignored.
        login();
        // nothing in the app opens this screen: it is started as its declaration allows
        ProductBoomActivity boom = start(ProductBoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductBoomActivity.class));
        RecyclerView list = boom.findViewById(R.id.recyclerView);
        // This screen also lists four products.
        waitFor(() -> count(list) == 4);
        // Here the product name sits in item_tv_product_name, so openDetail is given that id
        // instead.
        ProductBomDetailActivity detail = openDetail(boom, list, R.id.item_tv_product_name, "WS-50 中央软水机");
        assertEquals("WS-50 中央软水机", text(detail.getWindow().getDecorView(), R.id.tv_product_name_text));
        // This product's detail lists three parts.
        assertEquals(3, count(detail.findViewById(R.id.ry_bom_detail)));
    }
}
