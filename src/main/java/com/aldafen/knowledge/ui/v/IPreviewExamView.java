/*
 * Single callback that receives one NumBean ContentBean to show.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.examination.NumBean;

public interface IPreviewExamView {

    void showContent(NumBean.ContentBean content);


}
