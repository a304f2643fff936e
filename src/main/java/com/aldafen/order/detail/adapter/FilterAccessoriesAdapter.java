/*
 * RecyclerView adapter that shows filter accessory rows from HuanXingBean list entries behind an
 * optional header at position 0. Each row shows a name, filter_price in the specification slot, a
 * fixed count of 1, an amount and a source. positionOf turns adapter positions into list indices
 * by subtracting one while a header is set. Tapping a row's remove icon reads a boolean stored in
 * MMKV under permissionKey. When it is true, the list index goes to the OnRemoveClickListener;
 * otherwise a toast is shown.
 */
package com.aldafen.order.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.library.utils.ToastUtils;
import com.aldafen.order.R;
import com.aldafen.order.detail.entity.HuanXingBean;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class FilterAccessoriesAdapter extends RecyclerView.Adapter {

    private List<HuanXingBean.ContentBean.ListBean> itemList = new ArrayList<>();
    private Context context;
    private OnRemoveClickListener removeListener;
    private View headView;
    /**
     * MMKV key read on each remove tap; setPermissionKey should be called before any tap so the
     * check reads the intended entry.
     */
    private String permissionKey;
    private int type;


    public FilterAccessoriesAdapter(Context context) {
        this.context = context;
    }

    public List<HuanXingBean.ContentBean.ListBean> getItemList() {
        return itemList;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header; for example, two items plus a header give three rows.
        return headView == null ? itemList.size() : itemList.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (headView == null) return 1;
        else if (position == 0) return 0;
        else return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int view) {
        // The header has no bean, so binding stops before positionOf could yield -1.
        if (getItemViewType(view) == 0) return;
        // Keeps this holder from being reused for another row, so the click handler set below
        // stays with this row's index.
        holder.setIsRecyclable(false);
        int position = positionOf(holder);
        HuanXingBean.ContentBean.ListBean bean = itemList.get(position);

        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;

            contentViewHolder.nameView.setText(bean.getGrade_name());
            contentViewHolder.specView.setText(bean.getFilter_price());
            // The count shown is always 1, whatever the bean holds.
            contentViewHolder.numView.setText("1");

            String priceStr = bean.getFu_price();
            // A null or empty amount is shown as 0.00 without changing the bean.
            if (TextUtils.isEmpty(priceStr)) {
                contentViewHolder.amountView.setText("0.00");
            } else {
                contentViewHolder.amountView.setText(priceStr);
            }
            contentViewHolder.resourceView.setText(bean.getGrade_source());
            // Without a remove listener, the icon gets no click handler.
            if (removeListener == null) return;
            contentViewHolder.removeView.setOnClickListener(v -> {
                boolean black = MMKV.defaultMMKV().decodeBool(permissionKey);
                // Passes the list index captured when the row was bound.
                if (black) removeListener.onRemove(position);
                else ToastUtils.showInfoToast("当前状态下不可操作", false);
            });
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (headView != null && viewType == 0) return new HeadViewHolder(headView);
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_filter_accessories_content, parent, false);
        return new ContentViewHolder(inflate);
    }

    public void setRemoveListener(OnRemoveClickListener listener) {
        removeListener = listener;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
        notifyItemInserted(0);
    }

    public View getHeadView() {
        return headView;
    }

    public void appendData(List<HuanXingBean.ContentBean.ListBean> list) {
        itemList.addAll(list);
        notifyDataSetChanged();
    }


    public void insertItem(int position, HuanXingBean.ContentBean.ListBean bean) {
        itemList.add(position, bean);
        notifyItemInserted(position);
        // The full refresh after the insert rebinds every row, so the indices captured by click
        // handlers match the shifted list.
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        itemList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
        // When only one row is left, the header reference is cleared; with no header set this
        // changes nothing.
        if (getItemCount() == 1) headView = null;
    }

    public int positionOf(@NonNull RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headView == null ? position : (position - 1);
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView specView;
        private TextView numView;
        private TextView amountView;
        private TextView resourceView;
        private ImageView removeView;


        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            numView = itemView.findViewById(R.id.tvNum);
            resourceView = itemView.findViewById(R.id.tvResource);
            amountView = itemView.findViewById(R.id.tvAmount);
            specView = itemView.findViewById(R.id.tvSpecifications);
            removeView = itemView.findViewById(R.id.ivRemove);
        }
    }

    public interface OnRemoveClickListener {
        /**
         * Receives the list index of the tapped row, without the header offset.
         */
        void onRemove(int position);
    }

    public void setPermissionKey(String key) {
        permissionKey = key;
    }

}
