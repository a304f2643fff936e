/*
 * Shows the exam centre: a banner of images and four buttons that each open ExamTypeActivity for
 * one exam type. init wires the back button and asks ExamCenterPresenter to load. The presenter
 * answers through refreshView and refreshBanner. Each of these switches to the content view
 * itself, so whichever arrives first reveals the screen.
 */
package com.aldafen.knowledge.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.BannerBean;
import com.aldafen.knowledge.bean.examination.ExamTypeBean;
import com.aldafen.knowledge.ui.presenter.ExamCenterPresenter;
import com.aldafen.knowledge.ui.v.IExamCenterView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.constant.ExamTypeEnum;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;

import java.util.List;

@CreatePresenter(presenter = ExamCenterPresenter.class)
@Route(path = "/KnowledgeCenter/ExamCenterActivity")
public class ExamCenterActivity extends BaseMvpActivity<ExamCenterPresenter> implements IExamCenterView {

    @PresenterVariable
    ExamCenterPresenter mPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_exam_center;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        mPresenter.loadExamCenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Glide loads pause while the screen is hidden and resume in onResume.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    @Override
    public void refreshView(List<ExamTypeBean> examTypeBeans) {
        showContent();
        // Each button passes its ExamTypeEnum code under the "examType" key. The list argument
        // does not change which buttons are wired.
        findViewById(R.id.btn_practice_questions).setOnClickListener(v -> ARouter.getInstance().build("/KnowledgeCenter/ExamTypeActivity").withInt("examType", ExamTypeEnum.EXERCISES.getCode()).navigation());
        findViewById(R.id.btn_wrong_book).setOnClickListener(v -> ARouter.getInstance().build("/KnowledgeCenter/ExamTypeActivity").withInt("examType", ExamTypeEnum.WRONG_BOOK.getCode()).navigation());
        findViewById(R.id.btn_mock_exam).setOnClickListener(v -> ARouter.getInstance().build("/KnowledgeCenter/ExamTypeActivity").withInt("examType", ExamTypeEnum.MOCK_EXAM.getCode()).navigation());
        findViewById(R.id.btn_qualification_exam).setOnClickListener(v -> ARouter.getInstance().build("/KnowledgeCenter/ExamTypeActivity").withInt("examType", ExamTypeEnum.APTITUDE_EXAM.getCode()).navigation());
    }

    @Override
    public void refreshBanner(List<BannerBean> bannerBeans) {
        showContent();
        BGABanner mBGABanner = findViewById(R.id.banner);
        // Built once and shared by every banner item: placeholder and error image, no animation,
        // centre-cropped.
        final RequestOptions options = new RequestOptions().placeholder(R.drawable.default_icon).error(R.drawable.default_icon).dontAnimate().centerCrop();
        mBGABanner.setAdapter(new BGABanner.Adapter<ImageView, BannerBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerBean model, int position) {
                // A null model, an empty image URL or a destroyed activity skips the load and
                // leaves the item view as it was. Glide rejects requests for a destroyed activity.
                if (model != null) {
                    String imageUrl = model.getImage();
                    if (!TextUtils.isEmpty(imageUrl) && !isDestroyed()) {
                        Glide.with(ExamCenterActivity.this).load(imageUrl).apply(options).into(itemView);
                    }
                }
            }
        });
        // Each bean in the list is handed to fillBannerItem as the model for its page.
        mBGABanner.setData(bannerBeans, null);
    }
}
