/*
 * Replaces the LinearLayoutManager layout pass with one that catches IndexOutOfBoundsException
 * thrown from it.
 */
package com.aldafen.library.widget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表数据在布局过程中变化时RecyclerView会抛出IndexOutOfBoundsException（Inconsistency detected），
 * 这里捕获它，本次布局放弃而不让应用崩溃
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    public RecyclerViewNoBugLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is only logged under the "NoBugLayoutManager" tag. Other exception
            // types still propagate, and nothing here retries the layout.
            Log.e("NoBugLayoutManager", "onLayoutChildren", e);
        }
    }
}
