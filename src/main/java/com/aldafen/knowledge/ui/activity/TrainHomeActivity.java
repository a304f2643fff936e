/*
 * Shows the training home screen: a banner, two category tiles and a list of recommended courses.
 * init wires the back button and asks TrainHomePresenter to load data. refreshBanner and
 * refreshView, the ITrainHomeView callbacks, then fill the screen. refreshView also stores the
 * loaded bean so that later taps read the latest data. Tapping a tile opens TrainLevelActivity,
 * and tapping a recommendation opens CourseSetActivity, both through ARouter path strings. Glide
 * image loads are paused and resumed with the activity so that off-screen work stops.
 */
package com.aldafen.knowledge.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.BannerBean;
import com.aldafen.knowledge.bean.train.RecommendCourseBean;
import com.aldafen.knowledge.bean.train.TrainCategoryBean;
import com.aldafen.knowledge.bean.train.TrainHomeBean;
import com.aldafen.knowledge.ui.presenter.TrainHomePresenter;
import com.aldafen.knowledge.ui.v.ITrainHomeView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;

import java.util.List;

/**
 * Other screens open this activity by this ARouter path string.
 */
@Route(path = "/KnowledgeCenter/TrainHomeActivity")
@CreatePresenter(presenter = TrainHomePresenter.class)
public class TrainHomeActivity extends BaseMvpActivity implements ITrainHomeView {

    @PresenterVariable
    private TrainHomePresenter mPresenter;

    private BGABanner mBanner;

    /**
     * The tile and list click listeners read this field when tapped, not the bean that refreshView
     * was called with, so a later refresh changes where taps lead.
     */
    private TrainHomeBean mTrainHomeBean;

    /**
     * Shared by the category tiles and the recommendation rows. It shows the default icon while
     * loading and on failure, crops to the center, loads ahead of lower-priority requests and
     * skips the fade-in.
     */
    private RequestOptions mGlideOptions = new RequestOptions()
            .placeholder(R.drawable.default_icon)
            .error(R.drawable.default_icon)
            .centerCrop()
            .priority(Priority.HIGH)
            .dontAnimate();

    @Override
    protected int getContentView() {
        return R.layout.activity_train_home;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        mBanner = findViewById(R.id.banner);

        // Only starts the load; nothing on screen is filled until refreshBanner or refreshView is
        // called back.
        mPresenter.loadTrainHome();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops queued and running Glide loads for this activity while it is not in the
        // foreground; onResume restarts them.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    @Override
    public void refreshBanner(List<BannerBean> beans) {
        BGABanner.Adapter adapter = new BGABanner.Adapter<ImageView, BannerBean>() {

            // Holds the same settings as mGlideOptions but is rebuilt each time the banner is
            // refreshed.
            RequestOptions glideOptions = new RequestOptions()
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .dontAnimate()
                    .centerCrop()
                    .priority(Priority.HIGH);

            @Override
            public void fillBannerItem(BGABanner banner,
                          ImageView itemView,
                          @Nullable BannerBean model,
                          int position) {
                // A null model or an empty URL leaves the item view untouched rather than clearing
                // it.
                if (model != null) {
                    String imageUrl = model.getImage();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // Glide rejects a load started for a destroyed activity, so a late bind
                        // after finish is skipped.
                        if (!isDestroyed()) {
                            Glide.with(TrainHomeActivity.this).load(imageUrl)
                                    .apply(glideOptions)
                                    .into(itemView);
                        }
                    }
                }
            }
        };
        mBanner.setAdapter(adapter);
        // The null second argument means no tip text is shown under the pages.
        mBanner.setData(beans, null);
        mBanner.setOnClickListener(v -> {
            BannerBean bean = beans.get(mBanner.getCurrentItem());
        });
    }

    @Override
    public void refreshView(TrainHomeBean bean) {
        showContent();

        // The two tile labels below read indexes 0 and 1 with no size check, so the list needs at
        // least two entries; fewer throws IndexOutOfBoundsException before the images load.
        mTrainHomeBean = bean;

        ((TextView) findViewById(R.id.tv_course_left)).setText(bean.getList().get(0).getName());
        ((TextView) findViewById(R.id.tv_course_right)).setText(bean.getList().get(1).getName());

        if (!isDestroyed()) {
            Glide.with(this)
                    .load(bean.getList().get(0).getImage())
                    .apply(mGlideOptions)
                    .into((ImageView)findViewById(R.id.iv_course_left));

            Glide.with(this)
                    .load(bean.getList().get(1).getImage())
                    .apply(mGlideOptions)
                    .into((ImageView)findViewById(R.id.iv_course_right));
        }

        // Opens the level screen for the first category, passing its id as oneFid and its name as
        // title; with an empty or missing list the tap does nothing.
        findViewById(R.id.vg_course_left).setOnClickListener(v -> {
            if (mTrainHomeBean != null
                    && mTrainHomeBean.getList() != null
                    && mTrainHomeBean.getList().size() > 0) {
                TrainCategoryBean categoryBean = mTrainHomeBean.getList().get(0);
                ARouter.getInstance()
                        .build("/KnowledgeCenter/TrainLevelActivity")
                        .withInt("oneFid", categoryBean.getId())
                        .withString("title", categoryBean.getName())
                        .navigation();
            }
        });
        // Needs size > 1 because it reads index 1; with a single category, a tap on the right tile
        // is ignored.
        findViewById(R.id.vg_course_right).setOnClickListener(v -> {
            if (mTrainHomeBean != null
                    && mTrainHomeBean.getList() != null
                    && mTrainHomeBean.getList().size() > 1) {
                TrainCategoryBean categoryBean = mTrainHomeBean.getList().get(1);
                ARouter.getInstance()
                        .build("/KnowledgeCenter/TrainLevelActivity")
                        .withInt("oneFid", categoryBean.getId())
                        .withString("title", categoryBean.getName())
                        .navigation();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.rv_recommend);
        // Rows are bound from bean.getRecommend() using item_train_recommend, and each row gets a
        // name and an image.
        BaseRecyclerAdapter<RecommendCourseBean> adapter = new BaseRecyclerAdapter<RecommendCourseBean>(
                this,
                bean.getRecommend(),
                R.layout.item_train_recommend) {

            @Override
            protected void convert(Context context,
                                   BaseViewHolder holder,
                                   RecommendCourseBean data,
                                   int position) {
                ((TextView) holder.getView(R.id.tv_name)).setText(data.getName());
                String imageUrl = data.getImage();
                if (!isDestroyed()) {
                    // Rows with an empty image URL are not loaded and keep whatever the view
                    // already shows.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        Glide.with(TrainHomeActivity.this)
                                .load(imageUrl)
                                .apply(mGlideOptions)
                                .into((ImageView) holder.getView(R.id.iv));
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            // Guards against a position past the adapter's count, for example a tap on position 5
            // when only 5 rows (0 to 4) exist.
            if (adapter.getItemCount() > position) {
                // Every id must parse as an int: "12" becomes 12, while a null or non-numeric
                // string throws NumberFormatException before navigation.
                RecommendCourseBean courseBean = mTrainHomeBean.getRecommend().get(position);
                // the course ids are held as strings and parsed here
                ARouter.getInstance()
                        .build("/KnowledgeCenter/CourseSetActivity")
                        .withInt("oneFid", Integer.valueOf(courseBean.getOneFid()))
                        .withInt("twoFid", Integer.valueOf(courseBean.getTwoFid()))
                        .withInt("threeFid", Integer.valueOf(courseBean.getId()))
                        .withString("title", courseBean.getName())
                        .navigation();
            }
        });
    }
}
