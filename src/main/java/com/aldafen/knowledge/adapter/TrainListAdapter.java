/*
 * Adapter for TrainBean rows whose convert binds nothing; its protected constructor hands the base
 * class a null context, a null list and layout id 0.
 */
package com.aldafen.knowledge.adapter;

import android.content.Context;

import com.aldafen.knowledge.bean.TrainBean;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;

public class TrainListAdapter extends BaseRecyclerAdapter<TrainBean> {

    @Override
    protected void convert(Context context, BaseViewHolder holder, TrainBean trainBean, int position) {
    }

    protected TrainListAdapter() {
        super(null, null, 0);
    }
}
