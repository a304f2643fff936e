/*
 * Home screen: lays out an eight-cell module grid, a three-column recommended-course grid, a
 * banner and a two-line news marquee, registers push handling, and starts the permission and
 * update checks. init runs the setup in a fixed order, building views before asking HomePresenter
 * to load OSS config, banners, recommendations and marquee items. Those results come back through
 * the HomeView callbacks, which refill the lists the adapters share. initData and putOssConfig do
 * not run their bodies directly: each builds an AspectJ join point and closure and hands them,
 * with its Prefs annotation, to PrefsAspect, which proceeds into the static Body methods. Push
 * listeners registered in initPush are removed in onDestroy.
 */
package com.aldafen.truliva.mvp.main.ui.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.com.superLei.aoparms.annotation.Prefs;
import cn.com.superLei.aoparms.aspect.PrefsAspect;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brirotra.library.logging.Logcat;
import com.aldafen.library.arouter.ARouterUtils;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.entity.OssBean;
import com.aldafen.library.hipermission.HiPermission;
import com.aldafen.library.hipermission.PermissionCallback;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.push.QYPushReceiver;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.UPMarqueeView;
import com.aldafen.truliva.R;
import com.aldafen.truliva.entity.BannerBean;
import com.aldafen.truliva.entity.InitData;
import com.aldafen.truliva.entity.MarqueeBean;
import com.aldafen.truliva.entity.ModuleBean;
import com.aldafen.truliva.entity.RecommendBeanInfo;
import com.aldafen.truliva.mvp.main.adapter.ModuleAdapter;
import com.aldafen.truliva.mvp.main.adapter.RecommendCourseAdapter;
import com.aldafen.truliva.mvp.main.presenter.HomePresenter;
import com.aldafen.truliva.mvp.main.v.HomeView;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xpush.XPush;
import com.xuexiang.xpush.core.XPushManager;
import com.xuexiang.xpush.core.dispatcher.impl.Android26PushDispatcherImpl;
import com.xuexiang.xpush.core.queue.IMessageFilter;
import com.xuexiang.xpush.core.queue.impl.MessageSubscriber;
import com.xuexiang.xpush.entity.CustomMessage;
import com.xuexiang.xpush.entity.Notification;
import com.xuexiang.xpush.jpush.JPushClient;
import com.xuexiang.xpush.notify.NotificationUtils;
import com.xuexiang.xpush.notify.PendingIntentUtils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import update.UpdateAppUtils;

/**
 * Routed as /App/MainActivity and tied to HomePresenter through CreatePresenter, with
 * mHomePresenter marked as the presenter field.
 */
@Route(path = "/App/MainActivity")
@CreatePresenter(presenter = HomePresenter.class)
public class MainActivity extends BaseMvpActivity implements HomeView {
    //@Prefs 切面织入所用的注解缓存和连接点
    private static Annotation initDataAnnotation;
    /**
     * Filled by reflection on the first putOssConfig call and reused afterwards, like
     * initDataAnnotation; being static, it is shared by all instances.
     */
    private static Annotation putOssConfigAnnotation;
    /**
     * Both static parts are built in the static initializer; makeJP in initData and putOssConfig
     * needs them non-null.
     */
    private static JoinPoint.StaticPart initDataStaticPart = null;
    private static JoinPoint.StaticPart putOssConfigStaticPart = null;
    @PresenterVariable
    private HomePresenter mHomePresenter;
    /**
     * 0 means no press yet, so the first back press always shows the hint, because the current
     * time is far more than 2000 ms past zero.
     */
    private long pressTime = 0;//上次按返回键的时间
    private UPMarqueeView marquee;
    private String TAG = "MainActivity.class";
    private RecyclerView moduleRecycler,courseRecycler;
    private ModuleAdapter mModuleAdapter;//首页八个模块
    /**
     * The adapter receives this list's reference, so addModuleData must replace it before the
     * adapter is built.
     */
    private List<ModuleBean> mModuleBeans = new ArrayList<>();//首页八个模块
    private List<MarqueeBean.ContentBean.ListBean> marqueeList = new ArrayList<>();//轮播新闻
    private List<BannerBean.ContentBean.ListBean> bannerData = new ArrayList<>();//轮播图片
    /**
     * Shared by reference with mRecommendCourseAdapter and read by position in its click listener;
     * it is only cleared and refilled, never reassigned.
     */
    private List<RecommendBeanInfo.ContentBean.RecommendBean> mCourseBeans = new ArrayList<>();//为你推荐数据集合
    private RecommendCourseAdapter mRecommendCourseAdapter;//为你推荐 适配器
    private BGABanner banner;
    private TextView tv_version;

