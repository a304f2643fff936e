/*
 * Shows one course's details and lets the user favourite it or open its material. Intent extras
 * fill id, imgUrl, title and the three ids. init loads the cover image and asks
 * CourseDetailPresenter for the course. The presenter calls back refreshView, and later
 * onCollectSuccess or onCancelCollectSuccess after favourite requests. refreshView wires the
 * favourite button and the preview area, where the course type chooses a PDF route, a video route
 * or a live session in an external app. The type stored on the last preview click is read again in
 * onBackPressed to end a live session.
 */
package com.aldafen.knowledge.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.brirotra.library.logging.Logcat;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.CourseDetailBean;
import com.aldafen.knowledge.ui.presenter.CourseDetailPresenter;
import com.aldafen.knowledge.ui.v.ICourseDetailView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.event.RefreshCourseListEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.HeaderBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@CreatePresenter(presenter = CourseDetailPresenter.class)
@Route(path = "/KnowledgeCenter/CourseDetailActivity")
public class CourseDetailActivity extends BaseMvpActivity<CourseDetailPresenter> implements ICourseDetailView {

    @Autowired
    public String id;
    @Autowired
    public String imgUrl;
    @Autowired
    public String title;

    @Autowired
    public int oneFid;

    @Autowired
    public int twoFid;

    @Autowired
    public int threeFid;

