/*
 * Lists the course sets of one training level, each with its duration, progress and image, with
 * pull-to-refresh and paging. newInstance turns a TrainLevelBean into arguments, including its
 * name and open flag; init reads them, sets up the list and requests page 1. A tap opens the
 * course set screen when openFlag is 1, or shows a notice when it is 2, with the notice text
 * chosen by the level title. Reloads come from refresh, load-more and RefreshCourseListEvent, and
 * refreshView replaces or appends rows according to the shared page counter.
 */
package com.aldafen.knowledge.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.brirotra.library.logging.Logcat;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.train.CourseSetIntroBean;
import com.aldafen.knowledge.bean.train.TrainLevelBean;
import com.aldafen.knowledge.ui.presenter.CourseSetListPresenter;
import com.aldafen.knowledge.ui.v.ICourseSetListView;
import com.aldafen.library.base.BaseMvpFragment;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.event.RefreshCourseListEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(presenter = CourseSetListPresenter.class)
public class CourseSetListFragment extends BaseMvpFragment<CourseSetListPresenter> implements ICourseSetListView, OnRefreshListener, OnLoadMoreListener {
    @PresenterVariable
    CourseSetListPresenter mPresenter;

    /**
     * The placeholder and error images live in these shared options, so each row's Glide request
     * only needs apply.
     */
    private RequestOptions mGlideOptions = new RequestOptions().centerCrop().
            placeholder(R.drawable.default_icon)
            .error(R.drawable.default_icon)
            .priority(Priority.HIGH);
    private RecyclerView mCourseRv;


    private int oneFid;
    private int twoFid;
    /**
     * A value of 1 makes rows navigate and 2 makes them show a notice. Any other value, including
     * the -1 default for a missing argument, makes taps do nothing.
     */
    private int openFlag = 0;
    private SmartRefreshLayout refreshLayout;
    private BaseRecyclerAdapter<CourseSetIntroBean> adapter;
    /**
     * Backing list shared with the adapter; refreshView mutates it in place.
     */
    private List<CourseSetIntroBean> courseSetIntroBeanList = new ArrayList<>();
    private int page = 1;
    private LocalBroadcastManager broadcastManager;

    /**
     * Level name; it is compared against two fixed titles to pick the text of the locked-level
     * notice.
     */
    private String title = "";

    /**
     * oneFid and id arrive as strings and are parsed with Integer.valueOf, so a non-numeric value
     * throws NumberFormatException here.
     */
    public static CourseSetListFragment newInstance(TrainLevelBean trainLevelBean) {
        Bundle args = new Bundle();
        args.putInt("oneFid", Integer.valueOf(trainLevelBean.getOneFid()));
        args.putInt("twoFid", Integer.valueOf(trainLevelBean.getId()));
        args.putString("title", trainLevelBean.getName());
        args.putInt("openFlag", trainLevelBean.getOpenFlag());
        CourseSetListFragment fragment = new CourseSetListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_set_list;
    }

