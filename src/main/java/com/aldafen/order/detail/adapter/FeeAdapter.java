/*
 * RecyclerView adapter for fee rows behind an optional header at position 0. Each row is drawn by
 * a FeeView with a quantity picker, an editable total and, when feeType is 2, a remove icon. The
 * picker recomputes the total as quantity times unit price, while typing in the total field sets
 * it directly. Both paths write into the bound ContentBean and then call onDataChanged if a
 * listener is set. replaceData removes duplicates before display, and positionOf turns adapter
 * positions into list indices by subtracting one while a header is present.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.CashierInputFilter;
import com.aldafen.library.widget.LastInputEditText;
import com.aldafen.library.widget.NumberPickerView;
import com.aldafen.order.R;
import com.aldafen.order.detail.entity.FeeBean;
import com.aldafen.order.detail.mvp.ui.FeeView;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FeeAdapter extends RecyclerView.Adapter {

    /**
     * The row listeners edit these beans in place, and getFeeList hands out this same list.
     */
    private List<FeeBean.ContentBean> feeList = new ArrayList<>();
    private Context context;
    private FeeAdapter.OnItemClickListener itemClickListener;
    /**
     * Only the value 2 shows the remove icon and attaches its handler.
     */
    private int feeType;
    /**
     * Passed to every FeeView, and also used as the MMKV key that decides whether removal is
     * allowed.
     */
    private String orderId;
    private View headView;

    public FeeAdapter(Context context, int feeType, String orderId) {
        this.context = context;
        this.feeType = feeType;
        this.orderId = orderId;
    }

    public void replaceData(List<FeeBean.ContentBean> feeBeans) {
        // Cleared before deduplication, so an empty input leaves the adapter empty.
        feeList.clear();
        List<FeeBean.ContentBean> beans = deduplicate(feeBeans);
        feeList.addAll(beans);
        notifyDataSetChanged();
    }


    /**
     * Collapses entries that ContentBean's equals and hashCode treat as equal, then refills the
     * caller's own list in place and returns it. The result follows HashSet iteration order, not
     * input order.
     */
    public List<FeeBean.ContentBean> deduplicate(List<FeeBean.ContentBean> list) {
        HashSet<FeeBean.ContentBean> set = new HashSet<FeeBean.ContentBean>(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    @Override
    public int getItemCount() {
        return headView == null ? feeList.size() : feeList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headView == null) return 1;
        else if (position == 0) return 0;
        else return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int view) {
        // A header row carries no bean, so binding stops before positionOf could yield -1.
        if (getItemViewType(view) == 0) return;
        int position = positionOf(holder);
        FeeBean.ContentBean bean = feeList.get(position);

        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // Keeps this holder from being reused for another row, so the listeners added below
            // stay tied to this bean.
            holder.setIsRecyclable(false);
            String feeName = bean.getName();

            contentViewHolder.feeView.setTvFeeType(feeName);
            contentViewHolder.feeView.setOrderId(orderId, feeName);

            // A missing total is shown as "0" without changing the bean.
            if (bean.getZong() != null) {
                contentViewHolder.feeView.setZong(bean.getZong());
            } else {
                contentViewHolder.feeView.setZong("0");
            }
            NumberPickerView numPick = contentViewHolder.feeView.getNumPick();

            String mum = bean.getNum();

            // An empty count is written back to the bean as "0", so parseInt and later reads see a
            // number; non-numeric text still throws.
            if (TextUtils.isEmpty(mum)) bean.setNum("0");
            numPick.setCurrentNum(Integer.parseInt(bean.getNum()));
            LastInputEditText etCount = contentViewHolder.feeView.getEtCount();
            etCount.setFilters(new InputFilter[]{new CashierInputFilter()});

            // For the fee whose name equals this literal, the picker is hidden and fixed at 1, and
            // the total field loses its background.
            if ("远程费".equals(feeName)) {
                numPick.setVisibility(View.GONE);
                numPick.setCurrentNum(1);
                etCount.setBackground(null);
            }

            String priceStr = bean.getPrice();
            // An empty price falls back to 0.00, and the value is parsed once here, so the picker
            // listener keeps this unit price even if the bean's price changes later.
            if (TextUtils.isEmpty(priceStr)) priceStr = "0.00";

            final double unitPrice = Double.valueOf(priceStr);

            numPick.setTag(position);
            numPick.setOnInputNumberListener(new NumberPickerView.OnInputNumberListener() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty picker text leaves the previous total and count untouched.
                    String count = s.toString().trim();
                    if (count.length() > 0) {
                        // total = count × unit price, multiplied in decimal. For example, "3" × 12.5
                        // gives "37.5", "3" × 0.1 gives "0.3", and "2" × 10.0 gives "20.0".
                        double countInt = Integer.parseInt(count);
                        double amount = BigDecimal.valueOf(unitPrice)
                                .multiply(BigDecimal.valueOf(countInt)).doubleValue();

                        contentViewHolder.feeView.setZong(String.valueOf(amount));
                        bean.setZong(String.valueOf(amount));
                        bean.setNum(count);
                        // The bean is already updated at this point, even when no listener is
                        // registered.
                        if (itemClickListener == null) return;
                        itemClickListener.onDataChanged();
                    }
                }
            });

            etCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every keystroke, and each non-empty value replaces zong, so typed
                    // input overrides the picker's computed total.
                    String zong = s.toString().trim();
                    if (zong.length() > 0) {
                        // Keeps the cursor at the end of the text after each change.
                        etCount.setSelection(zong.length());
                        bean.setZong(zong);
                        if (itemClickListener == null) return;
                        itemClickListener.onDataChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            if (feeType == 2) {
                contentViewHolder.feeView.setVisiable(View.VISIBLE);
                contentViewHolder.feeView.getIvRemove().setOnClickListener(v -> {
                    // Removal goes ahead only when MMKV holds true under the order id; a missing
                    // key reads as false, and the toast is shown instead.
                    boolean permission = MMKV.defaultMMKV().decodeBool(orderId);
                    if (permission) itemClickListener.onItemRemoved(position);
                    else ToastUtils.showInfoToast("当前状态不可操作", true);
                });
            }

        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (headView != null && viewType == 0) return new HeadViewHolder(headView);
        // Content rows inflate the fee layout, which must contain a FeeView with id feeView for
        // ContentViewHolder.
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_fee_content, parent, false);
        return new ContentViewHolder(inflate);
    }

    public void setOnItemClickListener(FeeAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public List<FeeBean.ContentBean> getFeeList() {
        return feeList;
    }

    public void setHeadView(View view) {
        this.headView = view;
        // Shifts every fee row down by one position.
        notifyItemInserted(0);
    }

    public void appendData(List<FeeBean.ContentBean> list) {
        this.feeList.addAll(list);
        // Unlike replaceData, appending does not remove duplicates.
        notifyDataSetChanged();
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

        private FeeView feeView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            feeView = itemView.findViewById(R.id.feeView);
        }
    }

    public interface OnItemClickListener {
        void onDataChanged();

        /**
         * Receives the list index captured when the row was bound.
         */
        void onItemRemoved(int position);
    }

}
