/*
 * Generic single-layout RecyclerView adapter: every row inflates the same layout into a
 * BaseViewHolder, and subclasses fill it in convert(). Optional click and long-click listeners are
 * attached at bind time with the bound position. addAll and updateData change the caller's list in
 * place and then refresh every row.
 */
package com.aldafen.library.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView Adapter基类
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so outside changes show on the next bind;
     * getItemCount reads its size, so it must be non-null.
     */
    private List<T> mDatas;
    private Context mContext;
    private int mLayoutId;
    private OnItemClickListener mItemClickListener;//item点击事件
    private onLongItemClickListener mLongItemClickListener;//item长按事件

    public BaseRecyclerAdapter(Context context, List<T> datas, @LayoutRes int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    /**
     * 创建item视图
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new BaseViewHolder(mView);
    }
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(mContext, holder, mDatas.get(position),position);//绑定数据
        //有单击事件回调
        if(mItemClickListener != null){
            // Listeners are set again on every bind, replacing the holder's previous ones, so each
            // reports the position it was last bound to; rootView and itemView are the same view.
            holder.rootView.setOnClickListener(view -> mItemClickListener.onItemClick(view, position));
        }
        //长按点击事件
        if(mLongItemClickListener != null){
            holder.itemView.setOnLongClickListener(v -> {
                mLongItemClickListener.onItemLongClick(v, position);
                return true;//不让事件传递到下一层
            });
        }
    }
    protected abstract void convert(Context mContext, BaseViewHolder holder, T itemData,int position);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    /**
     * 添加多条数据
     * @param datas 实体
     */
    public void addAll(List<T> datas) {
        // Does nothing when the backing list is null; otherwise appends and redraws all rows.
        if (mDatas != null){
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * 绑定点击事件
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    /**
     * 绑定长按点击事件
     *
     * @param listener
     */
    public void setonLongItemClickListener(onLongItemClickListener listener){
        this.mLongItemClickListener = listener;
    }
    public interface onLongItemClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * 绑定点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 数据源数据刷新
     *
     * @param newDatas
     */
    public void updateData(List<T> newDatas) {
        if (mDatas != null){
            if (mDatas.size() > 0){
                mDatas.clear();
            }
            // Clears and refills the same list object, so a caller holding that list sees the new
            // contents.
            mDatas.addAll(newDatas);
            notifyDataSetChanged();
        }
    }

}
