/*
 * Lets the user edit an order's remark, caching every edit locally and sending it to the server
 * when asked. setOrderId binds the edit field and adds a debounced watcher that writes the text to
 * MMKV under "remarkInfo" plus the order id. It then fills the field from that cache or, when the
 * cache is empty, from the RemarkPresenter, which hands text back through showRemark. While the
 * view is attached, a SaveMarkEvent with the save tag triggers saveRemark, which posts the trimmed
 * text as an encrypted request. setOrderId must run before showRemark or saveRemark, since it is
 * what binds the edit field.
 */
package com.aldafen.order.detail.mvp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.aldafen.library.event.SaveMarkEvent;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.order.R;
import com.aldafen.order.detail.mvp.presenter.RemarkPresenter;
import com.aldafen.order.detail.mvp.view.RemarkView;
import com.aldafen.order.list.entity.ResponseBean;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompleteRemarkView extends LinearLayout implements RemarkView {

    private Context context;
    private EditText remarkEdit;

    public CompleteRemarkView(Context context) {
        this(context, null);
    }

    private RemarkPresenter presenter;

    /**
     * 构造
     */
    public CompleteRemarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The presenter is attached before the layout is inflated; the edit field is not looked up
        // here but later, in setOrderId.
        presenter = new RemarkPresenter();
        presenter.attachView(this.context, this);
        LayoutInflater.from(this.context).inflate(R.layout.layout_remark, this, true);
    }

    private String remarkText;

    /**
     * Called from setOrderId; binds the remark field and adds the debounce watcher.
     */
    private void initTextWatcher() {

        remarkEdit = (EditText) findViewById(R.id.etRemark);
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change cancels the pending save and schedules a new one, so typing "abc"
                // quickly gives a single write about 800 ms after the last key, holding "abc".
                if (saveRunnable != null) {
                    handler.removeCallbacks(saveRunnable);
                }
                remarkText = s.toString(); //remark
                handler.postDelayed(saveRunnable, 800);
            }
        });
    }

    /**
     * Created on the constructing thread, so the delayed save runs on that thread's looper.
     */
    private Handler handler = new Handler();
    // 延迟缓存备注内容
    private Runnable saveRunnable = ()->{
            // Reads orderId and remarkText when it runs, not when it was scheduled, so it stores
            // the latest text under the current order's key.
            MMKV.defaultMMKV().encode("remarkInfo" + this.orderId, remarkText);
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because registering the same subscriber twice with EventBus throws; it is
        // removed again on detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveMarkEvent(SaveMarkEvent event) {
        if (event == null) {
            return;
        }
        String tag = event.getTag();
        // Only the save-remark tag triggers a save; any other tag is ignored.
        if ("保存备注".equals(tag)) {
            saveRemark();
        }
    }

    private String orderId;

    @SuppressLint("ClickableViewAccessibility")
    public void setOrderId(String orderId) {
        this.orderId = orderId;
        initTextWatcher();

        // The listener returns false, so touches still reach the field; when the MMKV flag keyed
        // by the order id is false, typing is disabled by dropping the key listener and a toast
        // says the current state allows no edits.
        remarkEdit.setOnTouchListener((view, event)->{
                if (!MMKV.defaultMMKV().decodeBool(orderId)) {
                    remarkEdit.setKeyListener(null);
                    ToastUtils.showInfoToast("当前状态不可操作", true);
                }
                return false;

        });
        // A non-empty cached draft wins over the server copy; only an empty or missing draft asks
        // the presenter to load.
        String remarkInfo = MMKV.defaultMMKV().decodeString("remarkInfo" + orderId);
        if (!TextUtils.isEmpty(remarkInfo)) {
            remarkEdit.setText(remarkInfo);
        } else {
            presenter.loadRemark(orderId);
        }


    }

    /**
     * @decription 保存备注
     */
    public void saveRemark() {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        // The order id sent is read from the MMKV key other_order_id, not taken from the orderId
        // field.
        String mOrderId = mmkv.decodeString("other_order_id");

        Map<String, String> map = new HashMap<>();
        map.put("other_order_id", mOrderId);
        map.put("memo", remarkEdit.getText().toString().trim());
        String json = gson.toJson(map);
        // The JSON map is DES-encrypted, then URL-encoded as UTF-8, and sent as the jsonstr form
        // field together with cmd 535, uid and token.
        String encrypt = DESUtils.getInstance().encrypt(json);
        try {
            String encode = URLEncoder.encode(encrypt, "utf-8");
            PostRequest<String> postRequest = OkGo.<String>post(hostUrl)
                    .tag(this);
            postRequest.params("cmd", 535);
            postRequest.params("uid", uid);
            postRequest.params("token", token);
            postRequest.params("jsonstr", encode);

            postRequest.execute(new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    ToastUtils.showInfoToast("保存备注失败", true);
                }

                @Override
                public void onSuccess(Response<String> response) {
                    // Success shows nothing; a toast appears only on a network error, a body that
                    // fails to parse, a null result or a status other than 1.
                    String body = response.body();
                    try {
                        ResponseBean responseBean = gson.fromJson(body, ResponseBean.class);
                        if (responseBean == null || responseBean.getStatus() != 1) {
                            ToastUtils.showInfoToast("保存备注失败", true);
                        }
                    } catch (JsonSyntaxException e) {
                        ToastUtils.showInfoToast("保存备注失败", true);
                    }
                }
            });


        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime supports, so this branch exists only to
            // satisfy the checked exception.
            e.printStackTrace();
        }
    }

    @Override
    public void showRemark(String remark) {
        // Setting the text fires the watcher, so a remark loaded by the presenter is also cached
        // after the delay.
        remarkEdit.setText(remark);
    }
}
