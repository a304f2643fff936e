package com.aldafen.messagecenter.v;

import com.aldafen.messagecenter.bean.AnnouncementBean;

import java.util.List;

/**
 * View callback that receives the loaded list of announcement content.
 */
public interface IAnnouncementView {

    void loadSuccess(List<AnnouncementBean.ContentBean> list);

}
