/*
 * Renders one category of portrait tags per row: a caption with the category name, a TagFlowLayout
 * of selectable tag chips, and a text line listing the selected names. The initial selection comes
 * from items whose selected flag is 1. Each later change rewrites that text line and posts a
 * TagEvent on the default EventBus. The event carries the row position, comma-joined ids and
 * comma-joined names, which a subscriber collects per row.
 */
package com.aldafen.order.portraits.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.event.TagEvent;
import com.aldafen.order.R;
import com.aldafen.order.portraits.entity.PortraitsBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class PortraitsAdapter extends BaseRecyclerAdapter<PortraitsBean.ContentBean.ListBeanX> {

    private Context mContext;

    public PortraitsAdapter(Context context, List<PortraitsBean.ContentBean.ListBeanX> data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
    }



    @Override
    protected void convert(Context mContext, BaseViewHolder holder, PortraitsBean.ContentBean.ListBeanX listBeanX, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        TagFlowLayout flowLayout = (TagFlowLayout) holder.getView(R.id.flowLayout);
        // The caption is the category name followed by a colon, e.g. "Age" becomes "Age:".
        holder.setText2(R.id.tvTypeTip, listBeanX.getName().concat(":"));
        List<PortraitsBean.ContentBean.ListBeanX.ListBean> beans = listBeanX.getList();
        List<String> types = new ArrayList<>();
        Set<Integer> set = new HashSet<>();
        StringBuilder builder = new StringBuilder();
        // Index i into beans is what goes into set, and types is filled in the same order, so each
        // preselected index points at the chip built from the same bean.
        for(int i=0; i<beans.size(); i++){
            PortraitsBean.ContentBean.ListBeanX.ListBean bean = beans.get(i);
            String type = bean.getName();
            types.add(type);
            if(bean.getSelected()==1){
                set.add(i);
                builder.append(type).append(",");
            }
        }
        String defaultValue = builder.toString();
        // Only the trailing comma is stripped: selecting A and B builds "A,B," and shows "A,B";
        // with nothing selected the string stays empty and is shown as is.
        if(defaultValue.length()>0){
            defaultValue = defaultValue.substring(0, defaultValue.length()-1);
        }
        holder.setText2(R.id.tvType, defaultValue);
        TagAdapter<String> myTagAdapter = new TagAdapter<String>(types) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflating with the flow layout as parent but attachToRoot false gives the chip
                // that parent's layout params while leaving it to TagFlowLayout to add the view.
                TextView tv = (TextView) inflater.inflate(R.layout.layout_portra_flow_tag,
                        flowLayout, false);
                tv.setText(s);
                return tv;
            }

        };
        flowLayout.setAdapter(myTagAdapter);
        // Preselection is applied after setAdapter, on the adapter that was just attached.
        myTagAdapter.setSelectedList(set);
        // selectSet holds chip indices, which map back through beans to names and ids; the joined
        // order follows the set's iteration order.
        flowLayout.setOnSelectListener(selectSet -> {
            StringBuilder builder1 = new StringBuilder();
            StringBuilder builder2 = new StringBuilder();
            for(Integer index: selectSet){
                builder1.append(beans.get(index).getName()).append(",");
                builder2.append(beans.get(index).getId()).append(",");
            }
            String s = builder1.toString();
            if(s.length()>0){
                s = s.substring(0, s.length()-1);
            }
            holder.setText2(R.id.tvType, s);
            String tag = builder2.toString();
            // An empty selection still posts an event, with empty id and name strings, so the
            // subscriber overwrites this row's earlier choice instead of keeping it.
            if(tag.length()>0){
                tag = tag.substring(0, tag.length()-1);
                EventBus.getDefault().post(new TagEvent(position, tag, s));
            }else{
                EventBus.getDefault().post(new TagEvent(position, "", ""));
            }
        });

    }
}
