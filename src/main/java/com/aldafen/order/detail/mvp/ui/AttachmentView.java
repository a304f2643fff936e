/*
 * Builds and maintains a vertical list of attachment groups for one order, one group per
 * completed-service entry, inside the inflated root layout. showAttachments supplies the data for
 * one group. It reads the completed-order info cached in MMKV under orderId plus "-completOrder"
 * to get the entry's fid and spec, then draws a header, type headings and image items. EventBus
 * handlers are active while the view is attached; they rebuild every group, drop a cached
 * attachment entry, rename a group header or trigger a save through the presenter.
 * setOrderIdAndExpand must run before any data or event arrives, because orderId and expandLayout
 * are read without null checks.
 */
package com.aldafen.order.detail.mvp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aldafen.library.entity.AttachmentBean;
import com.aldafen.library.entity.AttachmentInfo;
import com.aldafen.library.event.DeleteAttachInfoVoEvent;
import com.aldafen.library.event.RefreshAttachEvent;
import com.aldafen.library.event.RefreshAttachNameEvent;
import com.aldafen.library.event.SaveAttachEvent;
import com.aldafen.library.utils.ScreenUtils;
import com.aldafen.library.widget.AttachImageItem;
import com.aldafen.library.widget.ExpandLayout;
import com.aldafen.order.R;
import com.aldafen.order.detail.entity.CompleteOrderInfo;
import com.aldafen.order.detail.entity.CompleteOrderVo;
import com.aldafen.order.detail.mvp.presenter.AttachmentPresenter;
import com.aldafen.order.detail.mvp.view.AttachView;
import com.tencent.mmkv.MMKV;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 附件信息
 */
public class AttachmentView extends LinearLayout implements AttachView{

    private Context context;
    private LinearLayout rootLayout;
    private AttachmentPresenter presenter;
    /**
     * Prefix of every MMKV key read or written in this view; set only through setOrderIdAndExpand.
     */
    private String orderId;
    /**
     * Collapsible container whose height is set to the measured content height while it is
     * expanded.
     */
    private ExpandLayout expandLayout;
    /**
     * Only passed on to presenter.loadAttachments when a refresh event arrives.
     */
    private int orderType;

    public AttachmentView(Context context) {
        this(context,null);
    }

