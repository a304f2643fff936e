/*
 * Screen where the user picks portrait tags per category for one order and saves them. Route
 * extras supply customer, address, orderId and enable. The list comes from the MMKV key
 * "<orderId>-portraitsInfo" when present, otherwise from the presenter's fetch. Selections live in
 * two maps keyed by row position, ids in tags and names in tagsName, seeded on load and updated by
 * adapter TagEvents. Saving rewrites the cached flags and posts the ids, and on success a
 * TagStickEvent with the names is sent and the screen closes.
 */
package com.aldafen.order.portraits.mvp.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.event.TagEvent;
import com.aldafen.library.event.TagStickEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.order.R;
import com.aldafen.order.portraits.adapter.PortraitsAdapter;
import com.aldafen.order.portraits.entity.PortraitsBean;
import com.aldafen.order.portraits.mvp.presenter.UserPortraitsPresenter;
import com.aldafen.order.portraits.mvp.view.UserPortraitsView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户画像Activity
 */
@CreatePresenter(presenter = UserPortraitsPresenter.class)
@Route(path = "/OrderCenter/UserPortraitsActivity")
public class UserPortraitsActivity extends BaseMvpActivity implements UserPortraitsView,
        View.OnClickListener {

    private RecyclerView mRecyclerView;
    /**
     * The adapter is built on this same list instance, so showDataContent refills it in place
     * rather than replacing it.
     */
    private List<PortraitsBean.ContentBean.ListBeanX> mBeanList = new ArrayList<>();
    private PortraitsAdapter mPortraitsAdapter;
    @Autowired
    public String customer;
    @Autowired
    public String address;
    @Autowired
    public String orderId;
    @Autowired
    public boolean enable;
    private TextView tvCustomer, tvAddress;
    private ButtonBgUi btCancel, btSave;
    /**
     * Maps row position to that row's comma-joined selected ids; an empty string means nothing is
     * selected in the row. tagsName holds the matching names under the same keys.
     */
    private HashMap<Integer, String> tags = new HashMap<>();
    private HashMap<Integer, String> tagsName = new HashMap<>();
    @PresenterVariable
    private UserPortraitsPresenter mUserPortraitsPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_user_portrait;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSelectTag(TagEvent event){
        int position = event.getPosition();
        String tag = event.getTag();
        String tagName = event.getTagName();
        tags.put(position, tag);
        tagsName.put(position, tagName);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run more than once over the activity's life; the isRegistered check avoids a
        // second register, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // 显示页面内容
        showContent();
        // initView must run before initData, because initData may call showDataContent, which
        // notifies the adapter created in initView.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        PortraitsBean.ContentBean contentBean =
                MMKV.defaultMMKV().decodeParcelable(orderId.concat("-").concat("portraitsInfo"), PortraitsBean.ContentBean.class);
        // Only a missing cache entry triggers a fetch; a cached entry whose list is null or empty
        // shows nothing and requests nothing.
        if(contentBean!=null){
            List<PortraitsBean.ContentBean.ListBeanX> list = contentBean.getList();
            if(list!=null && list.size()>0){
                showDataContent(list);
            }
        }else{
            mUserPortraitsPresenter.loadPortraits(orderId);
        }
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        tvCustomer = findViewById(R.id.tvCustomer);
        tvAddress = findViewById(R.id.tvAddress);
        btCancel = findViewById(R.id.btCancel);
        btSave = findViewById(R.id.btSave);
        tvCustomer.setText(customer);
        tvAddress.setText(address);
        btCancel.setOnClickListener(this);
        btSave.setOnClickListener(this);
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mPortraitsAdapter = new PortraitsAdapter(this, mBeanList, R.layout.adapter_portraits_content);
        mRecyclerView.setAdapter(mPortraitsAdapter);
        if(!enable){
            // Returning true from onInterceptTouchEvent routes the touches to this listener, whose
            // onTouchEvent ignores them, so tag chips cannot be toggled.
            mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView,
                                                     @NonNull MotionEvent motionEvent) {
                    return true;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView recyclerView,
                                         @NonNull MotionEvent motionEvent) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean b) {

                }
            });
            btCancel.setEnabled(false);
            btSave.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btCancel){
            finish();
        }else if(id == R.id.btSave){
            // An empty map means no rows were ever loaded, because showDataContent seeds an entry
            // for every row.
            if(tags.size()==0){
                ToastUtils.showInfoToast("请选择用户画像", true);
                return;
            }
            StringBuilder builder = new StringBuilder();
            for(Map.Entry<Integer, String> ss: tags.entrySet()){
                // Empty rows are skipped when joining, e.g. {0:"3,5", 1:"", 2:"9"} builds "3,5,9,"
                // and is trimmed to "3,5,9".
                if(!TextUtils.isEmpty(ss.getValue())){
                    builder.append(ss.getValue()).append(",");
                }
            }
            String allTags = builder.toString();
            // The prompt also shows when every row is empty.
            if(TextUtils.isEmpty(allTags)){
                ToastUtils.showInfoToast("请选择用户画像", true);
            }else{
                allTags = allTags.substring(0, allTags.length()-1);
                // The cache is rewritten before the request is sent, so it holds the new choice
                // even if the save later fails.
                updateCache(allTags);
                mUserPortraitsPresenter.savePortraits(orderId, allTags);
            }
        }
    }

    /**
     * Requires the cache entry to exist. It always does when tags is non-empty, since rows only
     * appear through showDataContent, after either a cache read or a fetch that writes the cache
     * first.
     */
    private void updateCache(String allTags){
        List<String> list = Arrays.asList(allTags.split(","));
        MMKV mmkv = MMKV.defaultMMKV();
        PortraitsBean.ContentBean contentBean = mmkv.decodeParcelable(orderId.concat("-").concat("portraitsInfo"), PortraitsBean.ContentBean.class);
        List<PortraitsBean.ContentBean.ListBeanX> listBeans = contentBean.getList();
        for(PortraitsBean.ContentBean.ListBeanX listBeanX : listBeans){
            List<PortraitsBean.ContentBean.ListBeanX.ListBean> list1 = listBeanX.getList();
            for(int i=0; i<list1.size(); i++){
                PortraitsBean.ContentBean.ListBeanX.ListBean listBean = list1.get(i);
                PortraitsBean.ContentBean.ListBeanX.ListBean newListBean = new PortraitsBean.ContentBean.ListBeanX.ListBean();
                String beanId = listBean.getId();
                newListBean.setId(beanId);
                newListBean.setName(listBean.getName());
                // Matching compares whole id strings: with allTags "3,9", id "3" gets selected 1
                // and id "5" gets 2, written as a fresh bean carrying the same id and name.
                if(list.contains(beanId)){
                    newListBean.setSelected(1);
                    list1.set(i, newListBean);
                }else{
                    newListBean.setSelected(2);
                    list1.set(i, newListBean);
                }
            }
        }
        // The rewritten content goes back under the same key, so reopening the screen starts from
        // the saved choice.
        mmkv.encode(orderId.concat("-").concat("portraitsInfo"), contentBean);
    }


    @Override
    public void showDataContent(List<PortraitsBean.ContentBean.ListBeanX> list) {
        mBeanList.clear();
        // The rows replace the previous ones, and both maps are reseeded per row from beans whose
        // selected flag is 1. Saving without touching anything therefore resubmits the current
        // selection.
        mBeanList.addAll(list);
        mPortraitsAdapter.notifyDataSetChanged();
        if(list!=null && list.size()>0){
            for(int i=0; i<list.size(); i++){
                PortraitsBean.ContentBean.ListBeanX listBeanX = list.get(i);
                List<PortraitsBean.ContentBean.ListBeanX.ListBean> beans = listBeanX.getList();
                StringBuilder t1 = new StringBuilder();
                StringBuilder t2 = new StringBuilder();
                for(int j=0;j<beans.size();j++){
                    PortraitsBean.ContentBean.ListBeanX.ListBean bean = beans.get(j);
                    if(bean.getSelected()==1){
                        t1.append(bean.getId()).append(",");
                        t2.append(bean.getName()).append(",");
                    }
                }
                String ts1 = t1.toString();
                if(ts1.length()>0){
                    ts1 = ts1.substring(0, ts1.length()-1);
                }
                String ts2 = t2.toString();
                if(ts2.length()>0){
                    ts2 = ts2.substring(0, ts2.length()-1);
                }
                // Row index i equals the adapter position, the same key TagEvent carries, so later
                // events overwrite these seeds.
                tags.put(i, ts1);
                tagsName.put(i, ts2);
            }
        }
    }

    @Override
    public void saveSuccess(String msg) {
        ToastUtils.showNormalToast(msg);
        StringBuilder builder = new StringBuilder();
        // Non-empty names are joined the same way as the ids in onClick. The TagStickEvent is
        // posted only if some name is present, but the screen closes either way.
        for(Map.Entry<Integer, String> ss: tagsName.entrySet()){
            if(!TextUtils.isEmpty(ss.getValue())){
                builder.append(ss.getValue()).append(",");
            }
        }
        String all = builder.toString();
        if(!TextUtils.isEmpty(all)){
            all = all.substring(0, all.length()-1);
            EventBus.getDefault().post(new TagStickEvent(all));
        }
        finish();
    }

    @Override
    public void saveFailure(String msg) {
        // On failure the screen stays open with its selection, so the user can save again.
        ToastUtils.showInfoToast(msg, true);
    }
}
