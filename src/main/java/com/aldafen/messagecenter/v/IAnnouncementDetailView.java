/*
 * Callback through which a view receives one loaded announcement's detail content.
 */
package com.aldafen.messagecenter.v;

import com.aldafen.messagecenter.bean.AnnouncementDetailBean;

public interface IAnnouncementDetailView {

    void showContent(AnnouncementDetailBean.ContentBean contentBean);

}
