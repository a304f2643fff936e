/* Stand-in for hongyangAndroid FlowLayout (not served by any registry): only the members this app calls, as a plain wrapping ViewGroup. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes one view per item and keeps which positions are selected. The app calls the
 * data-changed notice only by its one-letter name, c(): the layout rebuilds its tag views.
 */
public abstract class TagAdapter<T> {

    private final List<T> data;
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Marks these positions selected (without calling the select listener). */
    public void setSelectedList(Set<Integer> positions) {
        selected.clear();
        if (positions != null) {
            selected.addAll(positions);
        }
        if (layout != null) {
            layout.showSelection();
        }
    }

    /** The data changed: the layout rebuilds its tag views. */
    public void c() {
        if (layout != null) {
            layout.rebuild();
        }
    }

    int getCount() {
        return data == null ? 0 : data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }
}
