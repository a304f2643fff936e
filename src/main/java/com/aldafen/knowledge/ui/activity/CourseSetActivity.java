/*
 * Hosts a course set as two swipeable pages, an intro and a course list, each built from the three
 * ids taken from the intent. The intro fragment's start button calls onStartButtonClick to jump to
 * the list page. A RefreshCourseListNumEvent on EventBus sets the count badge on the list tab.
 * EventBus registration happens in onStart and is dropped in onDestroy.
 */
package com.aldafen.knowledge.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.ui.fragment.CourseIntroFragment;
import com.aldafen.knowledge.ui.fragment.CourseListFragment;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.event.RefreshCourseListNumEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/KnowledgeCenter/CourseSetActivity")
public class CourseSetActivity extends BaseMvpActivity implements CourseIntroFragment.OnStartBtnClickListener {
    private TextView tvDot;
    private ViewPager viewPager;


    @Autowired
    public String title;

    @Autowired
    public int oneFid;

    @Autowired
    public int twoFid;

    @Autowired
    public int threeFid;

    @Override
    protected int getContentView() {
        return R.layout.activity_course;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        setupTabs();
    }

    @Override
    public void onStartButtonClick() {
        // viewPager is assigned in setupTabs, so a click before that does nothing. Page 1 is the
        // course list, and the switch is animated.
        if (viewPager != null) {
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);// 注册EventBus
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshCourseListNumEvent event) {
        if (event != null) {
            // The message must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException. Example: "3" shows the badge with 3, while "0" or "-1" hides
            // it.
            int num = Integer.valueOf(event.getMsg());
            if (num > 0) {
                tvDot.setVisibility(View.VISIBLE);
                tvDot.setText(event.getMsg());
            } else {
                tvDot.setVisibility(View.GONE);
            }

            // Drops the event from EventBus's sticky store if it is the one held there, so it is
            // not delivered again later.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }


    private TabLayout tabLayout;

    public void setupTabs() {
        showContent();
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the intro and every other position is the list. With getCount
                // returning 2, that is position 1 only.
                if (position == 0) {
                    return CourseIntroFragment.newInstance(oneFid, twoFid, threeFid);
                } else {
                    return CourseListFragment.newInstance(oneFid, twoFid, threeFid);
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        // Links pages and tabs. The listeners this installs remain after the tabs are rebuilt
        // below, so the hand-made tabs must keep the adapter's page order.
        tabLayout.setupWithViewPager(viewPager);

        if (tabLayout != null && tabLayout.getTabCount() > 0) {
            tabLayout.removeAllTabs();
        }

        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText("课程介绍");
            tabLayout.addTab(tab);
            TabLayout.Tab tab02 = tabLayout.newTab();
            // The second tab uses a custom view so it can carry the tvDot badge that refreshList
            // updates.
            tab02.setCustomView(R.layout.layout_course_tab);
            ((TextView) tab02.getCustomView().findViewById(R.id.tv_tab_title)).setText("课程列表");
            tvDot = tab02.getCustomView().findViewById(R.id.tvDot);
            tabLayout.addTab(tab02);
        }
        // With two pages, a limit of 2 keeps both fragments alive while switching.
        viewPager.setOffscreenPageLimit(2);
    }
}