    static {
        // Runs once at class load, so both static parts exist before any instance calls initData
        // or putOssConfig.
        initStaticParts();
    }

    /**
     * Describes two method executions declared on this class: initData, with no parameters and
     * returning InitData, and putOssConfig, with one OssBean parameter named ossBean and returning
     * OssBean. makeJP combines each static part with the target at every call.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("MainActivity.java", MainActivity.class);
        initDataStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "initData", "com.aldafen.truliva.mvp.main.ui.activity.MainActivity", "", "", "",
                        "com.aldafen.truliva.entity.InitData"), 153);
        putOssConfigStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "putOssConfig", "com.aldafen.truliva.mvp.main.ui.activity.MainActivity",
                        "com.aldafen.library.entity.OssBean", "ossBean", "", "com.aldafen.library.entity.OssBean"), 192);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        //设置主页显示
        showContent();
        getBottomView().setVisibility(View.VISIBLE);
        showTab(0);
        // Goes through PrefsAspect; whatever it returns is discarded here.
        initData();
        initView();
        initPush();
        UpdateAppUtils.a(this);
        // The update check runs only from this permission callback's onFinish.
        checkPermissions();//版本更新

        // Loaded after initView, because loadBannerData, loadMarqueeData and loadRecommendData
        // write to banner, marquee and mRecommendCourseAdapter, which initView creates.
        mHomePresenter.loadOssConfig();
        mHomePresenter.loadBanner();
        mHomePresenter.loadRecommend();
        mHomePresenter.loadMarquee();

    }

    /**
     * 初始化推送
     */
    private void initPush() {
        XPush.a(false);
         /* 初始化推送平台*/
        XPush.a(getApplication(), new JPushClient());
        // Only on API level 26 and above is an extra dispatcher tied to QYPushReceiver passed in.
        if (Build.VERSION.SDK_INT >= 26) {
            XPush.a(new Android26PushDispatcherImpl(QYPushReceiver.class));
        }
        XPush.b();

        // The value passed is "qy" followed by the uid string stored in the default MMKV instance;
        // for example, uid "42" gives "qy42".
        XPush.a("qy".concat(MMKV.defaultMMKV().decodeString("uid")));
        // The filter and subscriber fields are initialized when the instance is constructed, so
        // both exist by the time init reaches this call.
        initListeners();
    }

    /**
     * 初始化监听器
     */
    protected void initListeners() {
        //添加消息过滤器和消息订阅者
        XPushManager.a().a(mMessageFilter)
                .a(mMessageSubscriber);
    }

    /**
     * xpush通知过滤器
     */
    private IMessageFilter mMessageFilter = new IMessageFilter() {
        // Lets a notification through by returning false only when its a() value is non-empty and
        // lacks "XPush". An empty value, or one containing "XPush", shows a toast and returns
        // true. For example, "Order 12" returns false and "XPush test" returns true.
        @Override
        public boolean a(Notification notification) {
            if (!TextUtils.isEmpty(notification.a()) && !notification.a().contains("XPush")) {
                return false;
            }
            showMessage("通知被拦截");
            return true;
        }

        // Applies the same rule as for notifications to a custom message's a() value.
        @Override
        public boolean a(CustomMessage message) {
            if (!TextUtils.isEmpty(message.a()) && !message.a().contains("XPush")) {
                return false;
            }
            showMessage("自定义消息被拦截");
            return true;
        }
    };
    /**
     * xpush 消息订阅者
     */
    private MessageSubscriber mMessageSubscriber = new MessageSubscriber() {
        // Logs the message, then posts it with the fixed id 1001, the title 工单信息 and the message's
        // a() value as text, plus a 详情 action built from QYPushReceiver.
        @Override
        public void a(CustomMessage customMessage) {
            Logcat.c("消息", String.format("收到自定义消息:%s", customMessage));
            //将自定义消息显示到通知栏
            NotificationUtils.a(1001, R.mipmap.ic_launcher, "工单信息", customMessage.a(), null)
                    .b(1)
                    .b(false)
                    .a(true)
                    .a(R.mipmap.ic_launcher, "详情", PendingIntentUtils.a(QYPushReceiver.class, 0))
                    .e();
        }

        // Notifications are only logged; nothing is shown here.
        @Override
        public void a(Notification notification) {
            Logcat.c("通知", String.format("收到通知:%s", notification));
        }
    };

