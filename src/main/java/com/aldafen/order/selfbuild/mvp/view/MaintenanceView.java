/*
 * Declares what an implementing screen must accept for maintenance orders: user info, barcode
 * product rows, baoyang and huanxin lists, completed-order rows, user assets, attachments, fees
 * and one fid. Unlike InstallView, showAttachment here takes no type, and loadFid takes a single
 * String instead of a list.
 */
package com.aldafen.order.selfbuild.mvp.view;

import com.aldafen.library.entity.AttachmentBean;
import com.aldafen.order.detail.entity.BaoyangBean;
import com.aldafen.order.detail.entity.HuanXingBean;
import com.aldafen.order.selfbuild.entity.BarcodeResp;
import com.aldafen.order.selfbuild.entity.CompleteByOrderInfo;
import com.aldafen.order.selfbuild.entity.FeeData;
import com.aldafen.order.selfbuild.entity.SelfOrderUserInfo;
import com.aldafen.order.selfbuild.entity.UserAssetsResp;

import java.util.List;

public interface MaintenanceView {

    void showViewInfo(SelfOrderUserInfo.ContentDTO mSelfOrderUserInfo);

    void showProductInfo(List<BarcodeResp.ContentDTO> product);

    void showBaoYongData(List<BaoyangBean.ContentBean.ListBean> baoyongList);

    void loadHuanxinData(List<HuanXingBean.ContentBean.ListBean> huanxinList);

    void showCompleteOrder(List<CompleteByOrderInfo.ContentDTO.ListDTO> mData);

    /**
     * Takes UserAssetsResp items directly, not a nested ContentDTO type as the other list methods
     * do.
     */
    void showUserAssets(List<UserAssetsResp> mData);

    void showAttachment(List<AttachmentBean.ContentBean> mAttachmentList);

    void showFeeView(List<FeeData.ContentDTO> mFeeList);

    void noAttachment();

    void loadFid(String fid);
}
