/*
 * Combines the maintenance list and the filter-change list into one two-tab pager and loads both
 * through BaoyangHuanxinPresenter. The constructor attaches the presenter and inflates the
 * container layout. onFinishInflate then inflates the two pages, finds the MaintenanceView and
 * ChangeCoreView inside them and wires up the pager, the tab strip and the child callbacks.
 * Callers then supply the cache, the produce lists and setProductCode before setProductModel,
 * which starts both loads. Presenter results go to the matching child, and the maintenance child's
 * measured height resizes this view and is reported to the parent listener.
 */
package com.aldafen.order.detail.mvp.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldafen.library.widget.SlidingTabLayout2;
import com.aldafen.order.R;
import com.aldafen.order.detail.entity.BaoyangBean;
import com.aldafen.order.detail.entity.CompleteBean;
import com.aldafen.order.detail.entity.CompleteOrderVo;
import com.aldafen.order.detail.entity.HuanXingBean;
import com.aldafen.order.detail.mvp.presenter.BaoyangHuanxinPresenter;
import com.aldafen.order.detail.mvp.view.BaoyangHuanxinView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//产品保养和更换滤芯 合并布局
public class CoreMaintenView extends LinearLayout implements BaoyangHuanxinView,
        ChangeCoreView.ChangeHeight, MaintenanceView.MeasureListen {
    private Context context;
    private LayoutInflater inflater;
    private BaoyangHuanxinPresenter presenter;

    private String productModel;//产品型号
    private String productCode;//产品编码

    /**
     * Fixed in the constructor, before onFinishInflate passes the titles to the tab strip; their
     * order matches the page order in views.
     */
    private List<String> tabTitles;
    private List<View> views;

    private SlidingTabLayout2 tabLayout;
    private ViewPager viewPager;
    private MaintenanceView maintenanceView;
    private ChangeCoreView changeCoreView;
    private MeasureParentListen measureParentListen;

    /**
     * Shared with both children in setCache.
     */
    private CompleteOrderVo orderVo;//缓存实体

    public CoreMaintenView(Context context) {
        this(context, null);
    }

    /**
     * 显示保养列表
     *
     * @param baoyangList
     */
    @Override
    public void showBaoyangList(List<BaoyangBean.ContentBean.ListBean> baoyangList) {
        // Called from the presenter callback. maintenanceView is only assigned in onFinishInflate,
        // so results must not arrive before inflation completes.
        maintenanceView.setData(baoyangList);
    }

    /**
     * 显示换芯列表
     *
     * @param huanxinList
     */
    @Override
    public void showHuanxinList(List<HuanXingBean.ContentBean.ListBean> huanxinList) {
        changeCoreView.setData(huanxinList);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tabLayout = findViewById(R.id.tabIndict);
        viewPager = findViewById(R.id.productVp);

        // The pages are inflated without a parent so that the pager adapter can add and remove
        // them itself; index 0 is maintenance and index 1 is the filter change page.
        View maintenanceView = inflater.inflate(R.layout.tab_maintenance, null);
        View changeCoreView = inflater.inflate(R.layout.tab_change_core, null);

        // The fields are the custom children found by id inside each page root, not the page roots
        // held by the locals of the same names.
        this.maintenanceView = maintenanceView.findViewById(R.id.maintenView);
        this.changeCoreView = changeCoreView.findViewById(R.id.changeView);

        views = new ArrayList<>();
        views.add(maintenanceView);
        views.add(changeCoreView);

        viewPager.setAdapter(new MyViewPagerAdapter(views));
        tabLayout.setData(tabTitles);
        // Opens on tab 0, the maintenance page.
        tabLayout.setViewPager(viewPager, 0);

        this.changeCoreView.setChangeHeight(this);

        this.maintenanceView.setMeasureListen(this);

    }

    /**
     * 设置缓存实体
     *
     * @param orderVo
     */
    public void setCache(CompleteOrderVo orderVo) {
        // Both children receive the same record. MaintenanceView reads its order id at once, so
        // orderVo must not be null.
        this.orderVo = orderVo;

        maintenanceView.setCache(orderVo);
        changeCoreView.setCache(orderVo);
    }

    public void setMeasureParentListen(MeasureParentListen measureParentListen) {
        this.measureParentListen = measureParentListen;
    }

    /**
     * Receives the total height computed in onMeasured: the list height plus the tab strip height.
     */
    public interface MeasureParentListen {
        void onParentMeasured(int height);
    }

    /**
     * Copies this view's tag onto the child, which puts it in its broadcast; the tag must be an
     * Integer or null or the cast throws. The list is used to pre-check items when data arrives,
     * so it should be set before setProductModel starts the load.
     */
    public void setProduce_by(List<CompleteBean.ContentBean.ListBean.ProduceByBean> produce_by) {
        Integer tag = (Integer) getTag();
        maintenanceView.setTag(tag);
        maintenanceView.setProduce_by(produce_by);
    }

    /**
     * Same tag hand-off as setProduce_by, for the filter-change child.
     */
    public void setProduce_hx(List<CompleteBean.ContentBean.ListBean.ProduceHxBean> produce_hx) {
        Integer tag = (Integer) getTag();
        changeCoreView.setTag(tag);
        changeCoreView.setProduce_hx(produce_hx);
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Loads start only here, and only when both model and code are non-empty, so setProductCode
     * must be called first. Each later call sends both requests again.
     */
    public void setProductModel(String productModel) {
        this.productModel = productModel;

        if (!TextUtils.isEmpty(productModel) && !TextUtils.isEmpty(productCode)) {
            presenter.loadMaintenanceList(productModel, productCode);
            presenter.loadFilterList(productModel, productCode);
        }
    }


    /**
     * Inflates the container layout into this view; the children inside it are looked up later, in
     * onFinishInflate. The presenter is attached here so its callbacks can reach this view.
     */
    public CoreMaintenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        tabTitles = Arrays.asList("产品保养", "产品换芯");

        this.context = context;
        presenter = new BaoyangHuanxinPresenter();
        presenter.attachView(this.context, this);

        inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.layout_order_baoyang_huanxin, this, true);
    }

    /**
     * The ChangeCoreView height callbacks are left empty; only MaintenanceView's measurement
     * resizes this view.
     */
    @Override
    public void onOffsetChanged(int offset) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onMeasured(int height) {
        // Example: a 600 px list with a 120 px tab strip sets the height to 720. getLayoutParams
        // must be non-null, so this view has to be in a parent by the time data arrives.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height + tabLayout.getMeasuredHeight();
        setLayoutParams(params);

        if (measureParentListen != null) {
            measureParentListen.onParentMeasured(params.height);
        }
    }


    /**
     * Serves the two pre-inflated pages. Each page View is also its own key object, so
     * isViewFromObject is a plain reference compare.
     */
    class MyViewPagerAdapter extends PagerAdapter {

        private List<View> views;

        public MyViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
