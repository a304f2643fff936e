/*
 * Callback through which a view receives one loaded service-news detail.
 */
package com.aldafen.messagecenter.v;

import com.aldafen.messagecenter.bean.ServiceNewsDeatilBean;

public interface IServiceNewsDetailView {

    void loadSuccess(ServiceNewsDeatilBean.ContentBean serviceNewsDeatilBeanContent);
}