    private HeaderBar mHeaderBar;
    private ButtonBgUi mCollectBtn;
    @PresenterVariable
    CourseDetailPresenter mPresenter;
    private ImageView previewImg;
    private FrameLayout preview;
    /**
     * Empty until the preview is clicked. It is then set from the course type, so onBackPressed
     * knows whether the last preview was a live ("3") course.
     */
    private String type = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_course_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        // Without an id there is nothing to load, so the screen closes before any view lookup or
        // presenter call.
        if (id == null) {
            Logcat.b(CourseDetailActivity.class.getSimpleName(), "缺少id");
            finish();
            return;
        }
        mHeaderBar = findViewById(R.id.head);
        mHeaderBar.setTitle(title);
        mHeaderBar.getLeftView().setOnClickListener(v -> onBackPressed());
        preview = findViewById(R.id.preview);
        previewImg = findViewById(R.id.previewImg);
        mCollectBtn = findViewById(R.id.btn_collect);
        // Glide rejects requests tied to a destroyed activity, so the cover load is skipped once
        // the activity is destroyed.
        if (!isDestroyed()) {
            Glide.with(this).load(imgUrl).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(previewImg);
        }
        mPresenter.loadCourseDetail(id);
    }

    @Override
    public void onBackPressed() {
        // This starts finishing the activity, but the live-session cleanup below still runs in
        // this same call.
        super.onBackPressed();
        // Example: after a preview click with type "3", endLive(id) runs and a
        // RefreshCourseListEvent is posted so list screens can reload. With type "1" or "2", or
        // with no click, nothing more happens.
        if ("3".equals(type)) {
            mPresenter.endLive(id);
            EventBus.getDefault().post(new RefreshCourseListEvent("刷新列表"));
        }
    }

    @Override
    public void refreshView(final CourseDetailBean.ContentBean.ListBean course) {
        ((TextView) (findViewById(R.id.tv_course_name))).setText(course.getName());
        ((TextView) (findViewById(R.id.tv_intro))).setText(course.getMemo());
        final int recommend = course.getRecommend();

        // recommend 1 means the course is already favourited and 2 means it is not. Any other
        // value leaves the button text as it was.
        if (recommend == 1) {
            mCollectBtn.setText("取消收藏");

        } else if (recommend == 2) {
            mCollectBtn.setText("我要收藏");
        }

        mCollectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label is the only record of the favourite state. It picks which
                // request to send, and only the success callbacks flip it, so the label changes
                // once the presenter reports success.
                String text = mCollectBtn.getText().toString().trim();
                if ("取消收藏".equals(text)) {
                    mPresenter.cancelCollect(id);

                } else if ("我要收藏".equals(text)) {
                    mPresenter.collect(id);
                }
            }
        });

        preview.setOnClickListener(v -> {
            // Read from the course at click time and kept in the field for onBackPressed.
            type = course.getType();
            // Type "1" opens the PDF viewer and "2" opens the video player. Each is sent the
            // course name, the content as url, the id and a fixed type code ("5" or "6").
            if ("1".equals(type)) {
                ARouter.getInstance().build("/KnowledgeCenter/PreviewPdfActivity")
                        .withString("title", course.getName())
                        .withString("url", course.getContent())
                        .withString("produce_id",course.getId())
                        .withString("type", "5")
                        .navigation();

            } else if ("2".equals(type)) {
                ARouter.getInstance().build("/KnowledgeCenter/PreVideoActivity")
                        .withString("title", course.getName())
                        .withString("url", course.getContent())
                        .withString("produce_id",course.getId())
                        .withString("type", "6")
                        .navigation();

            } else if ("3".equals(type)) {
                // For live courses the content field picks the external app: "1" selects the first
                // package and any other value selects the second. startLive is sent only when that
                // app is installed; otherwise the store page for it opens.
                if ("1".equals(course.getContent())) {
                    if (checkAppInstalled(this, "com.lizhiweike")) {
                        mPresenter.startLive(course.getId());
                        openUrlWithPackageName(this, course.getContent(), "com.lizhiweike");

                    } else {
                        openApplicationMarket("com.lizhiweike");
                    }

                } else {
                    if (checkAppInstalled(this, "com.duowan.kiwi")) {
                        mPresenter.startLive(course.getId());
                        openUrlWithPackageName(this, course.getContent(), "com.duowan.kiwi");

                    } else {
                        openApplicationMarket("com.duowan.kiwi");
                    }
                }
            }
        });
    }

    @Override
    public void onCollectSuccess() {
        mCollectBtn.setText("取消收藏");
    }

    @Override
    public void onCancelCollectSuccess() {
        mCollectBtn.setText("我要收藏");
    }

    /**
     * Closes the screen without the back-press cleanup that onBackPressed adds.
     */
    public void quitBecauseNoData() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing Glide while the screen is hidden holds pending image loads; onResume restarts
        // them.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    /**
     * Does a linear scan of all installed packages, matching the exact name. Returns false for a
     * null or empty name or an empty package list.
     */
    public static boolean checkAppInstalled(Context context, final String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo == null || pinfo.isEmpty()) {
            return false;
        } else {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pkgName.equals(pinfo.get(i).packageName))
                    return true;
            }
        }
        return false;
    }

    private void openApplicationMarket(String packageName) {
        try {
            String str = "market://details?id=" + packageName;
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(str));
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "打开应用商店失败", Toast.LENGTH_SHORT).show();
            // 调用系统浏览器进入商城
            openLinkBySystem("http://app.mi.com/detail/163525?ref=search");
        }
    }

    /**
     * 直接在系统浏览器中打开下载链接
     */
    private void openLinkBySystem(String downLoadUrl) {
        // Opens the link with whatever app handles ACTION_VIEW for it.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(downLoadUrl));
        startActivity(intent);
    }

    /**
     * Opens url with ACTION_VIEW from any context. Failures such as a missing handler are only
     * printed.
     */
    public static void openUrlWithBrowser(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startAppByPackageName(Context mContext, String packageName) {
        try {
            final PackageManager packageManager = mContext.getPackageManager();
            // getLaunchIntentForPackage returns null for a package with no launcher entry. The
            // resulting NullPointerException is caught and printed, so nothing starts.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setAction(Intent.ACTION_MAIN);
            // NEW_TASK lets this launch work from a context that is not an activity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mContext.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts pkgName's launcher entry. If the package has none, startActivity receives null and
     * the resulting exception is caught and printed.
     */
    public void openUrlWithPackageName(Context context, String url, String pkgName) {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(pkgName);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
