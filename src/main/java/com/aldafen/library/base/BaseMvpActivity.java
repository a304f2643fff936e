/*
 * Gives every screen a shared frame: onCreate inflates a layout with a five-tab bottom bar, wraps
 * the subclass layout from getContentView in a StateLayoutManager placed in the frame's content
 * container, then attaches presenters, calls the subclass init and registers with AppManager. Tab
 * clicks highlight a tab and either route home or open a popup menu anchored above it, whose items
 * route by their label text. Static fields shared by all instances hold the last resumed activity
 * and an idle timer that, once no touch has arrived for over 24 hours, evicts the cached user and
 * finishes all tracked activities.
 */
package com.aldafen.library.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.superLei.aoparms.annotation.CacheEvict;
import cn.com.superLei.aoparms.common.utils.ArmsCache;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.brirotra.library.logging.Logcat;
import com.leaf.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.R;
import com.aldafen.library.arouter.ARouterUtils;
import com.aldafen.library.entity.OrderPermissionResp;
import com.aldafen.library.entity.User;
import com.aldafen.library.mvp.BaseMvpView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.mvp.PresenterDispatch;
import com.aldafen.library.mvp.PresenterProviders;
import com.aldafen.library.widget.stateLayout.StateLayoutManager;
import com.tencent.mmkv.MMKV;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity基类
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends AppCompatActivity implements BaseMvpView, View.OnClickListener {
    //获取当前页面
    private static volatile Activity mCurrentActivity;
    /**
     * Holds the most recently resumed activity built on this class. onResume sets it and
     * onDestroy clears it when it still points at the destroyed activity.
     */
    public static Activity getCurrentActivity() {
        return mCurrentActivity;
    }
    /**
     * Writes the class-wide static field even though it is reached through this, so each resume
     * overwrites the one value seen by every subclass.
     */
    private void setCurrentActivity(Activity activity) {
        this.mCurrentActivity = activity;
    }

    /**
     * 全局异常提示栏布局
     */
    protected StateLayoutManager statusLayoutManager;
    /**
     * Created in onCreate around mPresenterProviders; onSaveInstanceState and onDestroy forward to
     * it, so they assume onCreate has completed.
     */
    private PresenterDispatch mPresenterDispatch;
    /**
     * The inflated shared frame; initBottomView finds the tab views inside it and hideWindowSoft
     * uses its window token.
     */
    private View rootView;

    // 最近所有页面弹出框
    private PopupWindow orderPopWindow;
    /**
     * Each popup field holds the window last shown for its tab; every tab click builds a new
     * PopupWindow that replaces the previous reference, and releaseAllPop clears only those still
     * showing.
     */
    private PopupWindow knowledgePopWindow;
    private PopupWindow msgPopWindow;
    private PopupWindow userPopWindow;

    // 底部菜单
    private LinearLayout tabHome;
    /**
     * Each tab has a container that receives clicks plus an icon and a label whose selected state
     * draws the highlight; resetStatus and showTab toggle only the icon and label.
     */
    private ImageView ivTabHome;
    private TextView tvTabHome;
    private LinearLayout tabOrder;
    private ImageView ivTabOrder;
    private TextView tvTabOrder;
    private LinearLayout tabKnowledge;
    private ImageView ivTabKnowledge;
    private TextView tvTabKnowledge;
    private LinearLayout tabMsg;
    private ImageView ivTabMsg;
    private TextView tvTabMsg;
    private LinearLayout tabUser;
    private ImageView ivTabUser;
    private TextView tvTabUser;
    /**
     * The bottom bar container, handed out by getBottomView so callers can reach it.
     */
    private LinearLayout mBootomLayout;
    /**
     * Index of the tab this screen stands for, set by showTab; it stays 0 (home) unless showTab is
     * called, and in that state a home-tab click only highlights and does not navigate.
     */
    private int tabCurrent = 0;

    /**
     * Read once in initStatusLayout during onCreate, before presenters exist; the returned layout
     * becomes the content page inside the state layout.
     */
    protected abstract int getContentView();
    /**
     * Called once at the end of onCreate, after views, presenters and ARouter injection are in
     * place, so subclasses can use getPresenter here.
     */
    public abstract void init(@Nullable Bundle savedInstanceState);

    /**
     * Tracks open activities: this class adds itself in onCreate, removes itself in onDestroy, and
     * calls finishAllActivity on logout and on idle timeout.
     */
    protected AppManager appManager = AppManager.getAppManager();

    //两种方法获取P
    private PresenterProviders mPresenterProviders;
    /**
     * Returns the presenter at index 0 of the providers as P; mPresenterProviders is null until
     * onCreate builds it, so calling this earlier throws NullPointerException.
     */
    protected P getPresenter() {
        return mPresenterProviders.getPresenter(0);
    }

    /**
     * Exposes the providers so callers can reach presenters other than the first.
     */
    public PresenterProviders getPresenterProviders() {
        return mPresenterProviders;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied;
        // the frame then becomes the whole content view.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_base_view, null);
        setContentView(rootView);
        // Must follow the inflation above, since the tab views are looked up inside rootView.
        initBottomView();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme));

        // The state layout has to exist before initBaseView adds its view to the frame; this is
        // also where getContentView is first called.
        initStatusLayout();

        initBaseView();

        //隐藏ActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Presenter setup runs in this order: build the providers, attach this activity as their
        // view, run ARouter injection, then the presenters' create step with the saved state, so
        // both that step and init come after injection.
        mPresenterProviders = PresenterProviders.of(this);
        mPresenterDispatch = new PresenterDispatch(mPresenterProviders);
        mPresenterDispatch.attachView(this, this);
        //ARouter注入
        ARouterUtils.injectActivity(this);
        //初始化Presenter
        mPresenterDispatch.onCreatePresenter(savedInstanceState);

        init(savedInstanceState);

        //保存打开的Activity
        appManager.addActivity(this);
    }

    @Override
    public void showError(String errorMsg) {
        // The message is not used; any error a presenter reports shows the default error page of
        // the state layout.
        showError();
    }

    /**
     * Empty hooks for subclasses; by default progress and completion callbacks have no effect.
     */
    public void showProgressUI(boolean pullToRefresh) {

    }

    public void complete() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Runs after the framework has saved view state, so presenters add their own entries to
        // the same bundle that onCreate later passes back to them.
        super.onSaveInstanceState(outState);
        //将数据保存到bundle
        mPresenterDispatch.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Popups are dismissed whenever the activity stops, for example when a menu item opens
        // another screen, so coming back does not show an old menu.
        releaseAllPop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches presenters, removes this activity from AppManager and cancels pending OkGo
        // requests tagged with it, including the order permission request.
        mPresenterDispatch.detachView();
        //销毁时移除Activity
        appManager.removeActivity(this);
        OkGo.getInstance().cancelTag(this);
        // Clears the shared reference only if no other activity has resumed since, so destroying a
        // background screen leaves the foreground one recorded.
        if (mCurrentActivity == this) {
            mCurrentActivity = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume records this instance as the current activity.
        setCurrentActivity(this);
    }

    //自己处理StatusLayout
    protected void showLoading() {
        // These helpers delegate to statusLayoutManager, which is built in onCreate; calling them
        // before that throws NullPointerException.
        statusLayoutManager.showLoading();
    }

    //自己处理StatusLayout
    protected void showContent() {
        statusLayoutManager.showContent();
    }

    //自己处理StatusLayout
    protected void showError() {
        statusLayoutManager.showErrorDefault();
    }

    //自己处理StatusLayout
    protected void showEmptyData() {
        // Empty data uses the custom layout slot, which initStatusLayout fills with
        // activity_emptydata.
        statusLayoutManager.showCustomDefault();
    }

    public void showNetWorkError() {
        statusLayoutManager.showNetworkError();
    }


    private void initStatusLayout() {
        // Builds the alternate pages around the subclass layout; the retry listener only switches
        // back to the content page and the network listener only switches to the loading page, and
        // neither sends a request here.
        statusLayoutManager = StateLayoutManager.builder(this)
                .setContentLayoutId(getContentView())
                .setCustomLayout(R.layout.activity_emptydata)
                .setErrorLayout(R.layout.activity_error)
                .setLoadingLayoutId(R.layout.activity_loading)
                .setNetworkErrorLayout(R.layout.activity_networkerror)
                .setRetryListener(() -> showContent())
                .setNetworkListener(() -> showLoading())
                .build();
    }

    //初始化BaseView
    private void initBaseView() {
        ((FrameLayout)findViewById(R.id.content)).addView(statusLayoutManager.getView());
    }

    //隐藏键盘
    protected void hideWindowSoft() {
        // Hides the keyboard through the frame's window token, and only when rootView exists and
        // the input method reports an active view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(rootView != null) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            }
        }
    }

    private void initBottomView() {
        // The casts assume activity_base_view declares these ids with these view types; a missing
        // id leaves a null and the setOnClickListener call fails during onCreate.
        mBootomLayout = (LinearLayout) rootView.findViewById(R.id.llBottom);
        tabHome = (LinearLayout)rootView.findViewById(R.id.tabHome);
        ivTabHome = (ImageView)rootView.findViewById(R.id.ivTabHome);
        tvTabHome = (TextView)rootView.findViewById(R.id.tvTabHome);
        tabHome.setOnClickListener(this);
        tabOrder = (LinearLayout)rootView.findViewById(R.id.tabOrder);
        ivTabOrder = (ImageView)rootView.findViewById(R.id.ivTabOrder);
        tvTabOrder = (TextView)rootView.findViewById(R.id.tvTabOrder);
        tabOrder.setOnClickListener(this);
        tabKnowledge = (LinearLayout)rootView.findViewById(R.id.tabKnowledge);
        ivTabKnowledge = (ImageView)rootView.findViewById(R.id.ivTabKnowledge);
        tvTabKnowledge = (TextView)rootView.findViewById(R.id.tvTabKnowledge);
        tabKnowledge.setOnClickListener(this);
        tabMsg = (LinearLayout)rootView.findViewById(R.id.tabMsg);
        ivTabMsg = (ImageView)rootView.findViewById(R.id.ivTabMsg);
        tvTabMsg = (TextView)rootView.findViewById(R.id.tvTabMsg);
        tabMsg.setOnClickListener(this);
        tabUser = (LinearLayout)rootView.findViewById(R.id.tabUser);
        ivTabUser = (ImageView)rootView.findViewById(R.id.ivTabUser);
        tvTabUser = (TextView)rootView.findViewById(R.id.tvTabUser);
        tabUser.setOnClickListener(this);
    }

    /**
     * 重置底部菜单栏选择状态
     */
    private void resetStatus() {
        // Clears the highlight on all five tabs; onClick and showTab call it first so at most one
        // tab ends up highlighted.
        ivTabHome.setSelected(false);
        tvTabHome.setSelected(false);
        ivTabOrder.setSelected(false);
        tvTabOrder.setSelected(false);
        ivTabKnowledge.setSelected(false);
        tvTabKnowledge.setSelected(false);
        ivTabMsg.setSelected(false);
        tvTabMsg.setSelected(false);
        ivTabUser.setSelected(false);
        tvTabUser.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Highlights the clicked tab before acting. Home navigates only when this screen is not
        // itself the home tab; the other four open their popup menus. For example, with tabCurrent
        // 2 a home click selects the home icon and label, then routes to /App/MainActivity.
        resetStatus();
        int id = v.getId();
        if (id == R.id.tabHome) {
            ivTabHome.setSelected(true);
            tvTabHome.setSelected(true);
            if (tabCurrent == 0) {
                return;
            }
            ARouterUtils.navigateTo("/App/MainActivity");
        } else if (id == R.id.tabOrder) {
            ivTabOrder.setSelected(true);
            tvTabOrder.setSelected(true);
            showOrderPopupWindow(tabOrder);
        } else if (id == R.id.tabKnowledge) {
            ivTabKnowledge.setSelected(true);
            tvTabKnowledge.setSelected(true);
            showKnowledgePopupWindow(tabKnowledge);
        } else if (id == R.id.tabMsg) {
            ivTabMsg.setSelected(true);
            tvTabMsg.setSelected(true);
            showMsgPopupWindow(tabMsg);
        } else if (id == R.id.tabUser) {
            ivTabUser.setSelected(true);
            tvTabUser.setSelected(true);
            showUserPopupWindow(tabUser);
        }
    }


    /**
     * 显示常用菜单弹出框
     */
    private void showOrderPopupWindow(View view) {
        // Unlike the other tabs, the order popup is not shown at once: the menu is inflated here
        // and handed to getOrderPermission, which shows it only after the server answers.
        View contentView = getOrderPopupWindowContentView();
        TextView menuItem2 = (TextView)contentView.findViewById(R.id.menu_item2);
        TextView menuItem3 = (TextView)contentView.findViewById(R.id.menu_item3);
        TextView menuItem4 = (TextView)contentView.findViewById(R.id.menu_item4);
        getOrderPermission(contentView, view, menuItem2, menuItem3, menuItem4);
    }
    private void getOrderPermission(View contentView, View view, TextView menuItem2, TextView menuItem3, TextView menuItem4) {
        // Reads uid, token and the server address from default MMKV storage; the stored address is
        // used as the full POST URL.
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String baseUrl = mmkv.decodeString("hostUrl");

        // Tagged with this activity so onDestroy can cancel it; sends cmd 588 with uid and token
        // as form parameters.
        OkGo
                .<String>post(baseUrl)
                .tag(this)
                .params("cmd", 588)
                .params("uid", uid)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A new Gson parses the body into OrderPermissionResp; fromJson throws on
                        // malformed JSON, which ends this method before any popup is built.
                        String body = response.body();
                        Logcat.c("订单操作权限", body);
                        Gson gson = new Gson();
                        OrderPermissionResp resp = gson.fromJson(body, OrderPermissionResp.class);
                        // Dismisses a popup left from an earlier click, since every click creates
                        // a fresh window.
                        if (orderPopWindow != null && orderPopWindow.isShowing()) {
                            orderPopWindow.dismiss();
                        }
                        // Only when status is 1 does content set items 2 to 4: "1" shows 2 and 4,
                        // "2" shows 3 and 4, "3" shows all three, "4" hides all three. A null
                        // response, another status or another content keeps the layout's own
                        // visibility, and the popup is still shown; item 1 is never changed.
                        if (resp != null) {
                            int status = resp.getStatus();
                            if (status == 1) {
                                String content = resp.getContent();
                                if ("1".equals(content)) {
                                    menuItem2.setVisibility(View.VISIBLE);
                                    menuItem3.setVisibility(View.GONE);
                                    menuItem4.setVisibility(View.VISIBLE);
                                } else if ("2".equals(content)) {
                                    menuItem2.setVisibility(View.GONE);
                                    menuItem3.setVisibility(View.VISIBLE);
                                    menuItem4.setVisibility(View.VISIBLE);
                                } else if ("3".equals(content)) {
                                    menuItem2.setVisibility(View.VISIBLE);
                                    menuItem3.setVisibility(View.VISIBLE);
                                    menuItem4.setVisibility(View.VISIBLE);
                                } else if ("4".equals(content)) {
                                    menuItem2.setVisibility(View.GONE);
                                    menuItem3.setVisibility(View.GONE);
                                    menuItem4.setVisibility(View.GONE);
                                }
                            }
                        }
                        orderPopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);//这个true是响应外部点击事件的关键
                        // A transparent ColorDrawable is set because older PopupWindow versions
                        // dismiss on an outside touch only when a background exists.
                        orderPopWindow.setBackgroundDrawable(new ColorDrawable());

                        int xoff = 0;
                        int yoff = 0;
                        int width = 0;
                        int height = 0;

                        int[] location = new int[2];
                        // measure(0, 0) passes UNSPECIFIED specs on both axes, so the content
                        // reports its natural wrap-content size before it is shown.
                        contentView.measure(0, 0);
                        height = contentView.getMeasuredHeight();
                        width = contentView.getMeasuredWidth();
                        //获取需要在其上方显示的控件的位置信息
                        view.getLocationOnScreen(location);
                        //控件居中显示
                        xoff = location[0] + (view.getWidth() / 2) - width / 2;
                        // Centres the popup over the tab and places it just above: with the tab at
                        // screen x 400, width 200, y 1800 and a 300 by 500 popup, xoff = 400 + 100
                        // - 150 = 350 and yoff = 1800 - 500 = 1300.
                        yoff = location[1] - height;

                        // With Gravity.NO_GRAVITY the offsets are taken as screen coordinates from
                        // the top-left corner.
                        orderPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff, yoff);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // A failed request only reaches the default handler: no popup appears and
                        // the order tab stays highlighted.
                        super.onError(response);
                    }
                });
    }

    private View getOrderPopupWindowContentView() {
        // Inflates a fresh menu on every call; clicks are matched by the label text shown, so
        // changing a label in the layout without changing it here makes that item do nothing.
        View contentView = LayoutInflater.from(this).inflate(R.layout.order_pop_layout, null);
        View.OnClickListener listener = view -> {
            String param = ((TextView)view).getText().toString();
            if ("我的工单".equals(param)) {
                ARouterUtils.navigateTo("/OrderCenter/OrderListActivity");
            } else if ("自建安装单".equals(param)) {
                // Both self-build entries open the same screen and differ only in the tag extra,
                // which carries the clicked label; orderId is empty and enable is true.
                ARouter.getInstance().build("/OrderCenter/SelfBuildUserInfoActivity").withString("tag", param).withString("orderId", "")
                        .withBoolean("enable", true).navigation();
            } else if ("自建保养单".equals(param)) {
                ARouter.getInstance().build("/OrderCenter/SelfBuildUserInfoActivity").withString("tag", param).withString("orderId", "")
                        .withBoolean("enable", true).navigation();
            } else if ("自建单列表".equals(param)) {
                ARouterUtils.navigateTo("/OrderCenter/SelfBuildOrderListActivity");
            }
        };
        // Listeners go on all four items, including those getOrderPermission later hides.
        TextView menuItem1 = (TextView)contentView.findViewById(R.id.menu_item1);
        TextView menuItem2 = (TextView)contentView.findViewById(R.id.menu_item2);
        TextView menuItem3 = (TextView)contentView.findViewById(R.id.menu_item3);
        TextView menuItem4 = (TextView)contentView.findViewById(R.id.menu_item4);
        menuItem1.setOnClickListener(listener);
        menuItem2.setOnClickListener(listener);
        menuItem3.setOnClickListener(listener);
        menuItem4.setOnClickListener(listener);
        return contentView;
    }


    /**
     * Only popups still showing are dismissed and nulled; one already closed by an outside touch
     * keeps its reference until the next click replaces it.
     */
    private void releaseAllPop() {
        if(orderPopWindow != null && orderPopWindow.isShowing()) {
            orderPopWindow.dismiss();
            orderPopWindow = null;
        }
        if(knowledgePopWindow != null && knowledgePopWindow.isShowing()) {
            knowledgePopWindow.dismiss();
            knowledgePopWindow = null;
        }
        if(msgPopWindow != null && msgPopWindow.isShowing()) {
            msgPopWindow.dismiss();
            msgPopWindow = null;
        }
        if (userPopWindow != null && userPopWindow.isShowing()) {
            userPopWindow.dismiss();
            userPopWindow = null;
        }
    }


    /**
     * 知识中心
     */
    private void showKnowledgePopupWindow(LinearLayout view) {
        // Shown immediately with no server call; it uses the same measure-and-centre placement as
        // the order popup.
        View contentView = getKnowledgePopupWindowContentView();
        // Closes a menu from an earlier click before the field is overwritten.
        if(knowledgePopWindow != null && knowledgePopWindow.isShowing()) {
            knowledgePopWindow.dismiss();
        }
        knowledgePopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);//这个true是响应外部点击事件的关键
        knowledgePopWindow.setBackgroundDrawable(new ColorDrawable());

        int xoff = 0;
        int yoff = 0;
        int width = 0;
        int height = 0;

        int[] location = new int[2];
        contentView.measure(0, 0);
        height = contentView.getMeasuredHeight();
        width = contentView.getMeasuredWidth();
        //获取需要在其上方显示的控件的位置信息
        view.getLocationOnScreen(location);
        //控件居中显示
        xoff = location[0] + (view.getWidth() / 2) - width / 2;
        yoff = location[1] - height;

        knowledgePopWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff, yoff);
    }

    private View getKnowledgePopupWindowContentView() {
        // Routes by label text to four knowledge screens; a label that matches none of them does
        // nothing.
        View contentView = LayoutInflater.from(this).inflate(R.layout.knowledge_pop_layout, null);
        View.OnClickListener listener = view -> {
            String param = ((TextView)view).getText().toString();
            if ("知识库".equals(param)) {
                ARouterUtils.navigateTo("/KnowledgeCenter/KnowledgeActivity");
            } else if ("Q&A".equals(param)) {
                ARouterUtils.navigateTo("/KnowledgeCenter/QAActivity");
            } else if ("培训中心".equals(param)) {
                ARouterUtils.navigateTo("/KnowledgeCenter/TrainHomeActivity");
            } else if ("考试中心".equals(param)) {
                ARouterUtils.navigateTo("/KnowledgeCenter/ExamCenterActivity");
            }
        };
        contentView.findViewById(R.id.menu_item1).setOnClickListener(listener);
        contentView.findViewById(R.id.menu_item2).setOnClickListener(listener);
        contentView.findViewById(R.id.menu_item3).setOnClickListener(listener);
        contentView.findViewById(R.id.menu_item4).setOnClickListener(listener);
        return contentView;
    }

    /**
     * 消息中心
     */
    private void showMsgPopupWindow(LinearLayout view) {
        // Same flow as the knowledge popup, built from msg_pop_layout.
        View contentView = getMsgPopupWindowContentView();
        if(msgPopWindow != null && msgPopWindow.isShowing()) {
            msgPopWindow.dismiss();
        }
        msgPopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);//这个true是响应外部点击事件的关键
        msgPopWindow.setBackgroundDrawable(new ColorDrawable());

        int xoff = 0;
        int yoff = 0;
        int width = 0;
        int height = 0;
        int[] location = new int[2];
        contentView.measure(0, 0);
        height = contentView.getMeasuredHeight();
        width = contentView.getMeasuredWidth();
        //获取需要在其上方显示的控件的位置信息
        view.getLocationOnScreen(location);
        //控件居中显示
        xoff = location[0] + (view.getWidth() / 2) - width / 2;
        yoff = location[1] - height;

        msgPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff, yoff);
    }

    private View getMsgPopupWindowContentView() {
        // Only menu_item1 and menu_item2 receive the listener, matching the two labels checked
        // below.
        View contentView = LayoutInflater.from(this).inflate(R.layout.msg_pop_layout, null);
        View.OnClickListener listener = view -> {
            String param = ((TextView)view).getText().toString();
            if ("公告发布".equals(param)) {
                ARouterUtils.navigateTo("/MessageCenter/AnnouncementActivity");
            } else if ("服务风采".equals(param)) {
                ARouterUtils.navigateTo("/MessageCenter/ServiceNewsActivity");
            }
        };
        contentView.findViewById(R.id.menu_item1).setOnClickListener(listener);
        contentView.findViewById(R.id.menu_item2).setOnClickListener(listener);
        return contentView;
    }

    /**
     * 个人中心
     */
    private void showUserPopupWindow(LinearLayout view) {
        // Same flow as the other immediate popups, built from the seven-item user menu.
        View contentView = getUserPopupWindowContentView();
        if(userPopWindow != null && userPopWindow.isShowing()) {
            userPopWindow.dismiss();
        }
        userPopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);//这个true是响应外部点击事件的关键
        userPopWindow.setBackgroundDrawable(new ColorDrawable());

        int xoff = 0;
        int yoff = 0;
        int width = 0;
        int height = 0;
        int[] location = new int[2];
        contentView.measure(0, 0);
        height = contentView.getMeasuredHeight();
        width = contentView.getMeasuredWidth();
        //获取需要在其上方显示的控件的位置信息
        view.getLocationOnScreen(location);
        //控件居中显示
        xoff = location[0] + (view.getWidth() / 2) - width / 2;
        yoff = location[1] - height;

        userPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff, yoff);
    }

    private View getUserPopupWindowContentView() {
        // Seven labels route to user screens; the last one logs out as described below.
        View contentView = LayoutInflater.from(this).inflate(R.layout.user_pop_layout, null);
        View.OnClickListener listener = view -> {
            String param = ((TextView)view).getText().toString();
            if ("个人信息".equals(param)) {
                ARouterUtils.navigateTo("/UserCenter/MeActivity");
            } else if ("我的考试".equals(param)) {
                ARouterUtils.navigateTo("/UserCenter/MyTestActivity");
            } else if ("我的收藏".equals(param)) {
                ARouterUtils.navigateTo("/UserCenter/CollectionActivity");
            } else if ("营销二维码".equals(param)) {
                ARouterUtils.navigateTo("/UserCenter/MarketingCodeActivity");
            } else if ("隐私政策".equals(param)) {
                ARouterUtils.navigateTo("/UserCenter/PrivacyActivity");
            } else if ("用户协议".equals(param)) {
                ARouterUtils.navigateTo("/UserCenter/ProtocolActivity");
            } else if("退出".equals(param)) {
                // Logout order: stop the idle timer, finish every tracked activity, evict the
                // cached user, then wipe MMKV. isPrivacy and hostUrl are written back after the
                // wipe so the privacy consent survives logout and the login page can still reach
                // the server. The login page is opened last.
                stopTimer();
                appManager.finishAllActivity();
                removeUser();
                // hostUrl is read before clearAll so it can be written back after the wipe.
                MMKV mmkv = MMKV.defaultMMKV();
                String hostUrl = mmkv.decodeString("hostUrl");
                mmkv.clearAll();
                mmkv.clearMemoryCache();
                mmkv.encode("isPrivacy", true);
                mmkv.encode("hostUrl", hostUrl);
                ARouterUtils.navigateTo("/User/LoginActivity");
            }
        };
        contentView.findViewById(R.id.menu_item1).setOnClickListener(listener);
        contentView.findViewById(R.id.menu_item2).setOnClickListener(listener);
        contentView.findViewById(R.id.menu_item3).setOnClickListener(listener);
        contentView.findViewById(R.id.menu_item4).setOnClickListener(listener);
        contentView.findViewById(R.id.menu_item5).setOnClickListener(listener);
        contentView.findViewById(R.id.menu_item6).setOnClickListener(listener);
        contentView.findViewById(R.id.menu_item7).setOnClickListener(listener);
        return contentView;
    }

    /**
     * 获取底部tab控件
     */
    public ViewGroup getBottomView() {
        // Null if activity_base_view has no llBottom view; set once in initBottomView during
        // onCreate.
        return mBootomLayout;
    }

    /**
     * 显示当前页面的tab
     */
    public void showTab(int index) {
        // Stores index as this screen's tab and highlights it: 0 home, 1 order, 2 knowledge, 3
        // message, 4 user. Any other value highlights home but keeps the raw index, so for index 7
        // a home click still navigates to the main screen.
        tabCurrent = index;
        resetStatus();
        switch (tabCurrent) {
            case 0:
                ivTabHome.setSelected(true);
                tvTabHome.setSelected(true);
                break;
            case 1:
                ivTabOrder.setSelected(true);
                tvTabOrder.setSelected(true);
                break;
            case 2:
                ivTabKnowledge.setSelected(true);
                tvTabKnowledge.setSelected(true);
                break;
            case 3:
                ivTabMsg.setSelected(true);
                tvTabMsg.setSelected(true);
                break;
            case 4:
                ivTabUser.setSelected(true);
                tvTabUser.setSelected(true);
                break;
            default:
                ivTabHome.setSelected(true);
                tvTabHome.setSelected(true);
        }
    }

    /**
     * 获取当前用户
     */
    public User getCurrentUserData() {
        // The value obtained from ArmsCache for the key "user", the same key removeUser's
        // CacheEvict names, is returned as User, or null when absent; a non-User value makes the
        // cast throw ClassCastException.
        ArmsCache aCache = ArmsCache.get(this);
        Object user = aCache.b("user");
        if (user == null) {
            return null;
        }
        return (User) user;
    }

    /**
     * Time of the last touch in milliseconds; it is static, so touches on any screen reset the
     * single idle clock, and startTimer resets it as well.
     */
    private static long mLastActionTime;
    /**
     * Timer and task are static and shared by all instances; startTimer assigns them and stopTimer
     * cancels the timer.
     */
    private static Timer mTimer;
    private static MyTimerTask mTimerTask;

    /**
     * Starts the idle check: the task runs at once and then every 1000 ms on the Timer's own
     * background thread rather than the main thread.
     */
    public static void startTimer(){
        mTimer = new Timer();
        mTimerTask = new MyTimerTask();
        mLastActionTime = System.currentTimeMillis();
        mTimer.schedule(mTimerTask, 0 , 1000);
        Logcat.b("开始计时", "start timer");
    }

    /**
     * Cancels the timer if one was started; a cancelled Timer cannot schedule again, which is why
     * startTimer always creates a new one.
     */
    protected static void stopTimer(){
        if(null != mTimer){
            mTimer.cancel();
        }
        Logcat.b("结束计时", "cancel timer");
    }

    /**
     * 计时器
     */
    public static class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // diff is whole seconds since the last touch; a last touch 86401 seconds ago gives
            // 86401, which exceeds 86400 and triggers the logout, while exactly 86400 does not.
            long currentTime = System.currentTimeMillis();
            long diff = (currentTime - mLastActionTime) / 1000;
            // 超过 86400 秒（24 小时）无操作则清除用户并关闭所有页面
            if (diff > 86400L) {
                removeUser();
                // Cancelling the Timer from inside its own task lets this run finish and stops all
                // later runs.
                stopTimer();
                AppManager.getAppManager().finishAllActivity();
            }
        }
    }

    @CacheEvict(key = "user")
    public static void removeUser() {
        Logcat.b("移除缓存", "removeUser: >>>>");
    }

    /**
     * 监听屏幕触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event, including each move, refreshes the shared idle clock before normal
        // dispatch, so interaction on any screen built on this class postpones the 24-hour
        // timeout.
        mLastActionTime = System.currentTimeMillis();
        Logcat.b("触摸屏幕", "user action");
        return super.dispatchTouchEvent(ev);
    }

    public void exitApp() {
        // Hands this activity to AppManager, which performs the exit.
        appManager.appExit(this);
    }
}
