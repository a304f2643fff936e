package com.aldafen.knowledge.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter whose items can be picked, one at a time (SINGLE_SELECT) or several
 * (MULTI_SELECT). A tap on an item changes the selection, tells the listener of the mode and
 * rebinds every item, so {@link #onBindItem} can draw the selection. Subclasses supply
 * getItemCount, onCreateViewHolder and onBindItem.
 */
public abstract class EasyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public enum SelectMode {
        SINGLE_SELECT,
        MULTI_SELECT
    }

    /** What changed the multiple selection: a tap, or {@link #setSelected}. */
    public enum Operation {
        ORDINARY
    }

    public interface OnItemSingleSelectListener {
        void onSelected(int position, boolean isSelected);
    }

    public interface OnItemMultiSelectListener {
        void onSelected(Operation operation, int position, boolean isSelected);
    }

    private SelectMode selectMode;
    /** The picked position in SINGLE_SELECT mode; -1 when none. */
    private int singleSelected = -1;
    /** The picked positions in MULTI_SELECT mode, in ascending order, as answers are written. */
    private final List<Integer> multiSelected = new ArrayList<>();
    private OnItemSingleSelectListener onItemSingleSelectListener;
    private OnItemMultiSelectListener onItemMultiSelectListener;

    /** Binds the item at position; the selection is already up to date. */
    public abstract void onBindItem(VH holder, int position);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.itemView.setOnClickListener(v -> onItemTapped(holder.getAdapterPosition()));
        holder.itemView.setSelected(isSelected(position));
        onBindItem(holder, position);
    }

    private void onItemTapped(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (selectMode == SelectMode.SINGLE_SELECT) {
            // Tapping the picked item again keeps it picked.
            singleSelected = position;
            if (onItemSingleSelectListener != null) {
                onItemSingleSelectListener.onSelected(position, true);
            }
            notifyDataSetChanged();
        } else if (selectMode == SelectMode.MULTI_SELECT) {
            boolean nowSelected = !multiSelected.remove(Integer.valueOf(position));
            if (nowSelected) {
                multiSelected.add(position);
                Collections.sort(multiSelected);
            }
            if (onItemMultiSelectListener != null) {
                onItemMultiSelectListener.onSelected(Operation.ORDINARY, position, nowSelected);
            }
            notifyDataSetChanged();
        }
    }

    private boolean isSelected(int position) {
        if (selectMode == SelectMode.SINGLE_SELECT) {
            return position == singleSelected;
        }
        return selectMode == SelectMode.MULTI_SELECT && multiSelected.contains(position);
    }

    public void setSelectMode(SelectMode selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Replaces the selection: the first position in SINGLE_SELECT mode (-1 for none), all of them
     * in MULTI_SELECT mode. The listener of the mode hears of each picked position.
     */
    public void setSelected(int... positions) {
        multiSelected.clear();
        if (selectMode == SelectMode.SINGLE_SELECT) {
            singleSelected = positions.length > 0 ? positions[0] : -1;
            if (onItemSingleSelectListener != null && singleSelected != -1) {
                onItemSingleSelectListener.onSelected(singleSelected, true);
            }
        } else {
            for (int position : positions) {
                multiSelected.add(position);
                if (onItemMultiSelectListener != null) {
                    onItemMultiSelectListener.onSelected(Operation.ORDINARY, position, true);
                }
            }
        }
        notifyDataSetChanged();
    }

    public int getSingleSelected() {
        return singleSelected;
    }

    public List<Integer> getMultiSelected() {
        return multiSelected;
    }

    public void setOnItemSingleSelectListener(OnItemSingleSelectListener listener) {
        this.onItemSingleSelectListener = listener;
    }

    public void setOnItemMultiSelectListener(OnItemMultiSelectListener listener) {
        this.onItemMultiSelectListener = listener;
    }
}
