/* Stand-in for hongyangAndroid FlowLayout (not served by any registry): only the members this app calls, as a plain wrapping ViewGroup. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A FlowLayout of the adapter's views. A tap on a tag toggles it selected (View.setSelected, and
 * setChecked on a Checkable) and passes the selected positions to the select listener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter<?> adapter;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.layout = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.layout = this;
        }
        rebuild();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (Iterator<Integer> it = adapter.selected.iterator(); it.hasNext(); ) {
            int position = it.next();
            if (position < 0 || position >= count) {
                it.remove();
            }
        }
        for (int i = 0; i < count; i++) {
            View tag = makeView(adapter, i);
            final int position = i;
            tag.setOnClickListener(v -> toggle(position));
            addView(tag);
        }
        showSelection();
    }

    private <T> View makeView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    void showSelection() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View tag = getChildAt(i);
            boolean on = adapter.selected.contains(i);
            tag.setSelected(on);
            if (tag instanceof Checkable) {
                ((Checkable) tag).setChecked(on);
            }
        }
    }

    /**
     * The stub allows any number of tags to be selected at once. The library's TagFlowLayout also
     * has a max-select count; at 1, tapping a new tag clears the previous one.
     */
    private void toggle(int position) {
        if (!adapter.selected.remove(position)) {
            adapter.selected.add(position);
        }
        showSelection();
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(adapter.selected));
        }
    }
}
