/*
 * Shows the knowledge-base screen, with an image carousel at the top and four cards that each open
 * a detail screen. On start, init posts a request built from the stored session values, then binds
 * the views. The response arrives later in a callback. When that response holds banner entries,
 * their image URLs are collected into bannerImages and setupBanner hands them to the carousel. The
 * carousel loads each page's picture with Glide, and Glide requests are paused and resumed with
 * the activity's lifecycle.
 */
package com.aldafen.knowledge.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.KnowledgeBannerBean;
import com.aldafen.knowledge.ui.v.IKnowledgeView;
import com.aldafen.library.base.BaseMvpActivity;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The route path lets ARouter open this screen by that string instead of by class reference.
 */
@Route(path = "/KnowledgeCenter/KnowledgeActivity")
public class KnowledgeActivity extends BaseMvpActivity implements IKnowledgeView  {

    private BGABanner banner;
    private List<String> bannerImages =  new ArrayList<>();

    private BGABanner bannerCopy; //轮播
    private List<String> bannerTitles =  new ArrayList<>();

    private TextView titleView;

    @Override
    public void init(Bundle savedInstanceState) {
        // Shows the base layout's content, makes its bottom bar visible and selects tab index 2
        // before loading data and binding views.
        showContent();
        getBottomView().setVisibility(View.VISIBLE);
        showTab(2);
        // initData only starts the request, so views bound right after it are in place before the
        // callback normally runs.
        initData();
        initView();

    }

    private void initData(){
        // The host URL, uid and token come from the default MMKV store, so they must have been
        // saved there before this screen opens.
        MMKV kv = MMKV.defaultMMKV();
        String uid = kv.decodeString("uid");
        String token = kv.decodeString("token");
        String hostUrl = kv.decodeString("hostUrl");
        // Sends cmd 617 as a form parameter with the session values, and tag(this) lets OkGo
        // cancel these requests by this activity.
        OkGo.<String>post(hostUrl).tag(this)
                .params("cmd", 617)
                .params("uid", uid)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        // An empty body ends the handling, and the carousel stays unset.
                        if (data == null || data.equals("")) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Gson parsing runs only when "content" is a JSON object, so a missing
                            // or non-object "content" also leaves the carousel empty.
                            if (jsonObject.has("content") && jsonObject.get("content") instanceof JSONObject) {
                                KnowledgeBannerBean bannerBean = new Gson().fromJson(data, KnowledgeBannerBean.class);
                                if (bannerBean.getContent() == null) {
                                    return;
                                }

                                List<KnowledgeBannerBean.ContentBean.BannerBean> list = bannerBean.getContent().getBanner();
                                // setupBanner runs only when at least one banner entry came back.
                                if (list != null && list.size() > 0) {
                                    for(int i = 0; i < list.size(); i++){
                                        KnowledgeBannerBean.ContentBean.BannerBean bean = list.get(i);
                                        bannerImages.add(bean.getImage());
                                    }
                                    setupBanner();
                                }
                            }
                        } catch (Exception e) {
                            // Malformed JSON is only logged, so the screen stays usable without a
                            // carousel.
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void initView(){
        banner = findViewById(R.id.banner);
        titleView = findViewById(R.id.tvTitle);
        titleView.setText("知识库");
        findViewById(R.id.ivBack).setOnClickListener(v -> {
            finish();
        });
        bannerCopy = findViewById(R.id.banner);
        // Each card starts its own screen with an explicit intent, and this activity stays on the
        // back stack.
        findViewById(R.id.card_fault).setOnClickListener(v -> {
            Intent intent = new Intent(this,FaultActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.card_price).setOnClickListener(v -> {
            Intent intent = new Intent(this,ChargePriceActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.card_data).setOnClickListener(v -> {
            Intent intent = new Intent(this,ProductDataActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.card_boom).setOnClickListener(v -> {
            Intent intent = new Intent(this,ProductBomActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_knowledge;
    }

    //暂停图片加载请求
    @Override
    protected void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    //恢复图片加载请求
    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    private void setupBanner() {
        // Hands the collected image URLs to the carousel, one page per URL.
        banner.setData(bannerImages, bannerTitles);
        // The same default icon serves as placeholder and as error image, and centerCrop fills the
        // page view.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.default_icon).error(R.drawable.default_icon).dontAnimate().centerCrop();
        banner.setAdapter((BGABanner.Adapter<ImageView, String>) (banner, itemView, model, position) -> {
            // Glide rejects loads for a destroyed activity, so empty URLs and late page binds
            // after destruction are skipped.
            if (!TextUtils.isEmpty(model) && !isDestroyed()) {
                Glide.with(this).load(model).apply(options).into(itemView);
            }
        });
    }
}
