/*
 * Shows the first-run guide as two banners. The background banner pages three splash images, and
 * the foreground banner has three transparent pages and holds the enter and skip views. Enter or
 * skip routes to /User/LoginActivity and finishes, while the back key is swallowed. init must look
 * up the views first, because both the delegate setup and the data setup use the banner fields.
 */
package com.aldafen.truliva.mvp.launcher;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.leaf.library.StatusBarUtil;
import com.aldafen.library.arouter.ARouterUtils;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.utils.ScreenUtils;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.truliva.R;

/**
 * This is the path WelcomeActivity navigates to when no init data is saved.
 */
@Route(path = "/App/WelcomeGuideActivity")
public class WelcomeGuideActivity extends BaseMvpActivity implements View.OnClickListener {
    private ButtonBgUi enterButton;
    private TextView skipText;
    private BGABanner bannerBackground;
    private BGABanner bannerForeground;

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.a(this);
        showContent();
        initView();
        setupGuideDelegate();
        initBanners();
    }

    public void initView() {
        bannerBackground = findViewById(R.id.banner_guide_background);
        bannerForeground = findViewById(R.id.banner_guide_foreground);
        skipText = findViewById(R.id.tv_guide_skip);
        enterButton = findViewById(R.id.btn_guide_enter);
        enterButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the enter button has this listener; skip is handled through the banner delegate
        // below.
        if(id == R.id.btn_guide_enter){
            ARouterUtils.navigateTo("/User/LoginActivity");
            finish();
        }
    }

    /**
     * 设置引导页代理
     */
    private void setupGuideDelegate() {
        // Both view ids are handed to the foreground banner, and either one leads to
        // onClickEnterOrSkip, which routes to login and finishes.
        bannerForeground.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                ARouterUtils.navigateTo("/User/LoginActivity");
                finish();
            }
        });
    }

    /**
     * 初始化前后景引导页
     */
    private void initBanners() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);

        // 设置数据源
        bannerBackground.setData(new BGALocalImageSize(screenWidth, screenHeight, 720, 1280), ImageView.ScaleType.FIT_CENTER,
                R.drawable.splash1, R.drawable.splash2, R.drawable.splash3);
        // The foreground gets the same size and three pages, matching the background's page count.
        bannerForeground.setData(new BGALocalImageSize(screenWidth, screenHeight, 720, 1280), ImageView.ScaleType.FIT_CENTER,
                android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the white background is reapplied each time the screen returns
        // to the foreground.
        bannerBackground.setBackgroundResource(android.R.color.white);
    }

    @Override
    protected int getContentView() {
        // Must contain the banner, skip and enter ids that initView looks up.
        return R.layout.activity_guide;
    }
}
