/*
 * Shows a course set's introduction. newInstance packs three ids into the arguments, and init
 * reads them back and asks the presenter to load the intro. The results come back through
 * refreshView, which fills the image, the text fields and the outline list, or through
 * quitBecauseNoData, which closes the host activity. Two tab labels switch between a detail panel
 * and the outline list. The start button forwards its click to the host activity, which has to
 * implement OnStartBtnClickListener.
 */
package com.aldafen.knowledge.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.train.CourseSetIntroBean;
import com.aldafen.knowledge.ui.presenter.CourseIntroPresenter;
import com.aldafen.knowledge.ui.v.ICourseIntroView;
import com.aldafen.library.base.BaseMvpFragment;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;

/**
 * 课程介绍
 */
@CreatePresenter(presenter = CourseIntroPresenter.class)
public class CourseIntroFragment extends BaseMvpFragment<CourseIntroPresenter> implements ICourseIntroView {

    @PresenterVariable
    CourseIntroPresenter mPresenter;

    private TextView mDetailTv;
    private TextView mOutlineTv;
    private View mDetailVg;
    private RecyclerView mCompendiumRv;
    /**
     * Shared Glide options with center-crop and high priority; refreshView adds the placeholder
     * and error images on each request.
     */
    private RequestOptions mGlideOptions = new RequestOptions().centerCrop().priority(Priority.HIGH);

    /**
     * The keys "oneFid", "twoFid" and "kcId" must match the ones init reads; any key that is
     * missing there falls back to -1.
     */
    public static CourseIntroFragment newInstance(int oneFid, int twoFid, int kcId) {
        Bundle args = new Bundle();
        args.putInt("oneFid", oneFid);
        args.putInt("twoFid", twoFid);
        args.putInt("kcId", kcId);
        CourseIntroFragment fragment = new CourseIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles both tab labels, letting the clicked id decide the selected, bold label and which
     * view is shown. For example, a click on tv_outline unselects tv_detail, sets it to normal
     * weight, hides vg_detail and shows rv_compendium.
     */
    private void onFuncTextClick(View v) {
        mDetailTv.setSelected(v.getId() == R.id.tv_detail);
        mOutlineTv.setSelected(v.getId() == R.id.tv_outline);
        mDetailTv.setTypeface(v.getId() == R.id.tv_detail ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        mOutlineTv.setTypeface(v.getId() == R.id.tv_outline ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        mDetailVg.setVisibility(v.getId() == R.id.tv_detail ? View.VISIBLE : View.GONE);
        mCompendiumRv.setVisibility(v.getId() == R.id.tv_outline ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_intro;
    }

    @Override
    protected void init() {
        mDetailTv = (TextView) findViewById(R.id.tv_detail);
        mOutlineTv = (TextView) findViewById(R.id.tv_outline);
        mDetailVg = findViewById(R.id.vg_detail);
        mCompendiumRv = (RecyclerView) findViewById(R.id.rv_compendium);

        mDetailTv.setOnClickListener(v -> onFuncTextClick(v));
        mOutlineTv.setOnClickListener(v -> onFuncTextClick(v));
        // Starts in the detail-tab state. The visibility of vg_detail and rv_compendium comes from
        // the layout until a tab is clicked.
        mDetailTv.setSelected(true);
        mDetailTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        findViewById(R.id.btn_start_study).setOnClickListener(v -> {
            // The host activity is cast to the listener, so any activity hosting this fragment
            // must implement OnStartBtnClickListener or the click throws ClassCastException.
            OnStartBtnClickListener listener = (OnStartBtnClickListener) getActivity();
            listener.onStartButtonClick();
        });

        int oneFid = getArguments().getInt("oneFid", -1);
        int twoFid = getArguments().getInt("twoFid", -1);
        int kcId = getArguments().getInt("kcId", -1);
        // The same ids from newInstance are passed straight to the presenter, with -1 for any that
        // are absent.
        mPresenter.loadCourseIntro(oneFid, twoFid, kcId);
    }

    @Override
    public void quitBecauseNoData() {
        // Closes the whole host screen instead of showing an empty state.
        getActivity().finish();
    }

    @Override
    public void refreshView(CourseSetIntroBean bean) {
        showContent();
        Activity activity = getActivity();
        // Skips the image when the fragment is detached or its activity is destroyed, because
        // Glide rejects requests for a destroyed activity.
        if (activity != null && !activity.isDestroyed()) {
            Glide.with(this).load(bean.getImage())
                    .apply(mGlideOptions)
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon).into(((ImageView) findViewById(R.id.iv_course)));
        }

        ((TextView) findViewById(R.id.tv_target)).setText(bean.getDetails());
        ((TextView) findViewById(R.id.tv_plan)).setText(bean.getPlan());
        ((TextView) findViewById(R.id.tv_intro)).setText(bean.getIntroduce());

        // A new adapter is built on each refreshView and replaces the previous outline rows as a
        // whole; each row shows the compendium string at its position.
        mCompendiumRv.setAdapter(
                new BaseRecyclerAdapter<String>(getActivity(),
                        bean.getCompendium(), R.layout.item_course_plan) {
                    @Override
                    protected void convert(Context mContext, BaseViewHolder holder, String model, int position) {
                        ((TextView) holder.getView(R.id.tv_course_plan)).setText(bean.getCompendium().get(position));
                    }
                }
        );
        // Sets the layout manager after the adapter; the list lays out once both are present.
        mCompendiumRv.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
    }

    /**
     * Contract that the host activity must fulfil for the start button to work.
     */
    public interface OnStartBtnClickListener {

        void onStartButtonClick();
    }
}
