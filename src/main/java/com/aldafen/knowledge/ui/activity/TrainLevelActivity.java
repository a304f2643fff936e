/*
 * Shows the levels under one training category as tabs, each page a CourseSetListFragment. oneFid
 * and title arrive as @Autowired extras through the /KnowledgeCenter/TrainLevelActivity route.
 * init checks oneFid, sets the title and asks TrainLevelPresenter to load levels for that id. The
 * refreshCourseViewPager callback then builds one page and one tab per level.
 */
package com.aldafen.knowledge.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.brirotra.library.logging.Logcat;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.train.TrainLevelBean;
import com.aldafen.knowledge.ui.fragment.CourseSetListFragment;
import com.aldafen.knowledge.ui.presenter.TrainLevelPresenter;
import com.aldafen.knowledge.ui.v.ITrainLevelView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;

import java.util.List;

@CreatePresenter(presenter = TrainLevelPresenter.class)
@Route(path = "/KnowledgeCenter/TrainLevelActivity")
public class TrainLevelActivity extends BaseMvpActivity implements ITrainLevelView {

    @PresenterVariable
    private TrainLevelPresenter mPresenter;

    @Autowired
    public int oneFid;

    @Autowired
    public String title;

    @Override
    protected int getContentView() {
        return R.layout.activity_train_level;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        // A oneFid of -1 closes the screen before any load is requested; the return keeps init
        // from using the id after finish.
        if (oneFid == -1) {
            finish();
            Logcat.b("oneFid不能为-1");
            return;
        }

        // An empty or null title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            ((TextView)findViewById(R.id.tv_title)).setText(title);
        }

        mPresenter.loadLevel(oneFid);
    }

    @Override
    public void refreshCourseViewPager(List<TrainLevelBean> levels) {
        showContent();

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so nearby tabs are not
        // rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(3);

        // The page count and tab titles come straight from levels, so an empty list yields a pager
        // with no tabs.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return levels.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when the fragment manager has no fragment yet for this position;
                // later visits reuse the existing fragment.
                return CourseSetListFragment.newInstance(levels.get(position));
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return levels.get(position).getName();
            }
        });
        // Builds the tabs from the adapter, taking each label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
