/*
 * Collects and checks the customer details for a self-built install or maintenance order, then
 * either creates the order or updates an existing one before moving on to the page for that order
 * type. initView binds the views and fills the form, either from a copy cached in MMKV under
 * "selfOrderUser-" plus orderId or, when nothing is cached, by asking the presenter to load the
 * order. The presenter answers through the view callbacks below, which open area popups, fill
 * fields or navigate. The area ids, door_fee, userFlag and the end user ids are shared by the
 * click handlers, the popups and those callbacks. The area pickers must be used in order, from
 * province to city to region to community, because each level needs its parent's id.
 */
package com.aldafen.order.selfbuild.mvp.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.CustomClickListener;
import com.aldafen.library.utils.StringUtil;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.order.R;
import com.aldafen.order.selfbuild.entity.AreaData;
import com.aldafen.order.selfbuild.entity.FindUserByPhone;
import com.aldafen.order.selfbuild.entity.SelfOrderUserInfo;
import com.aldafen.order.selfbuild.entity.SelfOrderUserVo;
import com.aldafen.order.selfbuild.mvp.presenter.SelfBuildUserPresenter;
import com.aldafen.order.selfbuild.mvp.view.SelfBuildUserView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * The router reaches this screen by the path below. The Autowired fields tag, orderId and enable
 * are filled from the navigation extras.
 */
@CreatePresenter(presenter = SelfBuildUserPresenter.class)
@Route(path = "/OrderCenter/SelfBuildUserInfoActivity")
public class SelfBuildUserInfoActivity extends BaseMvpActivity implements SelfBuildUserView {

    /**
     * These view references are bound once in initView, and every later handler and callback
     * relies on that having run.
     */
    private HeaderBar mHead;
    private EditText mEtUser;
    private ImageView mIvSearch;
    private EditText mEtUserName;
    private EditText mEtPhone1;
    private EditText mEtPhone2;
    private TextView mTvProvince;
    private TextView mTvCity;
    private TextView mTvRegion;
    private TextView mTvCommunity;
    private EditText mEtAdress;
    private TextView mBtNext;

    /**
     * The order type label, also used as the header title. The install and maintenance strings
     * compared in the Next handler and in showOrderId are the only values that lead to createOrder
     * or to direct navigation; any other value makes those branches do nothing.
     */
    @Autowired
    public String tag;
    /**
     * When this is non-empty the screen edits an existing order: the form is restored from the
     * cache, and Next updates that order instead of creating a new one.
     */
    @Autowired
    public String orderId;
    /**
     * When this is false, the restored fields are disabled. The value is also passed on to the
     * next page.
     */
    @Autowired
    public boolean enable;
    /**
     * This is set to "1" when any value differs from the restored or looked-up record, or when an
     * area id is chosen on the create path. Nothing assigns "0" after start-up, so once set it
     * stays "1" for the life of the activity.
     */
    String userFlag = "0";
    /**
     * These hold the phone 2 and address of the looked-up record, as it was filled in. The text
     * watchers compare against them.
     */
    String phone2str = "";
    String address = "";
    /**
     * These are the cascade ids from the area popups; choosing a level clears the ids below it.
     * areaId is the id sent with the order or written into the cache.
     */
    private String provinceId, cityId, regionId, communityId, areaId;
    /**
     * enduserId and enduserCode are set by tapping a phone lookup result. door_fee comes from the
     * restored order or from the fee at the tapped region or community.
     */
    private String enduserId, enduserCode, door_fee = "";
    /**
     * Holds the fees in the same order as the last region or community list, so a popup position
     * also indexes its fee. Each of those two loads clears it and refills it.
     */
    private List<String> doorFeeList = new ArrayList<>();

