/*
 * Shows one order's claim details: the claim type taken from the order memo, an editable consumer
 * memo and three time fields. setOrderId binds the views first. It then shows the claim cached in
 * MMKV under orderId plus "-claimInfo", or asks the presenter to load the claim when nothing is
 * cached.
 */
package com.aldafen.order.detail.mvp.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldafen.order.R;
import com.aldafen.order.detail.entity.ClaimBean;
import com.aldafen.order.detail.mvp.presenter.ClaimPresenter;
import com.aldafen.order.detail.mvp.view.ClaimView;
import com.tencent.mmkv.MMKV;

/**
 * @description 订单索赔
 */
public class ClaimInfoView extends RelativeLayout implements ClaimView {

    private Context context;
    private ClaimPresenter presenter;
    private TextView claimTypeView;
    private EditText claimInput;
    private TextView homeTimeView;
    private TextView reservationTimeView;
    private TextView expectTimeView;
    private String orderId;

    public ClaimInfoView(Context context) {
        this(context,null);
    }

    public ClaimInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.presenter  = new ClaimPresenter();
        this.presenter.attachView(this.context,this);
        // Views are not looked up here. bindViews runs inside setOrderId, so showClaim must not be
        // called before setOrderId.
        LayoutInflater.from(this.context).inflate(R.layout.layout_claim_view,this,true);

    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        claimTypeView = (TextView)findViewById(R.id.tvClaimType);
        claimInput = (EditText) findViewById(R.id.etClaim);
        homeTimeView = (TextView)findViewById(R.id.tvHomeTime);
        reservationTimeView = (TextView)findViewById(R.id.tvReservationTime);
        expectTimeView = (TextView)findViewById(R.id.tvExpectTime);
    }

    @Override
    public void showClaim(ClaimBean.ContentBean data) {
        String order_memo = data.getOrder_memo();
        // An empty or null memo shows as blank. Otherwise every literal "null" substring is
        // removed, e.g. "null abc" becomes " abc"; the consumer memo below is handled the same
        // way.
        if (TextUtils.isEmpty(order_memo)){
            order_memo = "";
        }else {
            if (order_memo.contains("null")){
                order_memo = order_memo.replaceAll("null","");
            }
        }
        String consumermemo = data.getConsumermemo();
        if (TextUtils.isEmpty(consumermemo)){
            consumermemo = "";
        }else {
            if (consumermemo.contains("null")){
                consumermemo = consumermemo.replaceAll("null","");
            }
        }
        claimInput.setText(consumermemo);
        claimTypeView.setText(order_memo);
        homeTimeView.setText(data.getDoordatetime());
        reservationTimeView.setText(data.getYuyue_time());
        expectTimeView.setText(data.getExpecteddatetime());
    }



    public void setOrderId(String orderId){
        this.orderId = orderId;
        bindViews();
        MMKV mmkv = MMKV.defaultMMKV();
        // On a cache hit the claim is shown directly and the presenter is never called.
        ClaimBean.ContentBean content = mmkv.decodeParcelable(orderId.concat("-").concat("claimInfo"),ClaimBean.ContentBean.class);
        if (content != null){
            showClaim(content);
        }else {
            presenter.loadClaim(orderId);
        }
    }
}
