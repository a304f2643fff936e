/*
 * Row view holder that caches child-view lookups by id and offers chainable setters for text, text
 * color, image resource and click listener, each going through the cache.
 */
package com.aldafen.library.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * 存放item-view
     */
    SparseArray<View> views;
    View rootView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        views = new SparseArray<>();
    }

    /**
     * The first call for an id runs findViewById and stores the result. A stored null is searched
     * again, because get also returns null for it. The cast is unchecked, so a wrong target type
     * fails with ClassCastException where the caller assigns it.
     */
    public <T extends View> T getView(int resId) {
        View view = views.get(resId);
        if (view == null) {
            view = rootView.findViewById(resId);
            views.put(resId, view);
        }
        return (T) view;
    }

    /**
     * Returns this so calls chain, e.g. holder.setText2(id, s).setTextColor2(id, c).
     */
    public BaseViewHolder setTextColor2(int resid, int color) {
        TextView tvText = getView(resid);
        tvText.setTextColor(color);
        return this;
    }

    public BaseViewHolder setText2(int resid, String text) {
        TextView tvText = getView(resid);
        tvText.setText(text);
        return this;
    }

    public BaseViewHolder setImageResource2(int resid, int imageres) {
        ImageView ivTarget = getView(resid);
        ivTarget.setImageResource(imageres);
        return this;
    }

    public BaseViewHolder setOnClickListener2(int resid, View.OnClickListener listener) {
        View targetView = getView(resid);
        targetView.setOnClickListener(listener);
        return this;
    }

}
