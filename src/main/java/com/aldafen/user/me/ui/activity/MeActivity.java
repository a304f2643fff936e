/*
 * Shows a personal profile page. init makes the bottom bar visible, looks up the views, asks the
 * presenter for user info and selects tab 4. The presenter later calls loadMeInfo, which copies
 * each text field into its view and loads the avatar with Glide. onPause and onResume pause and
 * resume this activity's Glide requests.
 */
package com.aldafen.user.me.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.user.R;
import com.aldafen.user.bean.UserInfoBean;
import com.aldafen.user.presenter.MePresenter;
import com.aldafen.user.v.MeView;

/**
 * description：个人信息
 */
@CreatePresenter(presenter = {MePresenter.class})
@Route(path = "/UserCenter/MeActivity")
public class MeActivity extends BaseMvpActivity implements MeView {
    @PresenterVariable
    private MePresenter mMePresenter;
    private ImageView mIvBack;
    private TextView mTvRight, mTvZizhi, mTvNo, mTvTel, mTvName, mTvCompany, mTvTitle, mTvStartTime, mTvEndTime;
    private ImageView mIvPerson;

    /**
     * 初始化控件
     */
    private void initView() {
        mTvTitle = findViewById(R.id.tvTitle);
        mTvTitle.setText("个人信息");
        mIvBack = findViewById(R.id.ivBack);
        mTvTitle = findViewById(R.id.tvTitle);
        mIvBack.setOnClickListener(v -> finish());
        mTvRight = findViewById(R.id.tvRight);
        mTvZizhi = findViewById(R.id.tvZizhi);
        mTvNo = findViewById(R.id.tvNo);
        mTvTel = findViewById(R.id.tvTel);
        mIvPerson = findViewById(R.id.ivPerson);
        mTvName = findViewById(R.id.tvName);
        mTvCompany = findViewById(R.id.tvCompany);
        mTvStartTime = findViewById(R.id.tvStartTime);
        mTvEndTime = findViewById(R.id.tvEndTime);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_me;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        getBottomView().setVisibility(View.VISIBLE);
        initView();
        mMePresenter.loadUserInfo();
        showTab(4);
    }

    /**
     * 绑定请求数据事件
     *
     * @param userInfoBean 返回数据
     */
    @Override
    public void loadMeInfo(UserInfoBean.ContentBean userInfoBean) {
        // Each view receives the bean's string as is. The start and end times are not reformatted.
        mTvZizhi.setText(userInfoBean.getPosition());
        mTvNo.setText(userInfoBean.getCsm_no());
        mTvTel.setText(userInfoBean.getService_phone());
        mTvName.setText(userInfoBean.getName());
        mTvCompany.setText(userInfoBean.getCompany());
        mTvStartTime.setText(userInfoBean.getBegindatetime());
        mTvEndTime.setText(userInfoBean.getEnddatetime());
        //用户头像
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_icon)
                .error(R.drawable.default_icon)
                .dontAnimate()
                .centerCrop();
        // The default icon is used both while the avatar loads and if loading fails. centerCrop
        // fills the view without stretching the image.
        String image_url = userInfoBean.getWx_pic();
        // Glide.with rejects an activity that is already destroyed, so a response that arrives
        // after the page has closed is skipped. An empty URL skips loading entirely.
        if (!TextUtils.isEmpty(image_url) && !this.isDestroyed()) {
            Glide.with(this).load(image_url).apply(options).into(mIvPerson);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Image loads for this activity stop while it is not in the foreground, and onResume
        // restarts them.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }
}
