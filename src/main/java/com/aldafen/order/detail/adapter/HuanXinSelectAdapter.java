/*
 * Shows a list of item rows under an optional header view and lets the user set each row's source
 * and extra amount, or add a new row from a scanned code. When a row is bound, its add button is
 * wired to an OnListener fee dialog or to an onClickListener pick callback, and its scan button to
 * startScan. The dialog's nested listeners share the adapter's popup fields and popupItems, and
 * they report through OnListener.onFeeEdited. A scan passes through decodeQrCode or the live
 * scanner to submitCardNo, which posts the code and hands a newly built bean to
 * OnListener.onFeeAdded. setOrderVo and setListener(OnListener) must be called before a scan
 * result arrives, and the context must be an AppCompatActivity for the dialogs.
 */
package com.aldafen.order.detail.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.HtmlStrUtil;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.order.R;
import com.aldafen.order.detail.entity.CompleteOrderVo;
import com.aldafen.order.detail.entity.HexiaoBean;
import com.aldafen.order.detail.entity.HuanXingBean;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.devilsen.czxing.Scanner;
import me.devilsen.czxing.code.BarcodeReader;
import me.devilsen.czxing.code.CodeResult;
import me.devilsen.czxing.util.BarCodeUtil;
import me.devilsen.czxing.view.ScanActivityDelegate;

public class HuanXinSelectAdapter extends RecyclerView.Adapter {

    /**
     * SourceClickListener rebuilds these three popup fields on every tap of a dialog's source
     * label, so they only ever hold the most recent popup.
     */
    PopupWindow popupWindow;
    ListView popupListView;
    ArrayAdapter<String> popupAdapter;
    /**
     * showFeeDialog and ConfirmClickListener cast this to AppCompatActivity; scanning, inflation
     * and resource lookups also use it as a plain Context.
     */
    Context context;
    /**
     * Starts empty; setItems replaces the reference, addItems appends into whichever list is
     * current, and getItems hands out that same list.
     */
    private List<HuanXingBean.ContentBean.ListBean> items = new ArrayList<>();
    private View headView;
    /**
     * Receives fee edits and scanned beans, and also decides in onBindViewHolder whether the add
     * and scan buttons get their fee and scan handlers.
     */
    OnListener listener;

    public HuanXinSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // With a header the count is one more than items, e.g. 3 items give 4 rows.
        return (headView == null) ? items.size() : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 means the header and occurs only at position 0 while headView is set; every other
        // row is type 1, and onCreateViewHolder and onBindViewHolder both branch on this.
        if (headView == null) {
            return 1;
        } else {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The header row carries no data, so there is nothing to bind.
        if (type == 0) {
            return;
        } else {
            // The header offset is removed here, so with a header, row 1 reads items index 0.
            int dataPosition = getDataPosition(holder);
            HuanXingBean.ContentBean.ListBean bean = items.get(dataPosition);
            if (holder instanceof ContentViewHolder) {
                ContentViewHolder viewHolder = (ContentViewHolder) holder;
                viewHolder.nameView.setText(bean.getGrade_name());
                viewHolder.codeEdit.setText(bean.getCss_item_code());
                // The spec column always shows the same fixed quantity text rather than a bean
                // field.
                viewHolder.specView.setText("1个");
                viewHolder.priceView.setText(bean.getFilter_price());
                // A pick listener (the self-built maintenance form's add-filter dialog) takes the
                // row's add button instead.
                if (selectListener != null) {
                    viewHolder.addView.setVisibility(View.VISIBLE);
                    viewHolder.addView.setOnClickListener(view -> selectListener.onSelectClick(bean, dataPosition, view));
                }
                // Without an OnListener nothing would receive fee edits or scanned beans, so the
                // fee dialog and the scan button are left unwired.
                if (listener == null) {
                    return;
                }
                // When both listeners are set, this replaces the pick callback set above, so the
                // add button opens the fee dialog.
                viewHolder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showFeeDialog(listener, dataPosition, bean);
                    }
                });

