/*
 * Builds a horizontal row of equal-width text segments and keeps one selected index. addItems
 * creates one TextView per item and appends the item and its view to their lists together, so both
 * lists share the same positions. refresh then restyles every view from selectedItem. A click sets
 * the selection first and then calls the listener, while setSelectedItem alone only restyles.
 */
package com.aldafen.library.widget.segment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段控件：一行等宽的标题，一次选中一项。点击一项会选中它并回调监听。
 */
public class SegmentedControlView extends LinearLayout {

    /**
     * One color serves as the border, the selected fill and the unselected text color, so the
     * selected and unselected styles are inverses.
     */
    private static final int SELECTED_COLOR = 0xFF1E88E5;

    private final List<SegmentedControlItem> items = new ArrayList<>();
    private final List<TextView> itemViews = new ArrayList<>();
    /**
     * -1 means nothing is selected, so no segment is filled until a selection is set.
     */
    private int selectedItem = -1;
    private OnSegItemClickListener onSegItemClickListener;

    public SegmentedControlView(Context context) {
        this(context, null);
    }

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItems(List<SegmentedControlItem> list) {
        for (SegmentedControlItem item : list) {
            // Taken before the add, so positions keep counting across addItems calls: with two
            // items already present, the next item gets position 2.
            final int position = items.size();
            items.add(item);
            TextView view = new TextView(getContext());
            view.setText(item.getName());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Converts 8 dp to pixels for the screen's density, e.g. 16 px at a density of 2.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(v -> {
                setSelectedItem(position);
                if (onSegItemClickListener != null) {
                    onSegItemClickListener.onItemClick(item, position);
                }
            });
            itemViews.add(view);
            // Zero width with weight 1 gives every segment an equal share of the row's width.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Restyles the new views as well, so they take the current selection's colors.
        refresh();
    }

    /**
     * 选中一项（不回调监听）
     */
    public void setSelectedItem(int position) {
        // No range check: -1 or any position past the last item leaves every segment unselected.
        selectedItem = position;
        refresh();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setOnSegItemClickListener(OnSegItemClickListener listener) {
        this.onSegItemClickListener = listener;
    }

    private void refresh() {
        for (int i = 0; i < itemViews.size(); i++) {
            TextView view = itemViews.get(i);
            boolean selected = i == selectedItem;
            // A new drawable for each view on each refresh; the 2-pixel border is the same for
            // both states, and only the fill and text color swap.
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke(2, SELECTED_COLOR);
            bg.setColor(selected ? SELECTED_COLOR : Color.WHITE);
            view.setBackground(bg);
            view.setTextColor(selected ? Color.WHITE : SELECTED_COLOR);
            view.setSelected(selected);
        }
    }

    public interface OnSegItemClickListener {
        void onItemClick(SegmentedControlItem item, int position);
    }
}
