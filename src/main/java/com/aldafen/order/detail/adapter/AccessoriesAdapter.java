/*
 * RecyclerView adapter that lists editable accessory rows behind an optional header view. Each row
 * has a name, a price, a quantity picker, a sale-price field and a remove icon. positionOf maps an
 * adapter position to a list index by subtracting one while a header is set, and getItemCount and
 * getItemViewType apply the same offset. Edits made in a row are written straight into the bound
 * PeijianBean objects held in peijianList, and the registered OnItemClickListener is then told
 * that data changed, so callers read current values back through getPeijianList.
 */
package com.aldafen.order.detail.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.library.widget.CashierInputFilter;
import com.aldafen.library.widget.NumPickerView;
import com.aldafen.order.R;
import com.aldafen.order.detail.entity.ProductInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AccessoriesAdapter extends RecyclerView.Adapter {

    /**
     * Backing list for content rows; getPeijianList hands out this same list, so the row watchers
     * and callers see and change the same bean objects.
     */
    private List<ProductInfoBean.ContentBean.ListBean.PeijianBean> peijianList = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Optional header that occupies adapter position 0; while it is non-null, every content row
     * sits one position lower.
     */
    private View headView;

    public AccessoriesAdapter(Context context) {
        this.context = context;
    }

    public View getHeadView() {
        return headView;
    }

    @Override
    public int getItemCount() {
        // With a header the count is one more than the list size; for example, four accessories
        // plus a header gives five rows.
        return headView == null ? peijianList.size() : peijianList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks only the header at position 0; every other position, and every position
        // when no header is set, is type 1.
        if (headView == null) return 1;
        else if (position == 0) return 0;
        else return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int view) {
        // The header has nothing to bind, and returning here also keeps positionOf from yielding
        // -1 for it.
        if (getItemViewType(view) == 0) return;
        // Uses the holder's layout position minus the header offset; for example, layout position
        // 3 with a header reads list index 2.
        int position = positionOf(holder);
        ProductInfoBean.ContentBean.ListBean.PeijianBean bean = peijianList.get(position);

        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // A recycled holder may still carry the watcher from the bean it showed before.
            // Detaching it first keeps the setText calls below, and later typing, from writing
            // into that earlier bean.
            if (contentViewHolder.countWatcher != null) {
                contentViewHolder.countEdit.removeTextChangedListener(contentViewHolder.countWatcher);
                contentViewHolder.countWatcher = null;
            }
            // Cleared for the same reason before setCurrentNum changes the picker, so rebinding
            // does not store use_num or fire onDataChanged.
            contentViewHolder.numPicker.setOnInputNumberListener(null);

            contentViewHolder.nameView.setText(bean.getCss_item_name());
            contentViewHolder.priceView.setText(bean.getSale_price());


            // use_num must hold an integer string, since Integer.valueOf throws on null or
            // non-numeric text.
            contentViewHolder.numPicker.setCurrentNum(Integer.valueOf(bean.getUse_num()));
            contentViewHolder.numPicker.setMinNum(1);
            //售价
            String countStr = bean.getS_price();
            // A null or empty sale price is shown as 0.00 but is not written back to the bean.
            if (TextUtils.isEmpty(countStr)) {
                contentViewHolder.countEdit.setText("0.00");
            } else {
                contentViewHolder.countEdit.setText(countStr);
            }


            // Without a listener the row gets no picker listener, remove handler, input filter or
            // price watcher.
            if (itemClickListener == null) return;
            contentViewHolder.numPicker.setOnInputNumberListener(new NumPickerView.OnInputNumberListener() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String count = s.toString().trim();
                    // Clearing the picker text leaves use_num at its last value instead of storing
                    // an empty string.
                    if (count.length() > 0) {
                        bean.setUse_num(count);
                        itemClickListener.onDataChanged();
                    }
                }
            });


            // The index captured here is the list index at bind time; it is passed on to the
            // listener, and nothing is removed here.
            contentViewHolder.removeView.setOnClickListener(v -> itemClickListener.onItemRemoved(position));

            // The filter is installed before the watcher, so only text the filter accepts reaches
            // s_price.
            InputFilter[] filters = {new CashierInputFilter()};
            contentViewHolder.countEdit.setFilters(filters);

            contentViewHolder.countWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String price = s.toString().trim();
                    if (price.length() > 0) {
                        bean.setS_price(price);
                        itemClickListener.onDataChanged();
                    }
                }
            };
            // Kept on the holder so the next bind of this holder can detach it.
            contentViewHolder.countEdit.addTextChangedListener(contentViewHolder.countWatcher);

        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The single head view instance is wrapped as the header holder.
        if (headView != null && viewType == 0) return new HeadViewHolder(headView);
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_accessories_content3, parent, false);
        return new ContentViewHolder(inflate);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public List<ProductInfoBean.ContentBean.ListBean.PeijianBean> getPeijianList() {
        return peijianList;
    }

    public void appendData(List<ProductInfoBean.ContentBean.ListBean.PeijianBean> list) {
        peijianList.addAll(list);
        notifyDataSetChanged();
    }

    public void setHeadView(View headView) {
        this.headView = headView;
        // Announces a new row at position 0, which shifts every content row down by one.
        notifyItemInserted(0);
    }

    public void setData(List<ProductInfoBean.ContentBean.ListBean.PeijianBean> list) {
        // Refills the existing list object, so a list obtained earlier from getPeijianList stays
        // current.
        if (peijianList.size() > 0) peijianList.clear();
        peijianList.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        peijianList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
        // When only one row is left after removal, the header reference is cleared; with no header
        // set this changes nothing.
        if (getItemCount() == 1) headView = null;
    }

    public int positionOf(@NonNull RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Same header offset as getItemCount, so a list index and a row stay in step.
        return headView == null ? position : (position - 1);
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView priceView;
        private NumPickerView numPicker;
        private ImageView removeView;
        private EditText countEdit;
        private TextWatcher countWatcher;


        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvProductName);
            priceView = itemView.findViewById(R.id.tvPrice);
            numPicker = itemView.findViewById(R.id.tvNum);
            removeView = itemView.findViewById(R.id.ivRemove);
            countEdit = itemView.findViewById(R.id.etCount);
        }
    }

    public interface OnItemClickListener {
        /**
         * Called after a quantity or sale price has been stored into a bean.
         */
        void onDataChanged();

        /**
         * Receives the list index of the row whose remove icon was tapped, without the header
         * offset.
         */
        void onItemRemoved(int position);
    }

}
