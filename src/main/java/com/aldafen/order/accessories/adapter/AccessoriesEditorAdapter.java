/*
 * Backs a RecyclerView of removable accessory rows, with an optional header view at adapter
 * position 0. When a header is set, layout positions run one ahead of indices into beans, and
 * getDataPosition converts between the two. addBeans appends rows. Clicking a row's remove icon
 * passes that row's data index to the registered listener. removeItem deletes by data index and
 * drops the header once nothing but the header would be counted.
 */
package com.aldafen.order.accessories.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.order.R;
import com.aldafen.order.accessories.entity.AccessoriesBean;

import java.util.ArrayList;
import java.util.List;

public class AccessoriesEditorAdapter extends RecyclerView.Adapter {

    /**
     * Indexed by data index; the header is never stored here.
     */
    private List<AccessoriesBean.ContentBean.ListBean> beans = new ArrayList<>();

    /**
     * Null means no header; when set, it occupies position 0 with view type 0.
     */
    private View headView;
    private Context context;

    private OnItemClickListener itemClickListener;

    public AccessoriesEditorAdapter(Context context) {
        this.context = context;
    }

    public View getHeadView() {
        return headView;
    }

    @Override
    public int getItemCount() {
        // Example: 4 beans give 4 rows without a header and 5 with one.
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
            // The header holder has no data to bind.
            return;
        }

        // Example: with a header, layout position 3 maps to beans index 2.
        int position = getDataPosition(holder);
        AccessoriesBean.ContentBean.ListBean bean = beans.get(position);
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            contentHolder.codeView.setText(bean.getCss_item_code());
            contentHolder.descView.setText(bean.getCss_item_name());
            contentHolder.modelView.setText(bean.getCss_item_spec());
            contentHolder.numView.setText(bean.getQty());

            if (itemClickListener == null) {
                // Without a listener the remove icon gets no click handler from this bind.
                return;
            }
            // The lambda captures the data index computed at bind time, not the adapter position.
            contentHolder.removeImage.setOnClickListener(v ->
                    itemClickListener.onItemClick(position)
            );
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (headView != null && i == 0) {
            // The header holder wraps the same View instance passed to setHeadView.
            return new HeadViewHolder(headView);
        }

        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_accessories_content2, viewGroup, false);
        return new ContentViewHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Existing rows shift down by one once the header is shown at position 0.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
        notifyItemInserted(0);
    }

    public void addBeans(List<AccessoriesBean.ContentBean.ListBean> beans) {
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Takes a data index into beans. Example: header plus one bean, remove index 0, then
     * getItemCount is 1, so the header is cleared and the count becomes 0.
     */
    public void removeItem(int position) {
        beans.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
        if (getItemCount() == 1) {
            headView = null;
        }
    }

    /**
     * Holds the views of one adapter_accessories_content2 row.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView codeView;
        private TextView descView;
        private TextView modelView;
        private TextView numView;
        private ImageView removeImage;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            codeView = itemView.findViewById(R.id.tvCoding);
            descView = itemView.findViewById(R.id.tvDesc);
            modelView = itemView.findViewById(R.id.tvModel);
            numView = itemView.findViewById(R.id.tvNum);
            removeImage = itemView.findViewById(R.id.ivRemove);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * Subtracts one for the header. Example: layout position 1 becomes index 0 with a header and
     * stays 1 without one.
     */
    public int getDataPosition(RecyclerView.ViewHolder holer) {
        int position = holer.getLayoutPosition();
        return headView != null ? position - 1 : position;
    }

    /**
     * Receives the data index of the row whose remove icon was clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
