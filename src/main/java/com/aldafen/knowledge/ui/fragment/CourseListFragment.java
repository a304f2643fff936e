/*
 * Shows a paged, pull-to-refresh list of courses for three category ids, and opens a course's
 * detail screen on tap. init reads the ids, wires the refresh layout and adapter, and requests
 * page 1. Refresh, load-more, the empty-view click and RefreshCourseListEvent all call the
 * presenter with the shared page counter. refreshView uses that same counter to choose between
 * replacing and appending rows, then posts the content's wd value in a RefreshCourseListNumEvent.
 * The fragment registers with EventBus in onStart and unregisters in onDestroy.
 */
package com.aldafen.knowledge.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.CourseListBean;
import com.aldafen.knowledge.ui.presenter.CourseListPresenter;
import com.aldafen.knowledge.ui.v.ICourseListView;
import com.aldafen.library.base.BaseMvpFragment;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.event.RefreshCourseListEvent;
import com.aldafen.library.event.RefreshCourseListNumEvent;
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

@CreatePresenter(presenter = CourseListPresenter.class)
public class CourseListFragment extends BaseMvpFragment<CourseListPresenter> implements ICourseListView, OnRefreshListener, OnLoadMoreListener {
    @PresenterVariable
    CourseListPresenter mPresenter;
    private RequestOptions mGlideOptions = new RequestOptions().centerCrop().priority(Priority.HIGH);
    /**
     * Category ids from the arguments, reused for every load and passed on to the detail screen.
     */
    private int oneFid;
    private int twoFid;
    private int threeFid;
    private SmartRefreshLayout refreshLayout;
    private BaseRecyclerAdapter<CourseListBean.ContentBean.ListBean> adapter;
    /**
     * Page of the latest request: 1 rebuilds the list, and higher pages append to it. refreshView
     * reads it after the presenter answers, so it must still hold the requested page then.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter; rows change by mutating this list and then calling
     * notifyDataSetChanged.
     */
    private List<CourseListBean.ContentBean.ListBean> courseBeanList = new ArrayList<>();

    public static CourseListFragment newInstance(int oneFid, int twoFid, int threeFid) {
        Bundle bundle = new Bundle();
        bundle.putInt("oneFid", oneFid);
        bundle.putInt("twoFid", twoFid);
        bundle.putInt("threeFid", threeFid);
        CourseListFragment result = new CourseListFragment();
        result.setArguments(bundle);
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_list;
    }

    @Override
    protected void init() {
        oneFid = getArguments().getInt("oneFid", -1);
        twoFid = getArguments().getInt("twoFid", -1);
        threeFid = getArguments().getInt("threeFid", -1);
        // Shows content at once; the empty and error states come later through the presenter
        // callbacks.
        showContent();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);//刷新监听
        refreshLayout.setOnLoadMoreListener(this);//上拉加载监听
        adapter = new BaseRecyclerAdapter<CourseListBean.ContentBean.ListBean>(getActivity(), courseBeanList, R.layout.item_course) {

            @Override
            protected void convert(Context mContext, BaseViewHolder holder, CourseListBean.ContentBean.ListBean bean, int position) {
                FragmentActivity activity = getActivity();
                if (activity != null && !activity.isDestroyed()) {
                    Glide.with(activity).load(bean.getImage())
                            .apply(mGlideOptions)
                            .placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon).into(((ImageView) holder.getView(R.id.iv_preview)));
                }

                ((TextView) holder.getView(R.id.tv_course_name)).setText(bean.getName());
                ((TextView) holder.getView(R.id.tv_course_introduce)).setText(bean.getMemo());
                ImageView ivNew = (ImageView) holder.getView(R.id.ivNew);
                TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
                // A value of 1 greys the row, hides the new badge and shows "已完成". A value of 2
                // shows the badge on white with "未开始". Any other value leaves the text, badge and
                // background as they were for the row this recycled holder last showed.
                int complete = bean.getComplete();
                if (complete == 1) {
                    tvStatus.setText("已完成");
                    ivNew.setVisibility(View.INVISIBLE);
                    holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.tag_gray));
                } else if (complete == 2) {
                    tvStatus.setText("未开始");
                    ivNew.setVisibility(View.VISIBLE);
                    holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // The bounds check ignores a click whose position lies beyond the current rows, for
        // example after a refresh has cleared the list.
        adapter.setOnItemClickListener((view, position) -> {
            if (adapter.getItemCount() > position && courseBeanList != null && courseBeanList.size() > 0) {
                CourseListBean.ContentBean.ListBean bean = courseBeanList.get(position);
                // Passes the course id, image URL and name to the detail route, along with all
                // three category ids.
                ARouter.getInstance().build("/KnowledgeCenter/CourseDetailActivity")
                        .withString("id", bean.getId())
                        .withString("imgUrl", bean.getImage())
                        .withString("title", bean.getName())
                        .withInt("oneFid", oneFid)
                        .withInt("twoFid", twoFid)
                        .withInt("threeFid", threeFid)
                        .navigation();
            }
        });
        // The first load asks for page 1, since page starts at 1.
        mPresenter.loadCourseList(oneFid, twoFid, threeFid, page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onStart; the isRegistered check there keeps repeated
        // onStart calls from registering twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //刷新完成后调用refreshLayout.a()，是加载完成后调用refreshLayout.b()
        page++;
        // Requests the next page. page was already incremented, so refreshView sees a value above
        // 1 and appends.
        mPresenter.loadCourseList(oneFid, twoFid, threeFid, page);
        refreshLayout.b();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //刷新完成后调用refreshLayout.a()，是加载完成后调用refreshLayout.b()
        page = 1;
        // Resetting page to 1 makes refreshView clear the old rows before adding the new ones.
        mPresenter.loadCourseList(oneFid, twoFid, threeFid, page);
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
     * Runs on the main thread. Any RefreshCourseListEvent posted elsewhere reloads the list from
     * page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshCourseListEvent event) {
        if (event != null) {
            page = 1;
            mPresenter.loadCourseList(oneFid, twoFid, threeFid, page);
        }
    }

    @Override
    public void refreshView(List<CourseListBean.ContentBean.ListBean> listBeans, CourseListBean.ContentBean contentBean) {
        // With 10 old rows, page 1 clears them and then adds the new batch, while page 2 keeps the
        // 10 and appends. An empty batch on page 1 still clears the list.
        if (page == 1 && courseBeanList.size() > 0) {
            courseBeanList.clear();
        }
        courseBeanList.addAll(listBeans);
        // Redraws every row, then posts the content's wd value as a string; contentBean must be
        // non-null here.
        adapter.notifyDataSetChanged();
        //发送通知
        EventBus.getDefault().post(new RefreshCourseListNumEvent(String.valueOf(contentBean.getWd())));
    }

    @Override
    public void showEmptyDataView() {
        showEmptyData();
        // Turns the empty view into a retry that reloads page 1.
        findViewById(R.id.ll_empty_data).setOnClickListener(v -> {
            page = 1;
            mPresenter.loadCourseList(oneFid, twoFid, threeFid, page);
        });
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        // Shows the dialog only while the fragment is attached. Its OK button closes the host
        // activity, so an error ends this screen instead of offering a retry.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            MessageDialog.build(activity)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitle("提示")
                    .setMessage(errorMsg)
                    .setOkButton("确定", (baseDialog, v) -> {
                        getActivity().finish();
                        return false;
                    })
                    .show();
        }
    }
}
