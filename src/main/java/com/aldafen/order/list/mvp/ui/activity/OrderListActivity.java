/*
 * Hosts four order tabs (today, tomorrow, day after tomorrow, completed) in a ViewPager with a
 * sliding indicator, a header search box and a count badge on each tab. Tab clicks and page swipes
 * both move the pager, set the header title and post a MsgEvent carrying the 1-based tab number. A
 * search posts a MsgEvent with the current tab number and the keyword. In the other direction,
 * OrderNumEvent totals from the presenter arrive on the main thread and set the matching tab's
 * badge.
 */
package com.aldafen.order.list.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.event.MsgEvent;
import com.aldafen.library.event.OrderNumEvent;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.library.widget.ViewPagerIndicator;
import com.aldafen.order.R;
import com.aldafen.order.list.adapter.OrderFragmentAdapter;
import com.aldafen.order.list.mvp.ui.fragment.AfterTomorrowOrderFragment;
import com.aldafen.order.list.mvp.ui.fragment.CompleteOrderFragment;
import com.aldafen.order.list.mvp.ui.fragment.TodayOrderFragment;
import com.aldafen.order.list.mvp.ui.fragment.TomorrowOrderFragment;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

@Route(path = "/OrderCenter/OrderListActivity")
public class OrderListActivity extends BaseMvpActivity implements IOnSearchClickListener {
    private ViewPager viewPager;
    private HeaderBar headerBar;
    private TextView todayTab,tomorrowTab,afterTomorrowTab,completeTab;

    /**
     * The order of this list fixes the page positions 0 to 3 that the listeners, MsgEvent numbers
     * and badge types all assume.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private TodayOrderFragment todayFragment;
    private TomorrowOrderFragment tomorrowFragment;
    private AfterTomorrowOrderFragment afterTomorrowFragment;
    private CompleteOrderFragment completeFragment;

    private OrderFragmentAdapter adapter;

    //    定义一些默认颜色，方便更新状态
    private int selectedColor = Color.parseColor("#ff51b9f4");
    /**
     * In every updateTabStyle call, the current tab gets unselectedColor (white) with
     * selectedTextSize, and the others get selectedColor with unselectedTextSize.
     */
    private int unselectedColor = Color.WHITE;
    /**
     * These sizes go to TextView.setTextSize(float), which reads them as sp.
     */
    private float selectedTextSize = 19,unselectedTextSize = 16;

