package com.aldafen.messagecenter.v;

import com.aldafen.messagecenter.bean.AnnouncementBean;

import java.util.List;

/**
 * View callback that receives the loaded list of announcement content, or a failed request.
 */
public interface IAnnouncementView {

    void loadSuccess(List<AnnouncementBean.ContentBean> list);

    void loadFail(String message);

}
