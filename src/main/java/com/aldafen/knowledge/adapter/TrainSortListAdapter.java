/*
 * Adapter for TrainSortBean rows whose convert binds nothing; its protected constructor hands the
 * base class a null context, a null list and layout id 0.
 */
package com.aldafen.knowledge.adapter;

import android.content.Context;

import com.aldafen.knowledge.bean.TrainSortBean;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;

public class TrainSortListAdapter extends BaseRecyclerAdapter<TrainSortBean> {

    @Override
    protected void convert(Context context, BaseViewHolder holder, TrainSortBean trainSortBean, int position) {
    }

    protected TrainSortListAdapter() {
        super(null, null, 0);
    }
}
