/*
 * Screen contract for either clearing the attachments or showing a list of attachment entries
 * along with a list type.
 */
package com.aldafen.order.detail.mvp.view;

import com.aldafen.library.entity.AttachmentBean;

import java.util.List;

public interface AttachView {

    void clearAttachments();

    void showAttachments(List<AttachmentBean.ContentBean> datas,int listType);

}
