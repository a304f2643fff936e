/*
 * Binds each CompleteBean list entry to a CompleteOrderView inside the row layout given to the
 * constructor, through BaseRecyclerAdapter's convert callback. The order id and type held on the
 * adapter are pushed into every row on each bind. Setting them before the list is shown or
 * refreshed therefore gives every row the same values. Each bind copies the entry's machine,
 * fault, code, TDS, purchase, address and write-off fields into matching setters on the view.
 */
package com.aldafen.order.detail.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.order.R;
import com.aldafen.order.detail.entity.CompleteBean;
import com.aldafen.order.detail.mvp.ui.CompleteOrderView;

import java.util.List;

public class CompleteOrderAdapter extends BaseRecyclerAdapter<CompleteBean.ContentBean.ListBean> {
    private Context context;
    /**
     * Holds the same list passed to the base class, so getData returns the list the rows are drawn
     * from.
     */
    private List<CompleteBean.ContentBean.ListBean> list;
    private String orderId;
    /**
     * Applied to each CompleteOrderView on bind, so a change reaches only rows bound afterwards.
     */
    private int type;

    public CompleteOrderAdapter(Context context, List<CompleteBean.ContentBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        list = datas;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<CompleteBean.ContentBean.ListBean> getData() {
        return list;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, CompleteBean.ContentBean.ListBean listBean, int position) {

        // Resets the row height on every bind, so a row reused from another entry sizes to its own
        // content.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        CompleteOrderView itemView = (CompleteOrderView) holder.getView(R.id.completeOrderView);

        // Records the row position on the view itself.
        itemView.setTag(position);
        itemView.setService_info_id(listBean.getId());
        itemView.setType(type);
        itemView.setOrderId(orderId);
        itemView.setTvSpec(listBean.getSpec());
        itemView.setTvOldSpec(listBean.getOld_spec());
        // item_code also feeds setProductCode below, just as spec feeds setProductModel and
        // item_name feeds setProductName, so each value reaches the view through two setters.
        itemView.setTvNewMachineCode(listBean.getItem_code());
        itemView.setTvNewMachineName(listBean.getItem_name());
        itemView.setTvOldMachineName(listBean.getOld_item_name());
        itemView.setTvOldMachineCode(listBean.getOld_item_code());
        itemView.setSlassify_code(listBean.getSlassify_code());
        itemView.setSlassify_id(listBean.getSlassify_id());
        itemView.setSlassify_name(listBean.getSlassify_name());
        itemView.setFixStepId(listBean.getGuzhangxx_id());
        itemView.setTvGuZhangType(listBean.getGuzhangxx_name());
        itemView.setFixyyStepId(listBean.getGuzhangyy_id());
        itemView.setTvCauseFailure(listBean.getGuzhangyy_name());
        itemView.setFixwxStepId(listBean.getWeixiucs_id());
        itemView.setTvGzChuoshi(listBean.getWeixiucs_name());
        itemView.setEtCode(listBean.getProduce_code());
        itemView.setEtTds1(listBean.getRaw_tds());
        itemView.setEtTds2(listBean.getPurification_tds());
        itemView.setProduce_by(listBean.getProduce_by());
        itemView.setProduce_hx(listBean.getProduce_hx());
        itemView.setProductCode(listBean.getItem_code());
        itemView.setProductModel(listBean.getSpec());
        itemView.setProductName(listBean.getItem_name());
        itemView.setServiceType(listBean.getService_type());
        itemView.setOldCode(listBean.getOld_produce_code());
        itemView.setGZXX(listBean.getJqjd_gzxx());
        itemView.setGZPD(listBean.getJqjd_gzpd());
        itemView.setJQZT(listBean.getJqjd_jqzt());
        itemView.setIsCJ(listBean.getJqjd_sfcj());
        itemView.setNewAddress(listBean.getNew_address());
        itemView.setIs_pressure(listBean.getIs_pressure());
        itemView.setIs_pressure_note(listBean.getIs_pressure_note());

        itemView.setOldBuyTime(listBean.getOld_buy_time());
        itemView.setBuyTime(listBean.getBuy_time());
        itemView.setOldServiceType(listBean.getOld_service_type());
        itemView.setJqjd_thyy(listBean.getJqjd_thyy());
        itemView.setJqjd_fhsb(listBean.getJqjd_fhsb());

        itemView.setNoHxReson(listBean.getNo_hx_reason());
        itemView.setNoHxOtherReson(listBean.getNo_hx_other_reason());

    }
}