    @PresenterVariable
    private SelfBuildUserPresenter mSelfBuildUserPrensenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_self_build_user;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        initView();
    }

    private void initView() {
        mHead = (HeaderBar) findViewById(R.id.head);
        mEtUser = (EditText) findViewById(R.id.etUser);
        mIvSearch = (ImageView) findViewById(R.id.ivSearch);
        mEtUserName = (EditText) findViewById(R.id.etUserName);
        mEtPhone1 = (EditText) findViewById(R.id.etPhone1);
        mEtPhone2 = (EditText) findViewById(R.id.etPhone2);
        mTvProvince = (TextView) findViewById(R.id.tvProvince);
        mTvCity = (TextView) findViewById(R.id.tvCity);
        mTvRegion = (TextView) findViewById(R.id.tvRegion);
        mTvCommunity = (TextView) findViewById(R.id.tvCommunity);
        mEtAdress = (EditText) findViewById(R.id.etAdress);
        mBtNext = (TextView) findViewById(R.id.btNext);

        mHead.setTitle(tag);
        if (StringUtil.isNotEmpty(orderId)) {
            MMKV mmkv = MMKV.defaultMMKV();
            // The cached copy wins. Only when it is missing is the server asked, and showViewInfo
            // then writes the cache, so a later visit skips the request.
            SelfOrderUserVo orderUserVo = mmkv.decodeParcelable("selfOrderUser-".concat(orderId), SelfOrderUserVo.class);
            if (null == orderUserVo) {
                mSelfBuildUserPrensenter.loadOrderInfo(orderId);
            } else {
                String consumername = orderUserVo.getConsumername();
                String consumercontact1 = orderUserVo.getConsumercontact1();
                String consumercontact2 = orderUserVo.getConsumercontact2();
                String provinceName = orderUserVo.getProvinceName();
                String cityName = orderUserVo.getCityName();
                String countyName = orderUserVo.getCountyName();
                String xzAreaName = orderUserVo.getXzAreaName();
                String consumeraddress = orderUserVo.getConsumeraddress();
                String enduser_code = orderUserVo.getEnduser_code();
                String enduser_id = orderUserVo.getEnduser_id();
                String door_fee = orderUserVo.getDoor_fee();
                if (StringUtil.isNotEmpty(door_fee)) {
                    this.door_fee = door_fee;
                }

                // A record linked to an end user locks the name, phone 1 and all four area
                // pickers. Phone 2 and the address stay editable.
                if (StringUtil.isNotEmpty(enduser_code) || StringUtil.isNotEmpty(enduser_id)) {
                    mEtUserName.setEnabled(false);
                    mEtPhone1.setEnabled(false);
                    mTvProvince.setEnabled(false);
                    mTvCity.setEnabled(false);
                    mTvCommunity.setEnabled(false);
                    mTvRegion.setEnabled(false);
                }

                // Only non-empty values overwrite a field, so blanks in the cache leave the layout
                // defaults. Only display names are restored; the area id fields are not set on
                // this path.
                if (StringUtil.isNotEmpty(consumername)) mEtUserName.setText(consumername);
                if (StringUtil.isNotEmpty(consumercontact1)) mEtPhone1.setText(consumercontact1);
                if (StringUtil.isNotEmpty(consumercontact2)) mEtPhone2.setText(consumercontact2);
                if (StringUtil.isNotEmpty(consumeraddress)) mEtAdress.setText(consumeraddress);
                if (StringUtil.isNotEmpty(provinceName)) mTvProvince.setText(provinceName);
                if (StringUtil.isNotEmpty(cityName)) mTvCity.setText(cityName);
                if (StringUtil.isNotEmpty(countyName)) mTvRegion.setText(countyName);
                if (StringUtil.isNotEmpty(xzAreaName)) mTvCommunity.setText(xzAreaName);
                if (StringUtil.isNotEmpty(consumeraddress)) mEtAdress.setText(consumeraddress);
                // Read-only mode disables every input, including the lookup field. The search icon
                // and the Next button keep their listeners.
                if (!enable) {
                    mEtUser.setEnabled(false);
                    mEtUserName.setEnabled(false);
                    mEtPhone1.setEnabled(false);
                    mEtPhone2.setEnabled(false);
                    mEtAdress.setEnabled(false);
                    mTvProvince.setEnabled(false);
                    mTvCity.setEnabled(false);
                    mTvRegion.setEnabled(false);
                    mTvCommunity.setEnabled(false);
                }
            }
        }
        // onFastClick is empty, so taps routed to it do nothing; onSingleClick runs the lookup.
        mIvSearch.setOnClickListener(new CustomClickListener(2000L) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                //点击搜索按钮，调用接口获取信息
                String etUser = mEtUser.getText().toString();
                if (TextUtils.isEmpty(etUser)) {
                    TipDialog.show(SelfBuildUserInfoActivity.this, "请输入手机号码", TipDialog.TYPE.WARNING);
                    return;
                }
                // Matching users come back through showUserByPhone, which opens a pick list under
                // the lookup field.
                mSelfBuildUserPrensenter.findUserByPhone(etUser);
            }
        });
        mBtNext.setOnClickListener(new CustomClickListener(5000L) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                /**
                 * 1.先校验参数
                 * 2.根据不同的tag跳转不同的页面
                 */
                String userName = mEtUserName.getText().toString();
                // Checks run in screen order: name, phone 1 (present, then format), optional phone
                // 2, province, city, region, address. Each stops at the first failure with a
                // warning, and the community may be blank.
                if (StringUtil.isEmpty(userName)) {
                    TipDialog.show(SelfBuildUserInfoActivity.this, "请填写客户姓名", TipDialog.TYPE.WARNING);
                    return;
                }
                String phone1 = mEtPhone1.getText().toString();
                if (StringUtil.isEmpty(phone1)) {
                    TipDialog.show(SelfBuildUserInfoActivity.this, "请填写电话1", TipDialog.TYPE.WARNING);
                    return;
                }
                // matches() needs the whole string to match: 11 digits, starting with 1 and then 3
                // to 9. For example, 13812345678 passes and 12812345678 fails on its second digit.
                if (!phone1.matches("1[3456789]\\d{9}")) {
                    TipDialog.show(SelfBuildUserInfoActivity.this, "电话1格式有误", TipDialog.TYPE.WARNING);
                    return;
                }
                String phone2 = mEtPhone2.getText().toString();
                //电话2可以为空
                if (!StringUtil.isEmpty(phone2) && !phone2.matches("^((0\\d{2,3}-\\d{7,8})|(1[3456789]\\d{9}))$")) {
                    TipDialog.show(SelfBuildUserInfoActivity.this, "电话2格式必需是手机号或者座机", TipDialog.TYPE.WARNING);
                    return;
                }
                String province = mTvProvince.getText().toString();
                if (StringUtil.isEmpty(province)) {
                    TipDialog.show(SelfBuildUserInfoActivity.this, "请选择省", TipDialog.TYPE.WARNING);
                    return;
                }
                String city = mTvCity.getText().toString();
                if (StringUtil.isEmpty(city)) {
                    TipDialog.show(SelfBuildUserInfoActivity.this, "请选择市", TipDialog.TYPE.WARNING);
                    return;
                }
                String region = mTvRegion.getText().toString();
                if (StringUtil.isEmpty(region)) {
                    TipDialog.show(SelfBuildUserInfoActivity.this, "请选择区", TipDialog.TYPE.WARNING);
                    return;
                }
                //小区可以为空
                String community = mTvCommunity.getText().toString();
                String address = mEtAdress.getText().toString();
                if (StringUtil.isEmpty(address)) {
                    TipDialog.show(SelfBuildUserInfoActivity.this, "请填写地址", TipDialog.TYPE.WARNING);
                    return;
                }

                //存在orderId时更新本地缓存的用户信息
                if (StringUtil.isNotEmpty(orderId)) {
                    MMKV mmkv = MMKV.defaultMMKV();
                    SelfOrderUserVo orderUserVo = mmkv.decodeParcelable("selfOrderUser-".concat(orderId), SelfOrderUserVo.class);
                    // With no cached copy the comparison is skipped, so userFlag keeps whatever an
                    // earlier lookup or text watcher set.
                    if (null != orderUserVo) {
                        if (!userName.equals(orderUserVo.getConsumername())) {
                            orderUserVo.setConsumername(userName);
                            userFlag = "1";
                        }
                        if (!phone1.equals(orderUserVo.getConsumercontact1())) {
                            orderUserVo.setConsumercontact1(phone1);
                            userFlag = "1";
                        }
                        if (!phone2.equals(orderUserVo.getConsumercontact2())) {
                            orderUserVo.setConsumercontact2(phone2);
                            userFlag = "1";
                        }
                        // Each changed area level overwrites area_id with that level's id, and the
                        // checks run from top to bottom, so the deepest changed level wins. For
                        // example, a new province and city leave area_id equal to cityId.
                        if (!province.equals(orderUserVo.getProvinceName())) {
                            orderUserVo.setProvinceName(province);
                            userFlag = "1";
                            areaId = provinceId;
                            orderUserVo.setArea_id(areaId);
                        }
                        if (!city.equals(orderUserVo.getCityName())) {
                            orderUserVo.setCityName(city);
                            userFlag = "1";
                            areaId = cityId;
                            orderUserVo.setArea_id(areaId);
                        }
                        // Region and community changes also store the current door_fee, which the
                        // region or community popup took from doorFeeList.
                        if (!region.equals(orderUserVo.getCountyName())) {
                            orderUserVo.setCountyName(region);
                            userFlag = "1";
                            areaId = regionId;
                            orderUserVo.setArea_id(areaId);
                            orderUserVo.setDoor_fee(door_fee);
                        }
                        if (!community.equals(orderUserVo.getXzAreaName())) {
                            orderUserVo.setXzAreaName(community);
                            userFlag = "1";
                            // An empty communityId falls back to the region id. For example,
                            // picking a new region clears the community text to "", which differs
                            // from a cached community name, so areaId becomes regionId.
                            areaId = StringUtil.isNotEmpty(communityId) ? communityId : regionId;
                            orderUserVo.setDoor_fee(door_fee);
                            orderUserVo.setArea_id(areaId);
                        }
                        if (!address.equals(orderUserVo.getConsumeraddress())) {
                            orderUserVo.setConsumeraddress(address);
                            userFlag = "1";
                        }
                        orderUserVo.setUser_flag(userFlag);
                        // The updated copy is written back under the same key, so reopening this
                        // order restores the edited values.
                        mmkv.encode("selfOrderUser-".concat(orderId), orderUserVo);
                    }
                    // If anything changed, the save goes through the presenter with door_fee.
                    // Otherwise the screen goes straight to the page for this order type and
                    // closes.
                    if ("1".equals(userFlag)) {
                        mSelfBuildUserPrensenter.saveUserInfo(tag, orderId, enable, door_fee);
                    } else {
                        if ("自建安装单".equals(tag)) {
                            ARouter.getInstance().build("/OrderCenter/InstallActivity").withString("orderId", orderId).withBoolean("enable", enable).navigation();
                            finish();
                        } else if ("自建保养单".equals(tag)) {
                            ARouter.getInstance().build("/OrderCenter/MaintenanceActivity").withString("orderId", orderId).withBoolean("enable", enable).navigation();
                            finish();
                        }
                    }
                } else {
                    //判断区域id
                    if (StringUtil.isEmpty(areaId)) {
                        if (StringUtil.isNotEmpty(communityId)) {
                            areaId = communityId;
                            userFlag = "1";
                        } else if (StringUtil.isNotEmpty(regionId)) {
                            areaId = regionId;
                            userFlag = "1";
                        } else if (StringUtil.isNotEmpty(cityId)) {
                            areaId = cityId;
                            userFlag = "1";
                        } else if (StringUtil.isNotEmpty(provinceId)) {
                            areaId = provinceId;
                            userFlag = "1";
                        }
                    }

                    // createOrder gets type 1 for install and 3 for maintenance. showOrderId
                    // receives the outcome and moves to the next page.
                    if ("自建安装单".equals(tag)) {
                        mSelfBuildUserPrensenter.createOrder(1, userName, phone1, phone2, province, city, region, community, address, areaId, userFlag, enduserId, enduserCode, door_fee);
                    } else if ("自建保养单".equals(tag)) {
                        mSelfBuildUserPrensenter.createOrder(3, userName, phone1, phone2, province, city, region, community, address, areaId, userFlag, enduserId, enduserCode, door_fee);
                    }
                }
            }
        });
        // Each area picker asks the presenter for its list, and the matching load callback below
        // opens the popup.
        mTvProvince.setOnClickListener(new CustomClickListener(1000L) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                mSelfBuildUserPrensenter.loadProvinceList2();
            }
        });
        mTvCity.setOnClickListener(new CustomClickListener(1000L) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                // A level opens only once its parent id is set. The id is parsed with
                // Integer.parseInt, which throws NumberFormatException on a non-numeric id.
                if (StringUtil.isNotEmpty(provinceId))
                    mSelfBuildUserPrensenter.loadCityList2(Integer.valueOf(Integer.parseInt(provinceId)));
                else TipDialog.show(SelfBuildUserInfoActivity.this, "请先选择省", TipDialog.TYPE.WARNING);
            }
        });
        mTvRegion.setOnClickListener(new CustomClickListener(1000L) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                if (StringUtil.isNotEmpty(cityId))
                    mSelfBuildUserPrensenter.loadRegionList2(Integer.parseInt(cityId));
                else TipDialog.show(SelfBuildUserInfoActivity.this, "请先选择市", TipDialog.TYPE.WARNING);
            }
        });
        mTvCommunity.setOnClickListener(new CustomClickListener(1000L) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                if (StringUtil.isNotEmpty(regionId))
                    mSelfBuildUserPrensenter.loadCommunityList2(Integer.parseInt(regionId));
                else TipDialog.show(SelfBuildUserInfoActivity.this, "请先选择区", TipDialog.TYPE.WARNING);
            }
        });
    }

    /**
     * Opens a dropdown under targetTextView, as wide as that view, listing itemList. idList must
     * run in parallel so that a tapped position maps to its id. An empty itemList shows nothing,
     * and the target view's id decides which cascade id is set.
     */
    private void showSelectPopup(List<String> idList, List<String> itemList, TextView targetTextView) {
        ListView listView = new ListView(SelfBuildUserInfoActivity.this);
        if (!itemList.isEmpty()) {
            listView.setDivider(new ColorDrawable(Color.GRAY));
            listView.setDividerHeight(1);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(SelfBuildUserInfoActivity.this, R.layout.popup_text_item, itemList);
            listView.setAdapter(adapter);
            PopupWindow popupWindow = new PopupWindow(listView, targetTextView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(SelfBuildUserInfoActivity.this, R.drawable.bg_search));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(() -> {
                popupWindow.dismiss();
            });
            listView.setOnItemClickListener((parent, view, position, id) -> {
                String selectName = itemList.get(position);
                int targetId = targetTextView.getId();
                // Picking a level clears the id and text of every level below it. For example, a
                // new province empties city, region and community, so the empty city then stops
                // Next at validation until it is picked again.
                if (targetId == R.id.tvProvince) {
                    //选择省
                    provinceId = idList.get(position);
                    cityId = "";
                    mTvCity.setText("");
                    regionId = "";
                    mTvRegion.setText("");
                    communityId = "";
                    mTvCommunity.setText("");
                } else if (targetId == R.id.tvCity) {
                    //选择市
                    cityId = idList.get(position);
                    regionId = "";
                    mTvRegion.setText("");
                    communityId = "";
                    mTvCommunity.setText("");
                } else if (targetId == R.id.tvRegion) {
                    //选择区
                    regionId = idList.get(position);
                    communityId = "";
                    mTvCommunity.setText("");
                } else if (targetId == R.id.tvCommunity) {
                    //选择小区
                    communityId = idList.get(position);
                }
                // For a region or community, the fee is read at the tapped position from the list loaded last.
                if ((targetId == R.id.tvRegion || targetId == R.id.tvCommunity) && !doorFeeList.isEmpty()) {
                    // A community pick replaces the fee chosen with its region, and picking a
                    // region again overwrites it in turn.
                    door_fee = doorFeeList.get(position);
                }
                targetTextView.setText(selectName);
                popupWindow.dismiss();
            });
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(targetTextView, 0, 10);
            }
        }
    }

    /**
     * On each press the keyboard is hidden and focus cleared when the touch lands outside the
     * focused EditText, and the event is then dispatched normally. Other actions go to the window
     * first and fall back to onTouchEvent when nothing consumes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the event coordinates with the view's bounds in the window, using strict
     * comparisons, so a touch exactly on an edge counts as outside. For example, a 300x80 field at
     * (40,200) keeps the keyboard for a tap at (100,240) and hides it for one at (100,300). A null
     * or non-EditText view returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Splits the entries into parallel id and name lists and opens the province popup. An empty
     * answer shows nothing.
     */
    @Override
    public void loadProvinceList(List<AreaData.ContentDTO> areaList) {
        List<String> selectNameList = new ArrayList<>();
        List<String> idList = new ArrayList<>();

        for (AreaData.ContentDTO contentDTO : areaList) {
            String areaName = contentDTO.getAreaName();
            String id = contentDTO.getId();
            idList.add(id);
            selectNameList.add(areaName);
        }
        if (!idList.isEmpty())
            showSelectPopup(idList, selectNameList, mTvProvince);
    }

    /**
     * Works the same way as the province list, but for cities, and opens under the city field.
     */
    @Override
    public void loadCityList(List<AreaData.ContentDTO> areaList) {
        List<String> selectNameList = new ArrayList<>();
        List<String> idList = new ArrayList<>();
        for (AreaData.ContentDTO contentDTO : areaList) {
            String areaName = contentDTO.getAreaName();
            String id = contentDTO.getId();
            idList.add(id);
            selectNameList.add(areaName);
        }
        if (!idList.isEmpty())
            showSelectPopup(idList, selectNameList, mTvCity);
    }

    /**
     * Also rebuilds doorFeeList in the same order as the names, so the tapped position picks that
     * region's fee.
     */
    @Override
    public void loadRegionList(List<AreaData.ContentDTO> areaList) {
        doorFeeList.clear();
        List<String> selectNameList = new ArrayList<>();
        List<String> idList = new ArrayList<>();
        for (AreaData.ContentDTO contentDTO : areaList) {
            String areaName = contentDTO.getAreaName();
            String id = contentDTO.getId();
            String doorFee = contentDTO.getDoorFee();
            idList.add(id);
            doorFeeList.add(doorFee);
            selectNameList.add(areaName);
        }
        if (!idList.isEmpty()) showSelectPopup(idList, selectNameList, mTvRegion);
    }

    /**
     * Refills doorFeeList with community fees, replacing the region fees, so that the positions in
     * the community popup match.
     */
    @Override
    public void loadCommunityList(List<AreaData.ContentDTO> areaList) {
        doorFeeList.clear();
        List<String> selectNameList = new ArrayList<>();
        List<String> idList = new ArrayList<>();
        for (AreaData.ContentDTO contentDTO : areaList) {
            String areaName = contentDTO.getAreaName();
            String id = contentDTO.getId();
            String doorFee = contentDTO.getDoorFee();
            idList.add(id);
            doorFeeList.add(doorFee);
            selectNameList.add(areaName);
        }
        if (!idList.isEmpty()) {
            showSelectPopup(idList, selectNameList, mTvCommunity);
        }
    }

    /**
     * Stores a looked-up end user id under the key orderId plus "-enduserId". After 3000 ms it
     * opens the page for this tag and finishes; an empty id shows an error instead.
     */
    @Override
    public void showOrderId(String orderId) {
        if (StringUtil.isNotEmpty(enduserId)) {
            MMKV.defaultMMKV().encode(orderId.concat("-").concat("enduserId"), enduserId);
        }
        if (StringUtil.isNotEmpty(orderId)) {
            WaitDialog.show(SelfBuildUserInfoActivity.this, "数据加载中...");
            new android.os.Handler().postDelayed(() -> {
                TipDialog.dismiss();
                if ("自建安装单".equals(tag)) {
                    ARouter.getInstance().build("/OrderCenter/InstallActivity").withString("orderId", orderId).withBoolean("enable", enable).navigation();
                    finish();
                } else if ("自建保养单".equals(tag)) {
                    ARouter.getInstance().build("/OrderCenter/MaintenanceActivity").withString("orderId", orderId).withBoolean("enable", enable).navigation();
                    finish();
                }
            }, 3000);
        } else {
            TipDialog.show(SelfBuildUserInfoActivity.this, "创建失败", TipDialog.TYPE.ERROR);
        }
    }

    @Override
    public void showViewInfo(String orderId, SelfOrderUserInfo.ContentDTO data) {
        // Builds a cache entry from the server data and stores it under "selfOrderUser-" plus
        // orderId, so later visits skip the request. It then fills the form using the same rules
        // as the cached path in initView, and the distance fee becomes door_fee.
        MMKV mmkv = MMKV.defaultMMKV();
        SelfOrderUserVo selfOrderUserVo = new SelfOrderUserVo();
        selfOrderUserVo.setOrderid(orderId);
        String consumername = data.getConsumername();
        selfOrderUserVo.setConsumername(consumername);
        selfOrderUserVo.setServiceName(data.getServiceName());
        selfOrderUserVo.setYuyueTime(data.getYuyueTime());
        String consumercontact1 = data.getConsumercontact1();
        selfOrderUserVo.setConsumercontact1(consumercontact1);
        String consumercontact2 = data.getConsumercontact2();
        selfOrderUserVo.setConsumercontact2(consumercontact2);
        String provinceName = data.getProvinceName();
        selfOrderUserVo.setProvinceName(provinceName);
        String cityName = data.getCityName();
        selfOrderUserVo.setCityName(cityName);
        String countyName = data.getCountyName();
        selfOrderUserVo.setCountyName(countyName);
        String xzAreaName = data.getXzAreaName();
        selfOrderUserVo.setXzAreaName(xzAreaName);
        String consumeraddress = data.getConsumeraddress();
        selfOrderUserVo.setConsumeraddress(consumeraddress);
        selfOrderUserVo.setEnduser_code(data.getEnduserCode());
        selfOrderUserVo.setEnduser_id(data.getEnduserId());
        selfOrderUserVo.setArea_id(data.getAreaId());
        selfOrderUserVo.setUser_flag(data.getUserFlag());
        String distanceFee = data.getDistanceFee();
        selfOrderUserVo.setDoor_fee(distanceFee);
        mmkv.encode("selfOrderUser-".concat(orderId), selfOrderUserVo);
        // As on the cached path, a record linked to an end user locks the name, phone 1 and the
        // area pickers.
        if (StringUtil.isNotEmpty(data.getEnduserCode()) || StringUtil.isNotEmpty(data.getEnduserId())) {
            mEtUserName.setEnabled(false);
            mEtPhone1.setEnabled(false);
            mTvProvince.setEnabled(false);
            mTvCity.setEnabled(false);
            mTvCommunity.setEnabled(false);
            mTvRegion.setEnabled(false);
        }

        if (StringUtil.isNotEmpty(consumername)) mEtUserName.setText(consumername);
        if (StringUtil.isNotEmpty(consumercontact1)) mEtPhone1.setText(consumercontact1);
        if (StringUtil.isNotEmpty(consumercontact2)) mEtPhone2.setText(consumercontact2);
        if (StringUtil.isNotEmpty(provinceName)) mTvProvince.setText(provinceName);
        if (StringUtil.isNotEmpty(cityName)) mTvCity.setText(cityName);
        if (StringUtil.isNotEmpty(countyName)) mTvRegion.setText(countyName);
        if (StringUtil.isNotEmpty(xzAreaName)) mTvCommunity.setText(xzAreaName);
        if (StringUtil.isNotEmpty(consumeraddress)) mEtAdress.setText(consumeraddress);
        if (StringUtil.isNotEmpty(distanceFee)) {
            door_fee = distanceFee;
        }
        if (!enable) {
            mEtUser.setEnabled(false);
            mEtUserName.setEnabled(false);
            mEtPhone1.setEnabled(false);
            mEtPhone2.setEnabled(false);
            mEtAdress.setEnabled(false);
            mTvProvince.setEnabled(false);
            mTvCity.setEnabled(false);
            mTvRegion.setEnabled(false);
            mTvCommunity.setEnabled(false);
        }
    }

    /**
     * Keeps only results that have a non-empty area name and a mobile number matching the phone 1
     * pattern, and shows each as "name mobile area" under the lookup field. Tapping a line fills
     * the form from that result.
     */
    @Override
    public void showUserByPhone(List<FindUserByPhone.ContentDTO> contentBeans) {
        List<String> dataList = new ArrayList<>();
        List<FindUserByPhone.ContentDTO> beanList = new ArrayList<>();
        for (FindUserByPhone.ContentDTO contentDTO : contentBeans) {
            String areaName = contentDTO.getAreaName();
            if (StringUtil.isEmpty(areaName)) {
                continue;
            }
            String mobile = contentDTO.getMobile();
            if (!mobile.matches("1[3456789]\\d{9}")) {
                continue;
            }
            String enduserName = contentDTO.getEnduserName();
            String builder = enduserName +
                    " " +
                    mobile +
                    " " +
                    areaName;
            // beanList grows in the same step as dataList, so a popup position indexes both lists.
            dataList.add(builder);
            beanList.add(contentDTO);
        }

        ListView listView = new ListView(SelfBuildUserInfoActivity.this);
        if (!dataList.isEmpty()) {
            listView.setDivider(new ColorDrawable(Color.GRAY));
            listView.setDividerHeight(1);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(SelfBuildUserInfoActivity.this, R.layout.popup_text_item, dataList);
            listView.setAdapter(adapter);
            PopupWindow popupWindow = new PopupWindow(listView, mEtUser.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(SelfBuildUserInfoActivity.this, R.drawable.bg_search));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(() -> {
                popupWindow.dismiss();
            });
            listView.setOnItemClickListener((parent, view, position, id) -> {
                // The fields are read back by splitting the shown line on spaces. For example,
                // "Name 13812345678 A/B/C" gives the name, the phone and the area "A/B/C".
                String s = dataList.get(position);
                String[] split = s.split(" ");
                String name = split[0];
                mEtUserName.setText(name);
                String phone = split[1];
                mEtPhone1.setText(phone);
                String areaName = split[2];
                if (StringUtil.isNotEmpty(areaName)) {
                    //按/拆分，来赋值
                    String[] areaNameArr = areaName.split("/", -1);
                    if (areaNameArr.length > 0) {
                        if (areaNameArr.length == 4) {
                            mTvProvince.setText(areaNameArr[0]);
                            mTvCity.setText(areaNameArr[1]);
                            mTvRegion.setText(areaNameArr[2]);
                            mTvCommunity.setText(areaNameArr[3]);
                        } else if (areaNameArr.length == 3) {
                            mTvProvince.setText(areaNameArr[0]);
                            mTvCity.setText(areaNameArr[1]);
                            mTvRegion.setText(areaNameArr[2]);
                        } else if (areaNameArr.length == 2) {
                            mTvProvince.setText(areaNameArr[0]);
                            mTvCity.setText(areaNameArr[1]);
                        } else if (areaNameArr.length == 1) {
                            mTvProvince.setText(areaNameArr[0]);
                        }
                        // The tapped result supplies address, phone 2, end user
                        // ids and areaId.
                        for (FindUserByPhone.ContentDTO contentDTO : contentBeans) {
                            //用于取详细地址赋值
                            if (contentDTO == beanList.get(position)) {
                                // Slashes are removed from the stored address, so "Road/12"
                                // becomes "Road12". This cleaned address and the phone 2 value
                                // become the baselines that the watchers compare against.
                                String enduserAddress = contentDTO.getEnduserAddress();
                                String replaceAll = enduserAddress == null ? "" : enduserAddress.replaceAll("/", "");
                                mEtAdress.setText(replaceAll);
                                String tel = contentDTO.getTel();
                                mEtPhone2.setText(tel);
                                enduserId = contentDTO.getEnduserId();
                                enduserCode = contentDTO.getEnduserCode();
                                areaId = contentDTO.getAreaId();
                                phone2str = tel;
                                address = replaceAll;
                                break;
                            }
                        }
                    }
                }
                // After a pick, the name, phone 1 and area pickers are locked to the found record.
                // Phone 2 and the address stay editable.
                mEtUserName.setEnabled(false);
                mEtPhone1.setEnabled(false);
                mTvProvince.setEnabled(false);
                mTvCity.setEnabled(false);
                mTvCommunity.setEnabled(false);
                mTvRegion.setEnabled(false);
                // The watchers are added after the fields are filled, so filling them does not
                // mark userFlag. Each tap adds another pair of watchers, and any edit that makes
                // phone 2 differ from the looked-up value sets userFlag to "1".
                mEtPhone2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        boolean equals = phone2str.equals(s.toString());
                        if (!equals) {
                            userFlag = "1";
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // In the same way, any edit that makes the address differ from the cleaned
                // looked-up address marks userFlag.
                mEtAdress.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        boolean equals = address.equals(s.toString());
                        if (!equals) {
                            userFlag = "1";
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                popupWindow.dismiss();
            });
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(mEtUser, 0, 10);
            }
        }
    }
}
