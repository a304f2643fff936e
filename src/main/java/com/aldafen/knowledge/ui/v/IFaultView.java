/*
 * Receives the fault ListBean list through loadSuccess, or a loadEmpty signal with no data.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.FaultBean;

import java.util.List;

/**
 * 故障案例
 */
public interface IFaultView  {

    void loadSuccess(List<FaultBean.ContentBean.ListBean> list);

    void loadEmpty();

}