    @Override
    protected void init() {
        oneFid = getArguments().getInt("oneFid", -1);
        twoFid = getArguments().getInt("twoFid", -1);
        openFlag = getArguments().getInt("openFlag", -1);
        // getString returns null when no title was stored. The click handler compares with the
        // literal first, so a null title only leaves the notice text empty.
        title = getArguments().getString("title");
        showContent();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_course);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);//刷新监听
        refreshLayout.setOnLoadMoreListener(this);//上拉加载监听
        adapter = new BaseRecyclerAdapter<CourseSetIntroBean>(getActivity(), courseSetIntroBeanList, R.layout.item_course_set) {

            @Override
            protected void convert(Context mContext, BaseViewHolder holder, CourseSetIntroBean setIntroBean, int position) {
                ((TextView) holder.getView(R.id.tv_course_name)).setText(setIntroBean.getName());
                ((TextView) holder.getView(R.id.tv_course_introduce)).setText(setIntroBean.getIntroduce());
                ((TextView) holder.getView(R.id.tv_course_duration)).setText(setIntroBean.getTrainTime() + "课时");
                // processRate is a boxed Integer; setProgress and the comparison with 100 unbox
                // it, so the check compares values, not references. For example, 100 greys the row
                // and hides the badge, while 99 or 0 shows the badge on white.
                Integer processRate = setIntroBean.getProcessRate();
                ((TextView) holder.getView(R.id.tv_progress)).setText(processRate + "%");
                ((ProgressBar) holder.getView(R.id.pb_course)).setProgress(processRate);
                ImageView ivNew = (ImageView) holder.getView(R.id.ivNew);
                if (processRate == 100) {//已完成
                    ivNew.setVisibility(View.INVISIBLE);
                    holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.tag_gray));
                } else {//未完成
                    ivNew.setVisibility(View.VISIBLE);
                    holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }

                // Starts the Glide request only while the host activity exists and is not
                // destroyed.
                FragmentActivity activity = getActivity();
                if (activity != null && !activity.isDestroyed()) {
                    Glide.with(activity).load(setIntroBean.getImage())
                            .apply(mGlideOptions)
                            .into(((ImageView) holder.getView(R.id.iv_preview)));
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            // position must lie inside the adapter's item range before either branch runs.
            if (adapter.getItemCount() > position) {
                if (openFlag == 1) {//开放课程
                    if (courseSetIntroBeanList != null && courseSetIntroBeanList.size() > 0) {
                        CourseSetIntroBean bean = courseSetIntroBeanList.get(position);
                        // Uses the bean's own oneFid and twoFid, plus its id as threeFid, all
                        // parsed from strings, with its name as the title.
                        ARouter.getInstance().build("/KnowledgeCenter/CourseSetActivity")
                                .withInt("oneFid", Integer.valueOf(bean.getOneFid()))
                                .withInt("twoFid", Integer.valueOf(bean.getTwoFid()))
                                .withInt("threeFid", Integer.valueOf(bean.getId()))
                                .withString("title", bean.getName())
                                .navigation();
                    }
                } else if (openFlag == 2) {//不可进入的课程，弹窗提示
                    // A title other than the two known ones leaves the message empty, but the
                    // dialog still shows.
                    String noticeTips = "";
                    if ("中级课程".equals(title)) {
                        noticeTips = "点击中级培训不可进的提示：当前培训不可进入，请确认初级培训是否全部完成，初级资质考试是否已经通过，谢谢！";
                    } else if ("高级课程".equals(title)) {
                        noticeTips = "点击高级培训不可进的提示：当前培训不可进入，请确认初级培训和中级培训是否全部完成，初级资质考试和中级资质考试是否已经通过，谢谢！";
                    }
                    // The dialog is not cancelable, so the user must press OK, and the OK handler
                    // does nothing else.
                    MessageDialog.build((AppCompatActivity) getActivity())
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitle("提示")
                            .setCancelable(false)
                            .setMessage(noticeTips)
                            .setOkButton("确定", (baseDialog, v) -> {
                                return false;
                            })
                            .show();
                }
            }
        });
        // Initial request for page 1 of this level.
        mPresenter.loadCourseSetList(oneFid, twoFid, page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration done in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //刷新完成后调用refreshLayout.a()，是加载完成后调用refreshLayout.b()
        page++;
        // page was incremented before this call, so refreshView appends the next batch.
        mPresenter.loadCourseSetList(oneFid, twoFid, page);
        refreshLayout.b();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //刷新完成后调用refreshLayout.a()，是加载完成后调用refreshLayout.b()
        page = 1;
        // Page 1 makes refreshView drop the previous rows.
        mPresenter.loadCourseSetList(oneFid, twoFid, page);
        refreshLayout.a();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Main-thread subscriber; any RefreshCourseListEvent reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshCourseListEvent event) {
        Logcat.c("刷新课程列表");
        if (event != null) {
            page = 1;
            mPresenter.loadCourseSetList(oneFid, twoFid, page);
        }
    }

    @Override
    public void refreshView(List<CourseSetIntroBean> data) {
        // With 8 old rows and 5 new ones, page 1 leaves 5 rows while page 2 would leave 13.
        if (page == 1 && courseSetIntroBeanList.size() > 0) {
            courseSetIntroBeanList.clear();
        }
        courseSetIntroBeanList.addAll(data);
        adapter.notifyDataSetChanged();
    }
}
