/*
 * Lists the exams of one type in tabs. init maps the injected examType code through ExamTypeEnum
 * to a title and a code, then asks the presenter to load exams. refreshView takes a map from tab
 * title to exam list and builds a pager with one ExamListFragment per key. The activity registers
 * with EventBus in onStart and unregisters in onDestroy. A RefreshScoreEvent in between relaunches
 * the page so the scores are loaded again.
 */
package com.aldafen.knowledge.ui.activity;

import android.os.Bundle;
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
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.ui.fragment.ExamListFragment;
import com.aldafen.knowledge.ui.presenter.ExamTypePresenter;
import com.aldafen.knowledge.ui.v.IExamTypeView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.constant.ExamTypeEnum;
import com.aldafen.library.event.RefreshScoreEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/KnowledgeCenter/ExamTypeActivity")
@CreatePresenter(presenter = ExamTypePresenter.class)
public class ExamTypeActivity extends BaseMvpActivity<ExamTypePresenter> implements IExamTypeView {

    @PresenterVariable
    ExamTypePresenter mPresenter;

    @Autowired
    public int examType;//考试类型编码

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected int getContentView() {
        return R.layout.activity_exam_type;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());//返回键
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);

        // The enum gives both the title text and the code sent to the presenter.
        ExamTypeEnum examTypeEnum = ExamTypeEnum.fromCode(examType);
        //设置标题
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(examTypeEnum.getName());
        //加载数据
        mPresenter.loadExams(examTypeEnum.getCode());
    }

    /**
     * 收到刷新分数事件后重新打开页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scoreRefresh(RefreshScoreEvent event) {
        Logcat.c("刷新分数");
        if (event != null) {
            // Clears the event from EventBus's sticky store so it is not kept for later
            // subscribers.
            EventBus.getDefault().removeStickyEvent(event);
            // Finishing and then starting the same Intent relaunches the page with the same
            // extras, so examType is injected again and the exams are reloaded.
            finish();
            startActivity(getIntent());
        }
    }

    /**
     * 反注册EventBus
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only on destroy means events still arrive while the activity is stopped in
        // the background.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 注册EventBus
     */
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the page becomes visible, and EventBus throws if the same
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void refreshView(LinkedHashMap<String, List<ExamBean>> examMap) {
        //刷新界面
        showContent();
        Logcat.c("我分数列表刷新了吗" + examMap);
        //Tab标题
        String[] titles = examMap.keySet().toArray(new String[0]);
        //ViewPager适配器
        FragmentPagerAdapter pAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Each page gets the exam list stored under its tab title; FragmentPagerAdapter
                // calls getItem only for positions it has no fragment for yet.
                return ExamListFragment.newInstance(examMap.get(titles[position]));
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        //绑定适配器
        mViewPager.setAdapter(pAdapter);
        //设置Tab标题
        mTabLayout.setupWithViewPager(mViewPager);
        pAdapter.notifyDataSetChanged();
    }
}
