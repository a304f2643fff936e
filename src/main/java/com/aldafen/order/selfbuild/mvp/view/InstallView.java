/*
 * Declares what an implementing screen must accept for install orders: user info, completed-order
 * rows, attachments with a type, fees, product rows and fid string lists. noAttachment is the only
 * method that carries no data.
 */
package com.aldafen.order.selfbuild.mvp.view;

import com.aldafen.library.entity.AttachmentBean;
import com.aldafen.order.detail.entity.ProductInfoBean;
import com.aldafen.order.selfbuild.entity.CompleteAzOrderInfo;
import com.aldafen.order.selfbuild.entity.FeeData;
import com.aldafen.order.selfbuild.entity.SelfOrderUserInfo;

import java.util.List;

public interface InstallView {

    void showViewInfo(SelfOrderUserInfo.ContentDTO mSelfOrderUserInfo);

    void showCompleteAzOrder(List<CompleteAzOrderInfo.ContentDTO.ListDTO> mData);

    /**
     * type is a boxed Integer, so it can arrive as null, and unboxing a null type throws
     * NullPointerException.
     */
    void showAttachment(Integer type,List<AttachmentBean.ContentBean> mAttachmentList);

    void showFeeView(List<FeeData.ContentDTO> mFeeList);

    void noAttachment();

    void loadFid(List<String> fid);

    void loadFidNotip(List<String> fid);

    void loadPjfc(List<ProductInfoBean.ContentBean.ListBean> productList);
}
