/*
 * Binds each order entry into one recycler row and turns row clicks into EventBus posts. convert
 * defaults empty fields, strips "/" from the address, fills the texts and styles the priority tag.
 * It then sets tag, warranty badge and button visibility from cq, baoqi_type, gdstatus and
 * listType. Every posted event carries listType as a string, so receivers can tell which list
 * raised it.
 */
package com.aldafen.order.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.event.CallPhoneEvent;
import com.aldafen.library.event.NavigationEvent;
import com.aldafen.library.event.OrderEvent;
import com.aldafen.library.utils.DensityUtils;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.ColorTextView;
import com.aldafen.order.R;
import com.aldafen.order.list.entity.OrderBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderAdapter extends BaseRecyclerAdapter<OrderBean.ContentBean.ListBean> {

    /**
     * Set once in the constructor; the value 4 switches rows to the completed look, and every
     * posted event carries it as a string.
     */
    private int listType;

    public OrderAdapter(Context context, List<OrderBean.ContentBean.ListBean> datas, int layoutId,int listType) {
        super(context, datas, layoutId);
        this.listType = listType;
    }

    @Override
    protected void convert(Context c, BaseViewHolder holder, OrderBean.ContentBean.ListBean bean, int position) {
        // Null or empty becomes "", otherwise every "/" is removed, e.g. "A/B/C" gives "ABC"; the
        // result is both displayed and sent with navigation.
        String address = bean.getConsumeraddress();
        if (TextUtils.isEmpty(address)){
            address = "";
        }else{
            address = address.replaceAll("/","");
        }

        String goods_sku_spec = bean.getGoods_sku_spec();//产品型号(goods_sku_spec)

        if (TextUtils.isEmpty(goods_sku_spec)){
            goods_sku_spec = "";
        }

        String order_memo = bean.getOrder_memo();//备注(order_memo)

        if (TextUtils.isEmpty(order_memo)){
            order_memo = "";
        }

        // Memo and model were defaulted to "" above, so concat always receives a string for those
        // two labels.
        holder.setText2(R.id.orderNo,bean.getOther_order_id())
                .setText2(R.id.tvPerson,bean.getConsumername())
                .setText2(R.id.tvStatus,bean.getGdstatus_name())//工单状态
                .setText2(R.id.tvLocation,address)//服务地址
                .setText2(R.id.tvServiceType,"服务类型:".concat(order_memo))//服务类型
                .setText2(R.id.tvMode,"产品型号:".concat(goods_sku_spec))//产品型号
                .setText2(R.id.tvTime,"预约时间:".concat(bean.getServicedatetimebegin()))//预约时间
                .setText2(R.id.tvExpectTime,"期望时间:".concat(bean.getExpecteddatetime()))//期望时间
                .setText2(R.id.tag2,bean.getService_name());//服务类型

        ColorTextView tag1 = (ColorTextView) holder.getView(R.id.tag1);
        String priority_name = bean.getPriority_name();

        // Only the exact text "加急" gets the money_text background with white text; any other
        // value, null included, gets the tag_two colors and shows priority_name itself. Both
        // branches share the 50x18 size and an 11dp text size converted to pixels.
        if ("加急".equals(priority_name)){
            tag1.setSize(50,18)//设置View的宽度和高度
                    .setRadius(10f,10f)//设置圆角
                    .setColors(c.getResources().getColor(R.color.money_text),c.getResources().getColor(R.color.white))
                    .setText("加急").setTextSize(DensityUtils.dp2px(c,11));
        }else{
            tag1.setSize(50,18)//设置View的宽度和高度
                    .setRadius(10f,10f)//设置圆角
                    .setColors(c.getResources().getColor(R.color.tag_two),c.getResources().getColor(R.color.tag_two_text))
                    .setText(priority_name).setTextSize(DensityUtils.dp2px(c,11));
        }

        ButtonBgUi tag3 = (ButtonBgUi) holder.getView(R.id.tag3);

        RelativeLayout rlGoMap = (RelativeLayout) holder.getView(R.id.rlGoMap);
        // String-first equals is null-safe: tag3 shows only when cq is exactly "1".
        if ("1".equals(bean.getCq())){
            tag3.setVisibility(View.VISIBLE);
        }else{
            tag3.setVisibility(View.GONE);
        }

        ButtonBgUi baowai = (ButtonBgUi) holder.getView(R.id.baowai);
        ButtonBgUi baonei = (ButtonBgUi) holder.getView(R.id.baonei);
        String baoqi_type = bean.getBaoqi_type();

        // Each badge is decided by its own substring check, so "1,2" shows both baonei and baowai
        // while "3" shows neither.
        if (baoqi_type.contains("1")){
            baonei.setVisibility(View.VISIBLE);
        }else{
            baonei.setVisibility(View.GONE);
        }
        if (baoqi_type.contains("2")){
            baowai.setVisibility(View.VISIBLE);
        }else{
            baowai.setVisibility(View.GONE);
        }

        ImageView ivCallPhone = (ImageView) holder.getView(R.id.ivCallPhone);
        ButtonBgUi btController = (ButtonBgUi) holder.getView(R.id.btController);
        ImageView ivComplete = (ImageView) holder.getView(R.id.ivComplete);

        //listType为4时隐藏改约按钮和拨号图标，显示完成图标
        if (listType == 4){
            btController.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the call icon's space in the row layout.
            ivCallPhone.setVisibility(View.INVISIBLE);
            ivComplete.setVisibility(View.VISIBLE);
        }

        //大于了7的状态就隐藏改约按钮
        if (Integer.parseInt(bean.getGdstatus())>=7){
            // gdstatus is parsed as an integer, so "7" or above hides btController; non-numeric
            // text throws NumberFormatException.
            btController.setVisibility(View.GONE);
        }else if (listType != 4){
            // Visibility is set explicitly so a row bound earlier with a hidden button shows it
            // again; for listType 4 it stays hidden from the check above.
            btController.setVisibility(View.VISIBLE);
        }

        // address was reassigned above, so the lambdas need this effectively final copy; the
        // listeners below read the contact and order id from bean when clicked.
        String finalAddress = address;

        //去地图页面
        rlGoMap.setOnClickListener((v)-> EventBus.getDefault().post(new NavigationEvent(String.valueOf(listType), finalAddress)));

        //拨打电话
        ivCallPhone.setOnClickListener((v)->EventBus.getDefault().post(new CallPhoneEvent(String.valueOf(listType),bean.getConsumercontact1())));
        //改约
        btController.setOnClickListener((v)->EventBus.getDefault().post(new OrderEvent(String.valueOf(listType),"改约",bean.getOther_order_id())));

    }

}