                // A scan does not edit this row; its result arrives as a new bean through
                // submitCardNo and onFeeAdded.
                viewHolder.scanView.setOnClickListener(view -> startScan(context));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // headView is checked again because type 0 is only meaningful while a header is set.
        if (headView != null && viewType == 0) {
            return new HeadViewHolder(headView);
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_huanxin_select, parent, false);
        return new ContentViewHolder(itemView);
    }

    /**
     * onFeeEdited gets the items index and the bean already updated by ConfirmClickListener;
     * onFeeAdded gets a new bean built from a scan reply.
     */
    public interface OnListener{
        void onFeeEdited(int index,HuanXingBean.ContentBean.ListBean bean);
        void onFeeAdded(HuanXingBean.ContentBean.ListBean bean);
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * A recommended filter picked with the row's add button: the bean, its index in getItems() and
     * the button.
     */
    public interface onClickListener {
        void onSelectClick(HuanXingBean.ContentBean.ListBean item, int position, View view);
    }

    /**
     * Set by the onClickListener overload of setListener; when non-null, binding makes the add
     * button visible and routes its clicks here.
     */
    onClickListener selectListener;

    public void setListener(onClickListener listener) {
        this.selectListener = listener;
    }

    /**
     * Returns the live list, so changes made by callers appear after the next notify.
     */
    public List<HuanXingBean.ContentBean.ListBean> getItems() {
        return items;
    }

    public void setItems(List<HuanXingBean.ContentBean.ListBean> list) {
        // Keeps the caller's list without copying, so later addItems calls append into it.
        items = list;
        notifyDataSetChanged();
    }

    public void setHeadView(View headView) {
        this.headView = headView;
        // Announces one new row at position 0; every item then sits one layout position later, and
        // getDataPosition subtracts one to compensate.
        notifyItemInserted(0);
    }

    private CompleteOrderVo orderVo;
    /**
     * submitCardNo reads getFid() from this for the gd_service_id field, so it must be set before
     * a scan result is submitted.
     */
    public void setOrderVo(CompleteOrderVo orderVo) {
        this.orderVo = orderVo;
    }

    public void addItems(List<HuanXingBean.ContentBean.ListBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Opens a non-cancelable dialog to pick the row's source and amount. The context is cast to
     * AppCompatActivity, so it must be one. ConfirmClickListener writes the result into the
     * bean.
     */
    private void showFeeDialog(OnListener listener, final int position, final HuanXingBean.ContentBean.ListBean bean) {
        // Inside the layout callback each button gets its own nested listener; only the confirm
        // listener changes the bean.
        CustomDialog.show((AppCompatActivity) context, R.layout.layout_lvxin_dialog, (dialog, v) -> {
            final TextView typeView = (TextView) v.findViewById(R.id.tvResource);
            final EditText amountEdit = (EditText) v.findViewById(R.id.etAmount);
            final LinearLayout layoutView = (LinearLayout) v.findViewById(R.id.llAmount);
            final Button cancel = (Button) v.findViewById(R.id.btCancle);
            final Button sure = (Button) v.findViewById(R.id.btSure);
            typeView.setOnClickListener(new SourceClickListener(this, typeView, layoutView));

            cancel.setOnClickListener(new CancelClickListener(this, dialog));

            sure.setOnClickListener(new ConfirmClickListener(this, typeView, amountEdit, bean, position, dialog));
        }).setCustomLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )).setAlign(BaseDialog.ALIGN.DEFAULT).setCancelable(false).setFullScreen(false).show();
    }

    /**
     * Starts from the holder's layout position and subtracts one when a header occupies position
     * 0; e.g. layout position 3 with a header maps to items index 2.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int layoutPosition = holder.getLayoutPosition();
        if (headView != null) {
            return layoutPosition - 1;
        } else {
            return layoutPosition;
        }
    }

    /**
     * The row's views are looked up once at creation; addView and scanView get their handlers only
     * in onBindViewHolder.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private EditText codeEdit;
        private TextView specView;
        private TextView priceView;
        private ImageView addView;
        private ImageView scanView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            codeEdit = (EditText) itemView.findViewById(R.id.etCode);
            specView = itemView.findViewById(R.id.tvGuige);
            priceView = itemView.findViewById(R.id.tvPrice);
            addView = itemView.findViewById(R.id.ivAdd);
            scanView = itemView.findViewById(R.id.ivSaoma);
        }
    }

    /**
     * SourceClickListener refills this list just before each popup is built, and its
     * ArrayAdapter reads it.
     */
    List<String> popupItems = new ArrayList<>();
    /**
     * Both an album pick and a live scan end in submitCardNo. Text starting with "http" first has
     * its code taken out by HtmlStrUtil.getCodeFromUrl, and empty results are dropped.
     */
    public void startScan(Context context) {
        Resources resources = context.getResources();
        // Three resource colors go to the scanner as the scan-line colors, and the frame size is
        // 200dp converted to pixels.
        List<Integer> colors = Arrays.asList(
                resources.getColor(R.color.scan_side),
                resources.getColor(R.color.scan_partial),
                resources.getColor(R.color.scan_middle)
        );
        Scanner.with(context)
                .setBorderColor(resources.getColor(R.color.box_line))
                .setCornerColor(resources.getColor(R.color.corner))
                .setBorderSize(BarCodeUtil.dp2px(context, 200))
                .setScanLineColors(colors)
                .setScanMode(1)
                .showAlbum(true)
                .setScanNoticeText("扫条码")
                .setFlashLightOnText("打开闪光灯")
                .setFlashLightOffText("关闭闪光灯")
                .setFlashLightOnDrawable(R.drawable.ic_highlight_blue_open_24dp)
                .setFlashLightOffDrawable(R.drawable.ic_highlight_white_close_24dp)
                .setTitle("我的扫一扫")
                .setOnClickAlbumDelegate(
                        new ScanActivityDelegate.OnClickAlbumDelegate() {
                            @Override
                            public void onClickAlbum(Activity activity) {
                                // Opens the gallery picker; the chosen image comes back to
                                // onSelectData under the same request code 0x01.
                                Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                activity.startActivityForResult(innerIntent, 0x01);
                            }

                            @Override
                            public void onSelectData(int requestCode, Intent data) {
                                if (requestCode == 0x01) {
                                    // decodeQrCode returns an empty string on any failure, and the
                                    // isEmpty check below drops it.
                                    String text = decodeQrCode(data, context);
                                    if (!TextUtils.isEmpty(text)) {
                                        if (text.startsWith("http")) {
                                            String content = HtmlStrUtil.getCodeFromUrl(text);
                                            submitCardNo(content);
                                        } else {
                                            submitCardNo(text);
                                        }
                                    }

                                }
                            }
                        }
                )
                .setOnScanResultDelegate((activity, result, barcodeFormat) -> {
                    if (!TextUtils.isEmpty(result)) {
                        // Closes the scan screen before the result is posted.
                        activity.finish();
                        if (result.startsWith("http")) {
                            String content = HtmlStrUtil.getCodeFromUrl(result);
                            submitCardNo(content);
                        } else {
                            submitCardNo(result);
                        }
                    }
                })
                .start();
    }

    /**
     * Resolves the picked image Uri to a file path through the MediaStore DATA column, decodes
     * that file to a bitmap and reads a code from it. A null Uri, a null cursor, a missing column
     * or row, or a file that does not decode each give an empty string.
     */
    public String decodeQrCode(Intent data, Context context) {
        BarcodeReader barcodeReader = BarcodeReader.getInstance();
        Uri uri = data.getData();
        if (uri == null) {
            return "";
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        //好像是android多媒体数据库的封装接口，具体的看Android文档
        ContentResolver resolver = context.getContentResolver();
        //查询我们需要的数据
        Cursor cursor = resolver.query(uri, proj, null, null, null);
        if (cursor == null) {
            return "";
        }
        int columnIndex = cursor.getColumnIndex(proj[0]);
        // moveToFirst must succeed before getString can be called; the cursor is closed on this
        // early exit and again after reading.
        if (!cursor.moveToFirst() || columnIndex < 0) {
            cursor.close();
            return "";
        }
        String img_path = cursor.getString(columnIndex);
        cursor.close();
        Bitmap bitmap = BitmapFactory.decodeFile(img_path);
        if (bitmap == null) {
            return "";
        }
        // When no code is found the result is null, which becomes an empty string.
        CodeResult result = barcodeReader.read(bitmap);
        if (result != null) {
            return result.getText();
        }
        return "";
    }

    /**
     * Posts the scanned code as command 542; a reply with status 1 and content becomes a new row
     * bean passed to onFeeAdded, so listener and orderVo must both be set.
     */
    public void submitCardNo(String result) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        // uid, token, the host URL and other_order_id all come from the default MMKV store.
        MMKV kv = MMKV.defaultMMKV();
        final String uid = kv.decodeString("uid");
        final String token = kv.decodeString("token");
        final String url = kv.decodeString("hostUrl");
        HashMap<String, String> map = new HashMap<>();
        map.put("card_no", result);
        map.put("other_order_id", kv.decodeString("other_order_id"));
        map.put("gd_service_id", orderVo.getFid());
        // The three fields are serialized to JSON, encrypted with DESUtils, then URL-encoded into
        // the jsonstr parameter.
        final String json = gson.toJson(map);
        String str = DESUtils.getInstance().encrypt(json);
        try {
            // The request is tagged with this adapter so OkGo can cancel it by that tag; a failed
            // request only shows a toast and calls no listener.
            OkGo.<String>post(url).tag(this)
                    .params("cmd", 542)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(str, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ToastUtils.showErrorToast("提交失败，请检查网络后重试", true);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body();
                            try {
                                HexiaoBean huiXieFenBao = gson.fromJson(json, HexiaoBean.class);
                                String msg = huiXieFenBao.getMsg();
                                int status = huiXieFenBao.getStatus();
                                // Status 1 with null content does nothing; any other status shows
                                // the server's message.
                                if (status == 1) {
                                    HexiaoBean.ContentBean content = huiXieFenBao.getContent();
                                    if (content != null) {
                                        ToastUtils.showSuccessToast(msg,true);
                                        // The new bean's source is fixed to the 包年套餐 option with
                                        // fu_price "0.00" and sequence "1", and hxcode holds the
                                        // submitted code.
                                        HuanXingBean.ContentBean.ListBean bean = new HuanXingBean.ContentBean.ListBean();
                                        bean.setCss_item_code(content.getItem_code());
                                        bean.setCss_item_name(content.getItem_name());
                                        bean.setGrade_name(content.getGrade_name());
                                        bean.setGrade_seq("1");
                                        bean.setExpect_rpl_days(content.getExpect_rpl_days());
                                        bean.setGrade_source("包年套餐");
                                        bean.setFu_price("0.00");
                                        String price = content.getFilter_price();
                                        // An empty price is stored as "0", so a row added by a
                                        // scan never shows a blank price.
                                        if (TextUtils.isEmpty(price)) {
                                            bean.setFilter_price("0");
                                        } else {
                                            bean.setFilter_price(price);
                                        }
                                        bean.setHxcode(result);
                                        listener.onFeeAdded(bean);
                                    }
                                } else {
                                    ToastUtils.showErrorToast(msg, true);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                ToastUtils.showErrorToast("数据解析失败，请重试", true);
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the source-choice popup under the dialog's source label; because the class is static,
     * it reaches the adapter's popup fields and context through the adapter reference.
     */
    static class SourceClickListener implements View.OnClickListener {
        final HuanXinSelectAdapter adapter;
        final TextView anchorView;
        final LinearLayout layoutView;

        SourceClickListener(HuanXinSelectAdapter adapter, TextView anchorView, final LinearLayout layoutView) {
            this.adapter = adapter;
            this.anchorView = anchorView;
            this.layoutView = layoutView;
        }

        private void showPopup() {
            // Each call creates a new ListView, ArrayAdapter and PopupWindow and stores them over
            // the adapter's previous ones.
            this.adapter.popupListView = new ListView(this.adapter.context);
            this.adapter.popupAdapter = new ArrayAdapter(this.adapter.context, R.layout.popup_text_item, this.adapter.popupItems);
            this.adapter.popupListView.setAdapter(this.adapter.popupAdapter);
            this.adapter.popupListView.setOnItemClickListener((parent, view, pos, id) -> {
                // Choosing 工程师处购买 reveals the amount row and any other choice hides it, which
                // matches ConfirmClickListener asking for an amount only for that option.
                String selectedItem = this.adapter.popupItems.get(pos);
                this.anchorView.setText(selectedItem);
                if ("工程师处购买".equals(selectedItem)) {
                    this.layoutView.setVisibility(View.VISIBLE);
                } else {
                    this.layoutView.setVisibility(View.GONE);
                }

                this.adapter.popupWindow.dismiss();
            });
            // The popup is as wide as the label and wraps its height.
            this.adapter.popupWindow = new PopupWindow(this.adapter.popupListView, this.anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            Drawable drawable = ContextCompat.getDrawable(this.adapter.context, R.drawable.bg_search);
            this.adapter.popupWindow.setBackgroundDrawable(drawable);
            this.adapter.popupWindow.setFocusable(true);
            this.adapter.popupWindow.setOutsideTouchable(true);
            this.adapter.popupWindow.setOnDismissListener(() -> {
                this.adapter.popupWindow.dismiss();
            });
        }

        @Override
        public void onClick(View view) {
            // The list is cleared before refilling, so repeated taps do not duplicate the five
            // options.
            this.adapter.popupItems.clear();
            this.adapter.popupItems.add("工程师处购买");
            this.adapter.popupItems.add("包年套餐");
            this.adapter.popupItems.add("用户自备-购机赠品");
            this.adapter.popupItems.add("用户自备-官方商城购买");
            this.adapter.popupItems.add("用户自备-其他渠道");
            this.showPopup();
            if (this.adapter.popupWindow != null && !this.adapter.popupWindow.isShowing()) {
                // The popup opens 10px below the label's lower-left corner.
                this.adapter.popupWindow.showAsDropDown(this.anchorView, 0, 10);
            }

        }
    }

    static class CancelClickListener implements View.OnClickListener {
        final HuanXinSelectAdapter adapter;
        final CustomDialog dialog;

        CancelClickListener(HuanXinSelectAdapter adapter, CustomDialog dialog) {
            this.adapter = adapter;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Closes the dialog without touching the bean or calling the listener.
            this.dialog.doDismiss();
        }
    }

    /**
     * Checks the dialog's inputs and writes the choice into the row's bean before notifying
     * onFeeEdited.
     */
    static class ConfirmClickListener implements View.OnClickListener {
        final HuanXinSelectAdapter adapter;
        final EditText amountEdit;
        final HuanXingBean.ContentBean.ListBean bean;
        final CustomDialog dialog;
        final int position;
        final TextView typeView;

        ConfirmClickListener(HuanXinSelectAdapter adapter, TextView typeView, EditText amountEdit, HuanXingBean.ContentBean.ListBean bean, int position, CustomDialog dialog) {
            this.adapter = adapter;
            this.typeView = typeView;
            this.amountEdit = amountEdit;
            this.bean = bean;
            this.position = position;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            String source = this.typeView.getText().toString();
            String amount = this.amountEdit.getText().toString();
            // With no source chosen, a warning tip appears and the dialog stays open.
            if (TextUtils.isEmpty(source)) {
                TipDialog.show((AppCompatActivity)this.adapter.context, "请选择滤芯来源", TipDialog.TYPE.WARNING);
            } else if ("工程师处购买".equals(source)) {
                if (TextUtils.isEmpty(amount)) {
                    TipDialog.show((AppCompatActivity)this.adapter.context, "请填写金额", TipDialog.TYPE.WARNING);
                } else {
                    this.bean.setGrade_source(source);
                    this.bean.setFu_price(amount);
                    this.bean.setGrade_seq("1");
                    // Calls the adapter's current OnListener field rather than the one passed to
                    // showFeeDialog; position is the items index from getDataPosition.
                    this.adapter.listener.onFeeEdited(this.position, this.bean);
                    this.dialog.doDismiss();
                }
            } else {
                this.bean.setGrade_source(source);
                this.bean.setFu_price("0.00");
                this.bean.setGrade_seq("1");
                this.adapter.listener.onFeeEdited(this.position, this.bean);
                this.dialog.doDismiss();
            }

        }
    }
}
