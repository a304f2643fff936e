/*
 * Shows the collected courses in a swipe list that switches between a normal mode and a management
 * mode. init sends the first load request with arguments 1 and 10. loadSuccess appends the
 * returned items to listBeans, builds one adapter for each row layout over that list, and then
 * simulates a tap on the right title button so that onClick installs the normal adapter. In normal
 * mode a tap opens the course detail screen and a right swipe reveals a delete button. Management
 * mode swaps in the management adapter, turns swiping off and shows the select-all bar.
 */
package com.aldafen.user.me.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldafen.knowledge.ui.activity.CourseDetailActivity;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.user.R;
import com.aldafen.user.adapter.CollectionListAdapter;
import com.aldafen.user.bean.CollectionBean;
import com.aldafen.user.presenter.CollectionPresenter;
import com.aldafen.user.v.ICollectionView;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * description：我的收藏
 */
@Route(path = "/UserCenter/CollectionActivity")
@CreatePresenter(presenter = {CollectionPresenter.class})
public class CollectionActivity extends BaseMvpActivity implements ICollectionView {

    @PresenterVariable
    CollectionPresenter collectionPresenter;

    private TextView mTvTitle;
    private TextView mRightTV;
    private ImageView selAllBtn;
    private RelativeLayout relativeLayout;
    private SwipeRecyclerView mRecyclerView;

    // isEditMode starts true in initView so that the simulated click after loading lands in the
    // branch that switches to normal mode. isSelectAll only drives the select-all icon.
    private boolean isEditMode, isSelectAll;

    // Backing list handed to both adapters. The delete handler removes from it by adapter
    // position, so its order must match the order of the rows on screen.
    private List<CollectionBean.ContentBean.ListBean> listBeans;
    private CollectionListAdapter collectionListAdapter, collectionManageAdapter;
    //普通子条目点击事件
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int adapterPosition) {
            // Taps are ignored in management mode. They are also ignored before the first load
            // finishes, because isEditMode is still true then.
            if (!isEditMode) {
                Intent intent = new Intent(CollectionActivity.this, CourseDetailActivity.class);
                // The course id is read from the normal adapter at the tapped position and passed
                // as a string extra under "id".
                intent.putExtra("id", collectionListAdapter.getIdAt(adapterPosition).toString());
                startActivity(intent);
            }
        }
    };
    //菜单按钮点击事件
    private OnItemMenuClickListener mItemMenuClickListener = (menuBridge, adapterPosition) -> {
        // 先关闭菜单
        menuBridge.closeMenu();

        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
        menuBridge.getPosition(); // Item的Position。

        // Only a right-side menu is ever created, so this is the delete button. A left-direction
        // event does nothing.
        if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
            //右侧删除
            collectionPresenter.deleteCollection(collectionListAdapter.getIdAt(adapterPosition));
            listBeans.remove(adapterPosition);
            collectionListAdapter.notifyItemRemoved(adapterPosition);
        }
    };
    //菜单创建器
    private SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        // Every row, whatever its view type, gets one red delete button on its right menu, 400
        // pixels wide and as tall as the row.
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackgroundColor(Color.RED)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(400)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem); // 右侧添加一个菜单。
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_collection;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        showTab(4);
        initView();
        listBeans = new ArrayList<>();
        // Nothing is attached to the recycler view until loadSuccess runs and builds the adapters.
        collectionPresenter.loadCollection(1, 10);
    }

    private void initView() {
        isEditMode = true;
        isSelectAll = false;
        mTvTitle = findViewById(R.id.tvTitle);
        mTvTitle.setText("我的收藏");
        mRightTV = findViewById(R.id.rightTv);
        mRightTV.setText("管理");
        mRightTV.setOnClickListener(this);
        selAllBtn = findViewById(R.id.ChooseAllBtn);
        selAllBtn.setOnClickListener(this);
        relativeLayout = findViewById(R.id.SelectAllLayout);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        mRecyclerView = findViewById(R.id.CollectionRecyclerView);
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        // 设置监听器。
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setOnItemMenuClickListener(mItemMenuClickListener);
    }

    //加载成功
    @Override
    public void loadSuccess(CollectionBean collectionBean) {
        // Items are appended rather than replacing the list, and both adapters are rebuilt over
        // the same list on every success.
        listBeans.addAll(collectionBean.getContent().getList());
        collectionListAdapter = new CollectionListAdapter(CollectionActivity.this, listBeans, R.layout.item_collection);
        // Once both adapters exist, the click that follows runs onClick while isEditMode is still
        // true. That takes the branch which sets normal mode, installs collectionListAdapter and
        // enables swipe delete.
        collectionManageAdapter = new CollectionListAdapter(CollectionActivity.this, listBeans, R.layout.item_collection_manage);
        //执行一次点击操作，使recyclerview显示普通列表
        mRightTV.performClick();
    }

    public void loadFail(String msg) {

    }

    @Override
    public void onClick(View v) {
        // The title button toggles between the two modes. Entering management mode resets the
        // select-all flag and icon. Leaving it restores the normal adapter, re-enables swiping and
        // hides the select-all bar.
        if (v.getId() == R.id.rightTv) {
            if (!isEditMode) {
                isEditMode = true;
                mRightTV.setText("取消");
                mRecyclerView.setAdapter(collectionManageAdapter);
                //管理模式关闭左滑删除
                mRecyclerView.setSwipeItemMenuEnabled(false);
                relativeLayout.setVisibility(View.VISIBLE);
                isSelectAll = false;
                selAllBtn.setImageResource(R.drawable.icon_circle_unchecked);
            } else {
                isEditMode = false;
                mRightTV.setText("管理");
                mRecyclerView.setAdapter(collectionListAdapter);
                //需要打开左滑功能
                mRecyclerView.setSwipeItemMenuEnabled(true);
                relativeLayout.setVisibility(View.INVISIBLE);
            }
        } else if (v.getId() == R.id.ChooseAllBtn) {
            // Select-all only flips the icon and the flag here; no item in the list is changed.
            if (isSelectAll) {
                selAllBtn.setImageResource(R.drawable.icon_circle_unchecked);
                isSelectAll = false;
            } else {
                selAllBtn.setImageResource(R.drawable.icon_circle_checked);
                isSelectAll = true;
            }
        }
    }
}
