/*
 * Acts as the launch screen: it stores the host URL in MMKV, then chooses between the guide and
 * the login screen. With no saved init data it routes straight to /App/WelcomeGuideActivity.
 * Otherwise it shows the logo, plays a two-second scale-up and routes to /User/LoginActivity when
 * the animation ends. Both branches finish the activity after navigating, and the back key is
 * swallowed throughout.
 */
package com.aldafen.truliva.mvp.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.com.superLei.aoparms.common.utils.ArmsPreference;

import com.leaf.library.StatusBarUtil;
import com.aldafen.library.arouter.ARouterUtils;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.constant.Constants;
import com.aldafen.truliva.R;
import com.aldafen.truliva.entity.InitData;
import com.tencent.mmkv.MMKV;

public class WelcomeActivity extends BaseMvpActivity {
    private ImageView logoView;

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.a(this);
        // Runs on every launch before the branch, so the stored value is always replaced, even
        // when the guide screen follows.
        MMKV.defaultMMKV().encode("hostUrl",Constants.baseUrl + "/aldafen_project_app_az/index.php?s=/home/Appjson/getAppJson");
        InitData initData = getInitData();
        if(initData == null){
            ARouterUtils.navigateTo("/App/WelcomeGuideActivity");
            // Finishing after navigating keeps the welcome screen out of the back stack.
            finish();
        }else{
            // logoView is assigned only in this branch, so showLogo must not run before this line.
            logoView = findViewById(R.id.iv_entry);
            showContent();
            showLogo();
        }
    }

    public InitData getInitData() {
       return  ArmsPreference.a(this,"init",null);
    }

    private void showLogo() {
        logoView.setImageResource(R.drawable.welcomimg1);
        playEntryAnimation();
    }

    private void playEntryAnimation() {
        // Both axes scale from 0.8 to 1.0; for example, a 200 px logo grows from 160 px to 200 px
        // over the 2000 ms set below.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(logoView, "scaleX", 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(logoView, "scaleY", 0.8f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(2000).play(scaleX).with(scaleY);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 跳转到登录页
                ARouterUtils.navigateTo("/User/LoginActivity");
                finish();
            }
        });

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_welcome;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press so the user cannot leave mid-animation; other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