    public AttachmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The presenter is created and bound in the constructor, so it already exists when any
        // event handler calls it.
        this.presenter = new AttachmentPresenter();
        presenter.attachView(this.context,this);
        setOrientation(VERTICAL);
        // With attachToRoot true, inflate returns this view itself, so findViewById finds the
        // attach_root child of the inflated layout. Every group is added to and removed from that
        // child.
        rootLayout = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.layout_attachment_view,this,true).findViewById(R.id.attach_root);
    }

    @Override
    public void showAttachments(List<AttachmentBean.ContentBean> data, int index) {

        // A non-empty list adds or replaces the group for entry index. A null or empty list adds
        // nothing and only re-fits an expanded container to what is already shown.
        if (data != null&&data.size()>0){
            addAttachmentGroup(data,index);
        } else {
            if (expandLayout.isExpanded()){
                resizeToContent();
            }
        }

    }

    @Override
    public void clearAttachments() {
        // No views are removed here; only the expanded container's height is re-fitted to the
        // current content.
        if (expandLayout.isExpanded()){
            resizeToContent();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if the same subscriber registers twice, so a re-attached view checks
        // first. Sticky handlers below can run during this register call.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 重新估算布局宽高并设置给折叠布局
     */
    private void resizeToContent() {
        // UNSPECIFIED with size 0 lets rootLayout report its full natural height, whatever size
        // the container has now. That height then becomes the container's fixed layout height.
        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        rootLayout.measure(width, height);
        int h = rootLayout.getMeasuredHeight();
        ViewGroup.LayoutParams  layoutParams = expandLayout.getLayoutParams();
        layoutParams.height = h;
        expandLayout.setLayoutParams(layoutParams);
    }

    /**
     * 添加附件分组
     */
    @SuppressLint({"DefaultLocale", "ResourceAsColor"})
    private void addAttachmentGroup(List<AttachmentBean.ContentBean> data,int index) {

        MMKV kv = MMKV.defaultMMKV();
        //完工信息
        CompleteOrderInfo orderInfo = kv.decodeParcelable(orderId.concat("-completOrder"),CompleteOrderInfo.class);
        // index selects the completed-service entry, so the cached info must exist and index must
        // be inside its list, or this line throws.
        String fid = orderInfo.getCompleteOrderVoList().get(index).getFid();
        String spec = orderInfo.getCompleteOrderVoList().get(index).getSpec();;
        //尝试查找FID 关联的布局
        @SuppressLint("ResourceType") View tabLayout = rootLayout.findViewWithTag(fid);
        //先移除再添加
        if (tabLayout != null){
            // Removing the group tagged with this fid first means reloading the same fid replaces
            // its group rather than duplicating it. The replacement is appended last, so it moves
            // to the bottom.
            rootLayout.removeView(tabLayout);
        }
        LinearLayout bigBoxLayout = new LinearLayout(context);
        bigBoxLayout.setOrientation(LinearLayout.VERTICAL);
        // A single LayoutParams instance with margins of 10 on every side is shared by the header
        // and by each type heading.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(10,10,10,10);
        TextView tvName = new TextView(context);
        String name ="产品:";
        tvName.setText(name.concat(spec));
        tvName.setTextColor(getResources().getColor(R.color.black));
        // The header tag is "产品:" plus index, e.g. "产品:2" for index 2. refreshAttachNameEvent
        // builds the same tag to find and rename this header.
        tvName.setTag(name+index);
        bigBoxLayout.addView(tvName);
        View line = new View(context);
        tvName.setLayoutParams(params);
        // The divider is added before its params are read because addView gives it default params;
        // before that getLayoutParams would return null.
        bigBoxLayout.addView(line);
        ViewGroup.LayoutParams  lineParams = line.getLayoutParams();
        lineParams.width = ScreenUtils.getScreenWidth(context);
        lineParams.height = 1;
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(getResources().getColor(R.color.text_gray));
        // Each content bean produces a heading, a 1-pixel divider as wide as the screen, and then
        // one image item for each attachment whose flag is not "3".
        for (int i = 0; i < data.size(); i++) {
            AttachmentBean.ContentBean ctBean = data.get(i);
            String ctName = ctBean.getName();
            TextView tvTypeName = new TextView(context);
            tvTypeName.setText(ctName);
            tvTypeName.setLayoutParams(params);
            tvTypeName.setTextColor(getResources().getColor(R.color.black));
            bigBoxLayout.addView(tvTypeName);
            View lineName = new View(context);
            bigBoxLayout.addView(lineName);
            ViewGroup.LayoutParams  lineParamsName = lineName.getLayoutParams();
            lineParamsName.width = ScreenUtils.getScreenWidth(context);
            lineParamsName.height = 1;
            lineName.setLayoutParams(lineParamsName);
            lineName.setBackgroundColor(getResources().getColor(R.color.text_gray));
            List<AttachmentBean.ContentBean.DataBean> attachList =  ctBean.getData();
            for (int j = 0; j < attachList.size(); j++) {
                AttachmentBean.ContentBean.DataBean attachBean = attachList.get(j);
                //标记为3的项目不显示
                String flag = attachBean.getFlag();
                if (!"3".equals(flag)){
                    String tvImgType = attachBean.getName();
                    AttachImageItem imageBox = new AttachImageItem(context);
                    // Item tag is fid, a colon and the attachment name, e.g. fid A1 with name X
                    // gives "A1:X".
                    imageBox.setTag(fid.concat(":").concat(tvImgType));
                    imageBox.setOrderId(orderId);
                    // For "旧滤芯破坏照片" the flag depends on the entry's service type. "产品保养" keeps the
                    // attachment's flag, and "更换滤芯" uses "1" when produce_hx_grade_seq has entries
                    // and "2" otherwise. For any other service type setTvImgType is not called.
                    if (tvImgType.equals("旧滤芯破坏照片")){
                        CompleteOrderVo completeOrderVo = orderInfo.getCompleteOrderVoList().get(index);
                        String service_type = completeOrderVo.getServiceType();
                        if ("产品保养".equals(service_type)){
                            imageBox.setTvImgType(tvImgType,flag);
                        }else if ("更换滤芯".equals(service_type)){

                            List<String> produceList = completeOrderVo.getProduce_hx_grade_seq();
                            if (produceList != null && produceList.size() > 0){
                                imageBox.setTvImgType(tvImgType,"1");
                            }else {
                                imageBox.setTvImgType(tvImgType,"2");
                            }
                        }

                    }else {
                        imageBox.setTvImgType(tvImgType,flag);
                    }

                    imageBox.setImageBox(attachBean.getUrl());
                    bigBoxLayout.addView(imageBox);
                }
            }
        }
        rootLayout.addView(bigBoxLayout);
        // Tagging the group with fid lets a later call for the same fid find and replace it.
        bigBoxLayout.setTag(fid);
        if (expandLayout.isExpanded()){
            resizeToContent();
        }
    }

    /**
     * 删除附件项目
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void deleteAttachEvent(DeleteAttachInfoVoEvent event){

        String msg = event.getMsg();
        // Only a matching message consumes the sticky event; any other message leaves it in the
        // sticky store.
        if ("删除附件服务".equals(msg)){
            EventBus.getDefault().removeStickyEvent(event);
            int index = event.getIndex();
            MMKV kv = MMKV.defaultMMKV();
            AttachmentInfo attInfo = kv.decodeParcelable(orderId.concat("-").concat("attachmentInfo"),AttachmentInfo.class);
            List<AttachmentInfo.Bean> data = attInfo.getData();
            // Removes by position, so later entries shift down by one; index must lie inside the
            // cached list. The shortened list is written back under the same key.
            data.remove(index);
            attInfo.setData(data);
            kv.encode(orderId.concat("-").concat("attachmentInfo"),attInfo);
        }

    }

    /**
     * 刷新附件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshAttachEvent(RefreshAttachEvent event){
        if (event != null){
            // Every refresh event is consumed, whatever its message, and the message is passed on
            // to the presenter as the state name.
            EventBus.getDefault().removeStickyEvent(event);
            String state_name = event.getMsg();
            MMKV kv = MMKV.defaultMMKV();
            AttachmentInfo attachInfo = kv.decodeParcelable(orderId.concat("-").concat("attachmentInfo"),AttachmentInfo.class);
            CompleteOrderInfo orderInfo = kv.decodeParcelable(orderId.concat("-completOrder"),CompleteOrderInfo.class);
            List<CompleteOrderVo> orderVoList = orderInfo.getCompleteOrderVoList();
            // Groups and the cached attachment info are cleared only when cached info exists.
            // Otherwise the current groups stay, and each load replaces the group with the
            // matching fid.
            if (attachInfo != null){
                rootLayout.removeAllViews();
                kv.remove(orderId.concat("-").concat("attachmentInfo"));
            }
            if (orderVoList != null && !orderVoList.isEmpty() && orderVoList.size() > 0){
                for (int i = 0; i < orderVoList.size(); i++) {
                    CompleteOrderVo vo = orderVoList.get(i);
                    String fid = vo.getFid();
                    // Requests one load per completed-service entry, passing the entry's fid and
                    // its list position i.
                    presenter.loadAttachments(orderId,state_name,orderType,fid,i);
                }
            }

        }

    }

    /**
     * 刷新名字
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshAttachNameEvent(RefreshAttachNameEvent event){

        if (event != null){
            EventBus.getDefault().removeStickyEvent(event);
            String productName = event.getMsg();
            int index = event.getIndex();
            // Uses the same tag scheme as the header built in addAttachmentGroup. If no header for
            // this index is shown, the already-consumed event has no effect.
            String tag = "产品:"+index;
            TextView viewWithTag = rootLayout.findViewWithTag(tag);
            if (viewWithTag != null){
                viewWithTag.setText("产品:".concat(productName));
            }

        }

    }

    /**
     * 保存附件信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveAttachEvent(SaveAttachEvent event){
        if (event != null){
            String tag = event.getTag();
            // This subscription is not sticky, so a save request posted while this view is
            // detached never reaches it.
            if ("保存附件".equals(tag)){
                presenter.saveAttachments(orderId);
            }
        }
    }

    /**
     * Only stores the values and loads nothing, but it must be called before any data or event
     * arrives.
     */
    public void setOrderIdAndExpand(String orderId,ExpandLayout expandLayout,int orderType){
        this.orderId = orderId;
        this.expandLayout = expandLayout;
        this.orderType = orderType;
    }
}