    /**
     * 点击返回键
     */
    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        // The exit window is 2000 ms. A press at t=10000 shows the hint and is stored; a second
        // press at t=11500 (a 1500 ms gap) exits, while one at t=12500 (a 2500 ms gap) shows the
        // hint again. A gap of exactly 2000 ms also exits.
        if ((nowTime - pressTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            pressTime = nowTime;
        } else {
            exitApp();
        }
    }

    /**
     * 点击输入框外部时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down can dismiss the keyboard, and the event still goes through the normal
        // super dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns false for null.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when no view consumed
        // them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 焦点在输入框上且触摸点在输入框范围外时返回true
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only an EditText holding focus qualifies; null or any other view never hides the
        // keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            /** 最上最右最左和最下的坐标 **/
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are exclusive. With left 10 and width 100, x=50 is inside and gives
            // false, but x=10 or x=110 counts as outside and gives true.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }

        return false;
    }


    @Override
    protected void onDestroy() {
        //取消注册消息订阅者
        XPushManager.a().b(mMessageSubscriber);
        //取消注册消息过滤器
        XPushManager.a().b(mMessageFilter);
        // This pairs with initListeners. Both listeners are anonymous inner objects that hold this
        // activity, so leaving them registered would keep it reachable.
        super.onDestroy();
    }


    private void initView() {
         moduleRecycler = findViewById(R.id.moduleRecycler);
         courseRecycler = findViewById(R.id.courseRecycler);
        marquee = findViewById(R.id.marquee);
        banner = findViewById(R.id.banner);
        tv_version = findViewById(R.id.tv_version);
        //版本显示
        tv_version.setText(String.format("当前%s版本：%s", "正式", getAppVersionName()));
        // Must run before ModuleAdapter is built, because it replaces mModuleBeans with a new list
        // and the adapter keeps whichever list it is given.
        addModuleData();//首页八个模块
        //绑定模块适配器
        mModuleAdapter = new ModuleAdapter(this, mModuleBeans, R.layout.layout_module);
        //设置模块为4列
        GridLayoutManager moduleLayoutManager = new GridLayoutManager(this, 4);
        // Four columns lay the eight modules out in two rows.
        moduleRecycler.setLayoutManager(moduleLayoutManager);
        moduleRecycler.setAdapter(mModuleAdapter);

        //绑定为你推荐适配器
        mRecommendCourseAdapter = new RecommendCourseAdapter(this, mCourseBeans, R.layout.layout_course);
        //设置为你推荐为3列
        GridLayoutManager courseLayoutManager = new GridLayoutManager(this, 3);
        courseRecycler.setLayoutManager(courseLayoutManager);
        courseRecycler.setAdapter(mRecommendCourseAdapter);

        /**
         * 首页八个模块点击监听
         */

        mModuleAdapter.setOnItemClickListener((view,position) -> {
            // Positions are zero-based, so position+1 maps the first cell (0) to case 1, the order
            // list. The cases follow addModuleData's order, so changing one means changing the
            // other.
            if (mModuleAdapter.getItemCount() > position) {
                switch (position+1)
                {
                    case 1:
                        //今日工单
                        ARouterUtils.navigateTo("/OrderCenter/OrderListActivity");
                        break;
                    case 2:
                        //营销二维码
                        ARouterUtils.navigateTo("/UserCenter/MarketingCodeActivity");
                        break;
                    case 3:
                        //培训中心
                        ARouterUtils.navigateTo("/KnowledgeCenter/TrainHomeActivity");
                        break;
                    case 4:
                        //考试中心
                        ARouterUtils.navigateTo("/KnowledgeCenter/ExamCenterActivity");
                        break;
                    case 5:
                        //Q&A
                        ARouterUtils.navigateTo("/KnowledgeCenter/QAActivity");
                        break;
                    case 6:
                        //收费价格表
                        ARouterUtils.navigateTo("/KnowledgeCenter/ChargePriceActivity");
                        break;
                    case 7:
                        //故障代码
                        ARouterUtils.navigateTo("/KnowledgeCenter/FaultActivity");
                        break;
                    case 8:
                        //服务风采
                        ARouterUtils.navigateTo("/MessageCenter/ServiceNewsActivity");
                        break;
                    // Positions past the eighth cell do nothing.
                    default:
                        break;
                }

            }
        });

        /**
         * 为你推荐点击监听
         */
        mRecommendCourseAdapter.setOnItemClickListener((view,position) -> {
            if (mRecommendCourseAdapter.getItemCount() > position) {
                // The ids arrive as strings and are parsed to int for the three route extras; for
                // example, one_fid "3" becomes oneFid 3.
                if (mCourseBeans.size() > 0){
                    RecommendBeanInfo.ContentBean.RecommendBean recommendBean = mCourseBeans.get(position);
                    ARouter.getInstance().build("/KnowledgeCenter/CourseSetActivity")
                            .withInt("oneFid",Integer.parseInt(recommendBean.getOne_fid()))//一级分类
                            .withInt("twoFid",Integer.parseInt(recommendBean.getTwo_fid()))//二级分类
                            .withInt("threeFid",Integer.parseInt(recommendBean.getId()))//三级分类
                            .withString("title",recommendBean.getName())
                            .navigation();
                }
            }
        });

    }

    /**
     * 添加首页模块数据
     */
    private void addModuleData() {
        //首页八个模块
        mModuleBeans = new ArrayList<>();
        // This order sets the click routes in the grid listener: index 0 opens the order list and
        // index 7 opens the service news.
        mModuleBeans.add(new ModuleBean(R.drawable.module1, "今日工单"));
        mModuleBeans.add(new ModuleBean(R.drawable.module2, "营销中心"));
        mModuleBeans.add(new ModuleBean(R.drawable.module3, "培训中心"));
        mModuleBeans.add(new ModuleBean(R.drawable.module4, "考试中心"));
        mModuleBeans.add(new ModuleBean(R.drawable.module5, "Q&A"));
        mModuleBeans.add(new ModuleBean(R.drawable.module6, "收费价格表"));
        mModuleBeans.add(new ModuleBean(R.drawable.module7, "故障代码"));
        mModuleBeans.add(new ModuleBean(R.drawable.module8, "服务风采"));
    }


    /**
     * 检查权限，完成后检查版本更新
     */
    private void checkPermissions() {
        // Only onFinish moves on, passing the current version name to checkUpdate; close, deny and
        // guarantee only log.
        HiPermission.create(this)
                .style(R.style.PermissionBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Logcat.c(TAG, "onClose");
                    }

                    @Override
                    public void onFinish() {
                        mHomePresenter.checkUpdate(getAppVersionName());
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        Logcat.c(TAG, "onDeny");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        Logcat.c(TAG, "onGuarantee");
                    }
                });
    }

    /**
     * 获取版本号(内部识别号)
     */
    public static long getAppVersionCode(Context context) {
        // Stays 0 when the package lookup throws NameNotFoundException.
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // API 28 added getLongVersionCode; older levels read the int versionCode field.
            if (Build.VERSION.SDK_INT >= 28) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return appVersionCode;
    }

    /**
     * 获取版本名称
     *
     * @return 当前应用的版本名称
     */
    public String getAppVersionName() {
        // Returned empty when the package lookup fails.
        String versionName = "";
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logcat.b("", e.getMessage());
        }
        return versionName;
    }


    /**
     * 初始化app第一次启动，经 PrefsAspect 执行 initDataBody
     */
    @Prefs(key = "init")
    private InitData initData() {
        // Builds a join point for this call, wraps this and that join point in an InitDataClosure,
        // and passes the linked ProceedingJoinPoint, with this method's Prefs annotation (key
        // "init"), to PrefsAspect. The aspect's result is cast to InitData, and proceeding runs
        // initDataBody.
        try {
            JoinPoint joinPoint = Factory.makeJP(initDataStaticPart, this, this);
            PrefsAspect aspect = PrefsAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new InitDataClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = initDataAnnotation;
            if (annotation == null) {
                // The annotation is looked up by reflection only while the cache is empty; a race
                // between threads can at most repeat the lookup.
                annotation = MainActivity.class.getDeclaredMethod("initData").getAnnotation(Prefs.class);
                initDataAnnotation = annotation;
            }
            return (InitData) aspect.a(proceedingJoinPoint, (Prefs) annotation);
        } catch (Throwable throwable) {
            // rethrow lets any Throwable, checked ones included, leave unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * Reached through InitDataClosure.run; it always returns a new InitData with first set to
     * false and ignores both arguments.
     */
    static final InitData initDataBody(MainActivity activity, JoinPoint joinPoint) {
        InitData data = new InitData();
        data.setFirst(false);
        return data;
    }


    /**
     * 更新OSS配置，经 PrefsAspect 执行 putOssConfigBody
     */
    @Override
    @Prefs(key = "ossConfig")
    public OssBean putOssConfig(OssBean ossBean) {
        try {
            // Uses the same steps as initData, with ossBean added to the join point and held at
            // index 1 of the closure state; the annotation key is "ossConfig" and the aspect's
            // result is cast to OssBean.
            JoinPoint joinPoint = Factory.makeJP(putOssConfigStaticPart, this, this, ossBean);
            PrefsAspect aspect = PrefsAspect.aspectOf();
            Object[] state = {this, ossBean, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new PutOssConfigClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = putOssConfigAnnotation;
            if (annotation == null) {
                annotation = MainActivity.class.getDeclaredMethod("putOssConfig", OssBean.class)
                        .getAnnotation(Prefs.class);
                putOssConfigAnnotation = annotation;
            }
            return (OssBean) aspect.a(proceedingJoinPoint, (Prefs) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    static final OssBean putOssConfigBody(MainActivity activity, OssBean ossBean, JoinPoint joinPoint) {
        return ossBean;
    }

    /**
     * 显示Toast
     */
    @MainThread
    private void showMessage(String msg) {
        // Called from the push filter callbacks.
        ToastUtils.showNormalToast(msg);
    }


    /**
     * 顶部轮播和广告
     */
    @Override
    public void loadBannerData(List<BannerBean.ContentBean.ListBean> bannerBean) {
        //轮播
        if (bannerData.size() > 0){
            // Clearing first makes each callback replace rather than append: a second call with 3
            // items leaves 3, not 6.
            bannerData.clear();
        }
        bannerData.addAll(bannerBean);

        List<String> titles = new ArrayList<>();
        List<String> resIds = new ArrayList<>();
        // Builds two parallel lists so index i holds both the name and the image URL of item i;
        // setData takes the images first, then the titles.
        for (int i = 0;i<bannerData.size();i++){
            BannerBean.ContentBean.ListBean listBean = bannerData.get(i);
            titles.add(listBean.getName());
            resIds.add(listBean.getImage());
        }

        banner.setData(resIds, titles);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_icon)
                .error(R.drawable.default_icon)
                .dontAnimate()
                .centerCrop();
        //用Glide加载图片
        banner.setAdapter((BGABanner.Adapter<ImageView, String>) (bannerView, itemView, model, position) -> {
            // Skips empty URLs and starts no Glide load once the activity is destroyed; options
            // supplies the default icon as placeholder and on error, centre-cropped and without
            // animation.
            if (!TextUtils.isEmpty(model) && !isDestroyed()) {
                Glide.with(MainActivity.this)
                        .load(model)
                        .apply(options)
                        .into(itemView);
            }
        });
    }
    /**
     * 轮播新闻
     */
    @Override
    public void loadMarqueeData(List<MarqueeBean.ContentBean.ListBean> marqueeBeans) {
        // Old views are removed only when old items exist, so an empty first load skips this.
        if (marqueeList.size() > 0){
            marqueeList.clear();
            marquee.removeAllViews();
        }
        marqueeList.addAll(marqueeBeans);

        LayoutInflater inflater = LayoutInflater.from(this);
        List<View> views = new ArrayList<>();
        // Each view holds two items. With 5 items, i takes 0, 2 and 4, giving 3 views; the last
        // shows only its top line, because 5 > 5 fails.
        for (int i = 0; i < marqueeList.size(); i = i + 2) {
            LinearLayout mLinearLayout = (LinearLayout) inflater.inflate(R.layout.layout_marquee_text, null);
            TextView tv1 = (TextView) mLinearLayout.findViewById(R.id.text_top);
            TextView tv2 = (TextView) mLinearLayout.findViewById(R.id.text_bottom);
            tv1.setText(marqueeList.get(i).getTitle());
            if (marqueeList.size() > i+1){
                tv2.setText(marqueeList.get(i+1).getTitle());
            }

            views.add(mLinearLayout);
        }
        marquee.setViews(views);
        // Any item opens the news list, since position is not used.
        marquee.setOnItemClickListener((position, view) -> {
            if (marqueeList.size() > 0){
                ARouterUtils.navigateTo("/App/NewsListActivity");
            }
        });
    }

    /**
     * 加载为你推荐数据
     */
    @Override
    public void loadRecommendData(List<RecommendBeanInfo.ContentBean.RecommendBean> recommendBeans) {
        // Cleared and refilled in place so the adapter, which holds this same list, sees the new
        // data; the first notify runs only if old items were shown.
        if (mCourseBeans.size() > 0){
            mCourseBeans.clear();
            mRecommendCourseAdapter.notifyDataSetChanged();
        }
        mCourseBeans.addAll(recommendBeans);
        mRecommendCourseAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses Glide requests tied to this activity while it is in the background; onResume
        // restarts them.
        Glide.with(this).pauseRequests();
    }
    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    /**
     * Throws any Throwable without wrapping it. T is inferred as RuntimeException at the call
     * sites, so checked exceptions need no declaration. The method never returns; callers write
     * throw rethrow(...) only to end the branch.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
