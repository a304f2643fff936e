/*
 * Declares what an implementing screen must accept while building a user order: user info together
 * with an order id, the order id alone, province, city, region and community area lists, and users
 * matched by phone.
 */
package com.aldafen.order.selfbuild.mvp.view;

import com.aldafen.order.selfbuild.entity.AreaData;
import com.aldafen.order.selfbuild.entity.FindUserByPhone;
import com.aldafen.order.selfbuild.entity.SelfOrderUserInfo;

import java.util.List;

public interface SelfBuildUserView {

    /**
     * The order id is passed beside the content object rather than inside it.
     */
    void showViewInfo(String yuyuanOrderId, SelfOrderUserInfo.ContentDTO mSelfOrderUserInfo);

    void showOrderId(String yuyuanOrderId);

    void loadCommunityList(List<AreaData.ContentDTO> communityList);

    void loadProvinceList(List<AreaData.ContentDTO> provinceList);

    void loadCityList(List<AreaData.ContentDTO> cityList);

    void loadRegionList(List<AreaData.ContentDTO> regionList);

    void showUserByPhone(List<FindUserByPhone.ContentDTO> content);
}
