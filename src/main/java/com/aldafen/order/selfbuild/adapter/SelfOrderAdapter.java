/*
 * Binds work-order rows and switches their layout by list mode: mode 1 shows the other-order id
 * and a delete button and hides the completion mark, while mode 2 shows the csm order id, hides
 * the button and shows the mark. Tapping a row's address opens a map picker and tapping the phone
 * icon dials the first contact. The delete button asks for confirmation before handing the order
 * id to the registered listener. Each click handler is a CustomClickListener built with 2000 whose
 * fast-click branch does nothing.
 */
package com.aldafen.order.selfbuild.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.utils.CallPhoneUtil;
import com.aldafen.library.utils.CustomClickListener;
import com.aldafen.library.utils.NavigationUtil;
import com.aldafen.library.utils.StringUtil;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.order.R;
import com.aldafen.order.selfbuild.entity.SelfOrderListBean;

import java.util.List;

public class SelfOrderAdapter extends BaseRecyclerAdapter<SelfOrderListBean.ContentDTO.ListDTO> {

    /**
     * Holds the list passed to the constructor; getItems returns this field.
     */
    private List<SelfOrderListBean.ContentDTO.ListDTO>  items;

    public void setmListener(OnItemDeleteListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Stays null until setmListener is called, and while it is null a tap on the delete button
     * shows no dialog and does nothing.
     */
    private OnItemDeleteListener mListener;
    private int listMode;//0无  1.待完工    2. 历史工单

    public SelfOrderAdapter(Context context, List<SelfOrderListBean.ContentDTO.ListDTO> datas, int layoutId) {
        super(context, datas, layoutId);
        this.items = datas;
    }


    /**
     * Only rows bound after this call use the new mode; rows already on screen keep the old
     * visibility until they are rebound.
     */
    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    public List<SelfOrderListBean.ContentDTO.ListDTO> getItems() {
        return items;
    }

    @Override
    protected void convert(final Context context, BaseViewHolder holder, SelfOrderListBean.ContentDTO.ListDTO data, int position) {
        ImageView ivComplete = (ImageView) holder.getView(R.id.ivComplete);
        // Modes other than 1 and 2, including the default 0, change neither the mark here nor the
        // order number and button below, so a recycled row keeps whatever state it last had.
        if (listMode == 1) {
            ivComplete.setVisibility(View.GONE);
        } else if (listMode == 2) {
            ivComplete.setVisibility(View.VISIBLE);
        }
        String inputdatetime = data.getInputdatetime();
        // Normalised to "" so the creation-time label gets no trailing text for a missing time
        // instead of the word null from string concatenation.
        if (StringUtil.isEmpty(inputdatetime)) {
            inputdatetime = "";
        }
        ButtonBgUi btController = (ButtonBgUi) holder.getView(R.id.btController);
        TextView orderNo = (TextView) holder.getView(R.id.orderNo);
        if (listMode == 1) {
            orderNo.setText(data.getOtherOrderId());
            btController.setVisibility(View.VISIBLE);
        } else if (listMode == 2) {
            String csmOrderId = data.getCsmOrderId();
            btController.setVisibility(View.GONE);
            // An empty csm id clears the text explicitly so a recycled row does not keep another
            // order's number.
            if (StringUtil.isEmpty(csmOrderId)) {
                orderNo.setText("");
            } else {
                orderNo.setText(csmOrderId);
            }
        }

        // The model label always keeps its "产品型号:" prefix, and the spec is appended only when it
        // is not empty.
        holder.setText2(R.id.tag1, data.getServiceName())

                .setText2(R.id.tvPerson, data.getConsumername())
                .setText2(R.id.tvLocation, data.getConsumeraddress())
                .setText2(R.id.tvMode, StringUtil.isEmpty(data.getGoodsSkuSpec()) ? "产品型号:" : "产品型号:" + data.getGoodsSkuSpec())
                .setText2(R.id.tvTime, "创建时间:" + inputdatetime);


        TextView tvAddress = (TextView) holder.getView(R.id.tvLocation);
        tvAddress.setOnClickListener(new CustomClickListener(2000) {
            @Override
            protected void onSingleClick() {
                String address = data.getConsumeraddress();
                // An empty address does nothing on tap, and the same holds for an empty phone
                // number below.
                if (StringUtil.isNotEmpty(address)) {
                    NavigationUtil.showMapPicker(context, address);
                }
            }

            @Override
            protected void onFastClick() {

            }
        });

        ImageView callPhone = (ImageView) holder.getView(R.id.ivCallPhone);
        callPhone.setOnClickListener(new CustomClickListener(2000) {
            @Override
            protected void onSingleClick() {
                String phone = data.getConsumercontact1();
                if (StringUtil.isNotEmpty(phone)) {
                    CallPhoneUtil.callPhone(context, phone);
                }
            }

            @Override
            protected void onFastClick() {

            }
        });
        btController.setOnClickListener(new CustomClickListener(2000) {
            @Override
            protected void onSingleClick() {
                if (mListener != null) {
                    // context is cast to AppCompatActivity, so the adapter must be built with such
                    // an activity; any other context throws ClassCastException on the first delete
                    // tap.
                    MessageDialog.build((AppCompatActivity) context)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitle("提示")
                            .setMessage("确定要删除工单吗!!!")
                            .setCancelable(false)
                            .setOkButton("确定", (dialog, v) -> {
                                // The listener always receives the other-order id, which is the
                                // value shown as the order number in mode 1, the only mode that
                                // shows this button.
                                mListener.onItemDelete(data.getOtherOrderId());
                                return false;
                            })
                            .setCancelButton("取消", (dialog, v) -> false)
                            .show();
                }


            }

            @Override
            protected void onFastClick() {

            }
        });

    }

    /**
     * Receives the id of the order the user confirmed for deletion; the adapter itself removes
     * nothing from its list.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(String bean);
    }
}
