/*
 * Backs a RecyclerView of checkable accessory rows, with an optional header at position 0 that
 * shifts data indices by one. A click on a row's checkbox writes the new state into the bean and
 * records that bean in selectedMap under its data index. addBeans appends to the list given to the
 * constructor and fills selectedMap with unchecked placeholders. getSelectedMap hands callers that
 * same map to read the choices.
 */
package com.aldafen.order.accessories.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.order.R;
import com.aldafen.order.accessories.entity.AccessoriesBean;

import java.util.HashMap;
import java.util.List;

public class AccessoriesSelectAdapter extends RecyclerView.Adapter {

    /**
     * Keys are data indices. Values are either a row's own bean, stored after a checkbox click, or
     * an unchecked placeholder added by addBeans.
     */
    private HashMap<Integer, AccessoriesBean.ContentBean.ListBean> selectedMap = new HashMap<>();
    private Context context;
    /**
     * The same list object the caller passed in, so addBeans also grows the caller's list.
     */
    private List<AccessoriesBean.ContentBean.ListBean> beans;
    /**
     * Null means no header; when set, it takes position 0 with view type 0.
     */
    private View headView;

    public AccessoriesSelectAdapter(Context context, List<AccessoriesBean.ContentBean.ListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
        notifyItemInserted(0);
    }

    public View getHeadView() {
        return headView;
    }

    @Override
    public int getItemCount() {
        // Example: 6 beans give 6 rows without a header and 7 with one.
        if (headView == null) {
            return beans.size();
        }
        return beans.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headView == null) {
            return 1;
        }else{
            if (position == 0) {
                return 0;
            }else {
                return 1;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (getItemViewType(i) == 0) {
            // The header holder has nothing to bind.
            return;
        }

        // Example: with a header, layout position 2 maps to beans index 1.
        int position = getDataPosition(holder);
        AccessoriesBean.ContentBean.ListBean bean = beans.get(position);
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // Restores the state from the bean so a recycled holder shows this row's own checkbox
            // state.
            contentHolder.checkBox.setChecked(bean.isChecked());
            contentHolder.codeView.setText(bean.getCss_item_code());
            contentHolder.descView.setText(bean.getCss_item_name());
            contentHolder.modelView.setText(bean.getCss_item_spec());
            // Concatenating with an empty string turns the quantity into a String before it is set
            // as text.
            contentHolder.numView.setText("" + bean.getQty());

            // The bean is stored on every click, checked or unchecked, so presence in the map does
            // not mean selected; readers must check isChecked.
            contentHolder.checkBox.setOnClickListener(v -> {
                bean.setChecked(contentHolder.checkBox.isChecked());
                selectedMap.put(position, bean);
            });

        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The header holder wraps the same View instance passed to setHeadView.
        if (headView != null && i == 0) {
            return new HeadViewHolder(headView);
        }
        // Data rows use adapter_accessories_content, unlike the editor adapter's layout.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_accessories_content, viewGroup, false);
        return new ContentViewHolder(itemView);
    }

    public void addBeans(List<AccessoriesBean.ContentBean.ListBean> beans) {
        // Appends to the list shared with the constructor's caller.
        this.beans.addAll(beans);

        // Every index not holding its own bean gets a fresh unchecked placeholder; selections of rows
        // still in the list are kept. Example: 5 existing beans plus 3 added gives keys 0 to 7.
        for (int i=0;i<this.beans.size(); i++) {
            AccessoriesBean.ContentBean.ListBean selectedBean = new AccessoriesBean.ContentBean.ListBean();
            selectedBean.setChecked(false);
            // Comparison is by reference, so only the exact bean object stored by a click
            // survives; anything else at that index is replaced.
            if (selectedMap.get(i) != this.beans.get(i)) selectedMap.put(i, selectedBean);
        }

        notifyDataSetChanged();
    }


    /**
     * Subtracts one for the header. Example: layout position 4 becomes index 3 with a header.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headView != null ? position - 1 : position;
    }

    /**
     * Holds the checkbox and text views of one adapter_accessories_content row.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView codeView;
        private TextView descView;
        private TextView modelView;
        private TextView numView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.checkbox);
            codeView = itemView.findViewById(R.id.tvCoding);
            descView = itemView.findViewById(R.id.tvDesc);
            modelView = itemView.findViewById(R.id.tvModel);
            numView = itemView.findViewById(R.id.tvNum);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the adapter's own map, so changes made by the caller affect later clicks and
     * addBeans calls.
     */
    public HashMap<Integer, AccessoriesBean.ContentBean.ListBean> getSelectedMap() {
        return selectedMap;
    }
}