    /**
     * 设置监听
     */
    private void setListeners(){
        // The today tab scrolls smoothly to page 0, and the others jump without animation.
        // Restyling happens only in onPageSelected, which fires when the page changes and then
        // posts the same MsgEvent as the click.
        todayTab.setOnClickListener(view -> {
            viewPager.setCurrentItem(0);
            headerBar.setTitle("今日待上门工单");
            // The first MsgEvent argument is the 1-based tab number as a string; here the third
            // repeats it, whereas a search puts the keyword there.
            EventBus.getDefault().post(new MsgEvent(String.valueOf(1),"选中","1"));
        });
        tomorrowTab.setOnClickListener(view -> {
            viewPager.setCurrentItem(1,false);
            headerBar.setTitle("明日待上门工单");
            EventBus.getDefault().post(new MsgEvent(String.valueOf(2),"选中","2"));
        });

        afterTomorrowTab.setOnClickListener(view -> {
            viewPager.setCurrentItem(2,false);
            headerBar.setTitle("后日待上门工单");
            EventBus.getDefault().post(new MsgEvent(String.valueOf(3),"选中","3"));
        });
        completeTab.setOnClickListener(view -> {
            viewPager.setCurrentItem(3,false);
            headerBar.setTitle("已完工工单");
            EventBus.getDefault().post(new MsgEvent(String.valueOf(4),"选中","4"));
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the page index and fractional offset so the indicator follows the drag;
                // for example, halfway from page 1 to page 2 gives (1, 0.5).
                indicator.scroll(position,positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Each case marks position as current, sets its title and posts tab number
                // position + 1; for example, position 2 posts "3".
                switch (position){
                    case 0:
                        updateTabStyle(unselectedColor,selectedColor,selectedColor,selectedColor,
                                selectedTextSize,unselectedTextSize,unselectedTextSize,unselectedTextSize);
                        headerBar.setTitle("今日待上门工单");
                        EventBus.getDefault().post(new MsgEvent(String.valueOf(1),"选中","1"));
                        break;
                    case 1:
                        updateTabStyle(selectedColor,unselectedColor,selectedColor,selectedColor,
                                unselectedTextSize,selectedTextSize,unselectedTextSize,unselectedTextSize);
                        headerBar.setTitle("明日待上门工单");
                        EventBus.getDefault().post(new MsgEvent(String.valueOf(2),"选中","2"));
                        break;
                    case 2:
                        updateTabStyle(selectedColor,selectedColor,unselectedColor,selectedColor,
                                unselectedTextSize,unselectedTextSize,selectedTextSize,unselectedTextSize);
                        headerBar.setTitle("后日待上门工单");
                        EventBus.getDefault().post(new MsgEvent(String.valueOf(3),"选中","3"));
                        break;
                    case 3:
                        updateTabStyle(selectedColor,selectedColor,selectedColor,unselectedColor,
                                unselectedTextSize,unselectedTextSize,unselectedTextSize,selectedTextSize);
                        headerBar.setTitle("已完工工单");
                        EventBus.getDefault().post(new MsgEvent(String.valueOf(4),"选中","4"));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 绑定
     */
    private void initView(){
        viewPager=findViewById(R.id.id_vp);
        headerBar=findViewById(R.id.mHeaderBar);
        todayTab=findViewById(R.id.tvToday);
        tomorrowTab=findViewById(R.id.tvTomorrow);
        afterTomorrowTab=findViewById(R.id.tvAfterTomorrow);
        completeTab=findViewById(R.id.tvComplete);
        indicator=findViewById(R.id.indicator);
        headerBar.showSearch(true);
        // searchEdit is the header's own EditText, available after showSearch(true). Tapping it
        // clears the text and opens the SearchFragment instead of editing in place.
        searchEdit = headerBar.getSearch();
        searchFragment= SearchFragment.newInstance();
        searchEdit.setOnClickListener(view -> {
            searchEdit.setText("");
            searchFragment.showFragment(getSupportFragmentManager(), "1");
        });
        // Search results come back through OnSearchClick on this activity.
        searchFragment.setOnSearchClickListener(this);
        // Each badge is bound to its tab view here; counts are applied later through
        // setBadgeCount.
        todayBadge = new QBadgeView(this).bindTarget(todayTab);
        tomorrowBadge = new QBadgeView(this).bindTarget(tomorrowTab);
        afterTomorrowBadge = new QBadgeView(this).bindTarget(afterTomorrowTab);
        completeBadge = new QBadgeView(this).bindTarget(completeTab);
    }

    @Override
    public void OnSearchClick(String keyWord) {
        // Echoes the keyword into the header box, then turns a null keyword into "" so subscribers
        // always get a string. The event targets the current tab; for example, page 3 posts "4".
        searchEdit.setText(keyWord);
        keyWord = TextUtils.isEmpty(keyWord)?"":keyWord;
        int currentItem = viewPager.getCurrentItem();
        EventBus.getDefault().post(new MsgEvent(String.valueOf(currentItem+1),"搜索",keyWord));
    }

    private SearchFragment searchFragment;
    private EditText searchEdit;

    private ViewPagerIndicator indicator;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters, because initFragments and setListeners use views found by initView.
        showContent();
        initView();
        initFragments();
        setListeners();
    }

    /**
     * 销毁回收重置
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with onStart; the subscription lasts until destruction, so badge updates also
        // arrive while the activity is stopped.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 注册监听
     */
    @Override
    public void onStart() {
        super.onStart();
        // The check avoids a second registration when onStart runs again, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 业务消息接收函数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderOnChangeEvent(OrderNumEvent event) {
        if (event == null) {
            return;
        }
        // The type selects the badge: 1 today, 2 tomorrow, 3 after tomorrow, 4 complete; any other
        // type is ignored.
        int eventType = event.getType();
        String count = event.getCount();
        int countNum=0;
        // A null or empty count shows 0; a non-empty count must be a plain integer string, since
        // parseInt throws otherwise.
        if(!TextUtils.isEmpty(count)){
            countNum=Integer.parseInt(count);
        }
        if(eventType ==1){
            setBadgeCount(todayBadge, countNum);
        } else if(eventType ==2){
            setBadgeCount(tomorrowBadge, countNum);
        } else if(eventType ==3){
            setBadgeCount(afterTomorrowBadge, countNum);
        } else if(eventType ==4){
            setBadgeCount(completeBadge, countNum);
        }
    }

    private Badge todayBadge,tomorrowBadge,afterTomorrowBadge,completeBadge;

    /**
     * 初始化viewpager数据
     */
    private void initFragments(){
        todayFragment=new TodayOrderFragment();
        tomorrowFragment=new TomorrowOrderFragment();
        afterTomorrowFragment=new AfterTomorrowOrderFragment();
        completeFragment=new CompleteOrderFragment();
        fragments.add(todayFragment);
        fragments.add(tomorrowFragment);
        fragments.add(afterTomorrowFragment);
        fragments.add(completeFragment);
        adapter = new OrderFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // With four pages, a limit of 3 keeps every other page alive, so no fragment is torn down
        // while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        // The page listener is attached later in setListeners, so page 0's styling is applied
        // directly here.
        updateTabStyle(unselectedColor,selectedColor,
                selectedColor,
                selectedColor,
                selectedTextSize,unselectedTextSize,unselectedTextSize,unselectedTextSize);
    }

    /**
     * 更新一下TAB的样式
     */
    private void updateTabStyle(
            int todayColor,
            int tomorrowColor,
            int afterTomorrowColor,
            int completeColor,
            float todayTextSize,
            float tomorrowTextSize,
            float afterTomorrowTextSize,
            float completeTextSize) {
        todayTab.setTextColor(todayColor);
        tomorrowTab.setTextColor(tomorrowColor);
        afterTomorrowTab.setTextColor(afterTomorrowColor);
        completeTab.setTextColor(completeColor);
        todayTab.setTextSize(todayTextSize);
        tomorrowTab.setTextSize(tomorrowTextSize);
        afterTomorrowTab.setTextSize(afterTomorrowTextSize);
        completeTab.setTextSize(completeTextSize);
    }

    /**
     * 设置角标数量
     */
    private void setBadgeCount(Badge badge, int count) {
        badge.a(Gravity.END | Gravity.TOP);
        // Placement is reapplied on every count update rather than once when the badge is bound.
        badge.setGravityOffset(15.0F, 2.0F, true);
        badge.b(count);
    }

}
