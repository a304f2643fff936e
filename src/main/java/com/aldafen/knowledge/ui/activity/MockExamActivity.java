/*
 * A timed mock exam screen that pages through questions and stores answer progress and a deadline
 * in MMKV, under a key built from bean's typeId, levelId and flagId. init resumes or starts the
 * exam. It writes a deadline only when none exists, starts the countdown or forces submission if
 * the deadline has passed, then asks the presenter for the question count. The presenter answers
 * through showNum, which builds one page per question and rebuilds the cache when it does not
 * match. Submission goes through submitPaper, and its result comes back in jiaoJuan. bean must be
 * injected before init, because every key depends on it.
 */
package com.aldafen.knowledge.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.brirotra.library.logging.Logcat;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.PracticeVo;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.ui.fragment.MockFragment;
import com.aldafen.knowledge.ui.presenter.MockQuestionPresenter;
import com.aldafen.knowledge.ui.v.IMockQuestionView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.base.NoDoubleClickListener;
import com.aldafen.library.event.RefreshScoreEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.ExamCountdownView;
import com.aldafen.library.widget.HeaderBar;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * 模拟考试页面
 */
@CreatePresenter(presenter = {MockQuestionPresenter.class})
@Route(path = "/KnowledgeCenter/MockExamActivity")
public class MockExamActivity extends BaseMvpActivity implements IMockQuestionView, ExamCountdownView.OnTimeCompleteListener {


    // Holds one MockFragment per question, filled in showNum. The pager adapter reads this list
    // directly, so its size is the page count.
    private List<Fragment> mFragmentList = new ArrayList<>();
    private HeaderBar mHeaderBar;
    private ViewPager mockViewPager;
    private TextView commitExam;
    private LinearLayout btn_indicator;

    private TextView tvTotalCount, tv_current_index;
    private ButtonBgUi btn_question_previous, btn_question_next;
    private FragmentStatePagerAdapter mFragmentStatePagerAdapter;
    private AnswerBottomPanel mAnswerBottomPanel;
    // Total question count. init sets it from the cached map size, so a forced dialog can show it
    // early; showNum then replaces it with the presenter's count.
    private int mCount;
    ExamCountdownView examCountDownView;

    // Filled from the "bean" extra. Each progress and deadline key is derived from its typeId,
    // levelId and flagId.
    @Autowired
    public ExamBean bean;
    @PresenterVariable
    MockQuestionPresenter mMockQuestionPresenter;

    // Exam length in milliseconds. It is added to the current time only when no deadline is stored
    // yet.
    @Autowired
    public long time;

    // Popup grid of question numbers whose backgrounds reflect answer state. It lets the user jump
    // to a question, submit, or wipe progress and restart. It is built lazily on the first
    // indicator click and reused afterwards.
    private class AnswerBottomPanel extends BasePopupWindow {


        private View rootView;
        private TextView indicatorText;
        private RecyclerView questionPanelList;
        private BaseRecyclerAdapter questionAdapter;
        private TextView clearButton;

        private TextView commitButton;
        private TextView correctNumText, wrongNumText;

        public AnswerBottomPanel(Context context) {
            super(context);
        }

        @Override
        public View onCreateContentView() {
            // BasePopupWindow calls this to build the content. The views are wired here, so they
            // exist before any show or refresh call.
            rootView = createPopupById(R.layout.fragment_exam_answer_bottom_panel);
            initViews();
            return rootView;
        }

        @Override
        protected Animation onCreateDismissAnimation() {
            return AnimationUtils.loadAnimation(MockExamActivity.this, R.anim.anim_exam_answer_panel_out);
        }

        @Override
        protected Animation onCreateShowAnimation() {
            return AnimationUtils.loadAnimation(MockExamActivity.this, R.anim.anim_exam_answer_panel_in);
        }


        private void initViews(){
            indicatorText = rootView.findViewById(R.id.btn_indicator);
            questionPanelList = rootView.findViewById(R.id.rv_question_panel);
            clearButton = rootView.findViewById(R.id.btn_clear);
            correctNumText = rootView.findViewById(R.id.correctNum);
            correctNumText.setVisibility(View.GONE);
            wrongNumText = rootView.findViewById(R.id.wrongNum);
            wrongNumText.setVisibility(View.GONE);
            commitButton = rootView.findViewById(R.id.commitExam);
            commitButton.setVisibility(View.VISIBLE);
            // Shows "current/total" straight away; it is refreshed on every later open.
            updateIndicatorText();

            indicatorText.setOnClickListener(v -> dismiss());
            // The panel closes first, then the same dismissible submit dialog as the header button
            // appears.
            commitButton.setOnClickListener(v -> {
                mAnswerBottomPanel.dismiss();
                showCommitExamDialog();
            });

            MMKV mmkv = MMKV.defaultMMKV();
            // The cache key is typeId, levelId and flagId joined by "_", so 1, 23 and 4 give
            // "1_23_4". The deadline uses the same key plus "endTime", giving "1_23_4endTime".
            PracticeVo practiceVo = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);
            // The cache is read without a null check. The indicator listener that opens this panel
            // is only attached in showNum, after the cache entry has been written.
            Map<Integer, PracticeVo.QuestionAnswer> mPractiveMap = practiceVo.getMap();
            // The adapter position serves both as the displayed number and as the pager page to
            // jump to. The values' order is therefore taken to follow keys 0..n-1.
            List<PracticeVo.QuestionAnswer> list = new ArrayList<>(mPractiveMap.values());

            questionAdapter = new BaseRecyclerAdapter<PracticeVo.QuestionAnswer>(MockExamActivity.this, list, R.layout.item_question_index) {

                @Override
                protected void convert(Context context, BaseViewHolder holder, PracticeVo.QuestionAnswer answer, int position) {
                    TextView textView = (TextView) holder.getView(R.id.tv_Number);
                    //答题逻辑

                    if (!TextUtils.isEmpty(answer.getAnswerContent())) {
                        if (mockViewPager.getCurrentItem() == position) {
                            textView.setBackgroundDrawable(MockExamActivity.this.getResources().getDrawable(R.drawable.oval7));
                        } else {
                            textView.setBackgroundDrawable(MockExamActivity.this.getResources().getDrawable(R.drawable.oval6));
                        }
                    } else {
                        textView.setBackgroundDrawable(MockExamActivity.this.getResources().getDrawable(R.drawable.oval));
                    }
                    textView.setTextColor(MockExamActivity.this.getResources().getColor(R.color.text_gray));
                    textView.setText(String.valueOf(position + 1));
                }
            };

            questionAdapter.setOnItemClickListener((view, position) -> {
                // The position is checked against the adapter size before dismissing and moving
                // the pager.
                if (questionAdapter.getItemCount() > position) {
                    dismiss();
                    mockViewPager.setCurrentItem(position);
                }
            });
            questionPanelList.setAdapter(questionAdapter);

            // Clear asks the presenter for a fresh count with "1" and deletes both the progress
            // and deadline entries. It then relaunches this screen with the same Intent and no
            // transition animation. The new init finds no deadline key and starts a full new
            // countdown.
            clearButton.setOnClickListener(v -> {
                mMockQuestionPresenter.loadQuestionNum(bean, "1");
                mAnswerBottomPanel.dismiss();

                mmkv.removeValueForKey(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))));
                mmkv.removeValueForKey(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))).concat("endTime"));

                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
            });
        }


        /**
         * Re-reads the cache each time the panel opens, so answers stored since the adapter was
         * built appear. The caller invokes it after showPopupWindow.
         */
        public void refreshAnswerData(){

            MMKV mmkv = MMKV.defaultMMKV();
            PracticeVo practiceVo = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);
            Map<Integer, PracticeVo.QuestionAnswer> mPractiveMap = practiceVo.getMap();
            List<PracticeVo.QuestionAnswer> list = new ArrayList<>(mPractiveMap.values());
            questionAdapter.updateData(list);
        }

        public void updateIndicatorText(){
            // With the pager on item 4 and mCount 20, the text is "5/20".
            int index = mockViewPager.getCurrentItem() + 1;
            indicatorText.setText(String.valueOf(index).concat("/").concat(String.valueOf(mCount)));
        }


    }

    @Override
    protected int getContentView() {
        return R.layout.activity_mock_exam;
    }

    @Override
    public void init(Bundle bundle) {

        showContent();
        mHeaderBar = findViewById(R.id.head);
        tvTotalCount = findViewById(R.id.tv_total_count);
        mHeaderBar.setTitle("模拟考试");
        examCountDownView = findViewById(R.id.examCountDownView);

        mockViewPager = findViewById(R.id.mockViewPager);
        mockViewPager.setCurrentItem(0, false);
        tv_current_index = findViewById(R.id.tv_current_index);

        btn_question_previous = findViewById(R.id.btn_question_previous);
        btn_question_next = findViewById(R.id.btn_question_next);

        btn_indicator = findViewById(R.id.btn_indicator);
        commitExam = findViewById(R.id.commitExam);

        MMKV mmkv = MMKV.defaultMMKV();

        String endTimeKey = String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))).concat("endTime");
        // True when a deadline key already exists, meaning an earlier visit started this exam.
        boolean isFirst = mmkv.containsKey(endTimeKey);

        PracticeVo mPracticeVo = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);
        // Current time in milliseconds, compared against the stored deadline.
        long startTime = System.currentTimeMillis();
        // There are three cases. A stored deadline still ahead starts the countdown with the time
        // left. A stored deadline already passed opens the forced submit dialog. No stored
        // deadline creates one.
        if (isFirst) {
            if (mmkv.decodeLong(endTimeKey) >= startTime) {
                if (mPracticeVo != null) {
                    mCount = mPracticeVo.getMap().size();
                }
                //显示需要倒计时
                initCountDownTime(startTime);
            } else {//倒计时结束
                if (mPracticeVo != null) {
                    mCount = mPracticeVo.getMap().size();
                }
                showCommitExamDialog2();
            }

        } else {
            // For example, time 3,600,000 gives a deadline one hour from now, stored in
            // milliseconds.
            mmkv.encode(endTimeKey, startTime + time);
            initCountDownTime(startTime);
        }

        // Passes "1" when no progress is cached and "2" when resuming; the reply arrives through
        // showNum.
        if (mPracticeVo == null) {//初始化
            mMockQuestionPresenter.loadQuestionNum(bean, "1");
        } else {
            mMockQuestionPresenter.loadQuestionNum(bean, "2");
        }

        commitExam.setOnClickListener(view -> {
            showCommitExamDialog();
        });
    }

    @Override
    public void onTimeComplete() {
        // Fired by the countdown view when it reaches zero. Opens the submit dialog that cannot be
        // dismissed.
        showCommitExamDialog2();
    }

    // Reads the stored deadline again rather than taking it as a parameter. This lets jiaoJuan
    // restart the countdown after a failed submission with whatever time is left.
    private void initCountDownTime(long startTime) {
        MMKV mmkv = MMKV.defaultMMKV();

        String endTimeKey = String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))).concat("endTime");
        long endTime = mmkv.decodeLong(endTimeKey);

        if (endTime > startTime) {
            examCountDownView.setVisibility(View.VISIBLE);
            // Integer division drops partial seconds. For example, 125,900 ms left becomes 125
            // seconds.
            long duration = (endTime - startTime) / 1000;
            examCountDownView.setRemainingSeconds(duration);
            examCountDownView.start();
            examCountDownView.setOnTimeCompleteListener(this);
        } else {
            showCommitExamDialog2();
        }

    }

    // Counts cached answers that are non-empty after trimming and removing commas. For example,
    // "A,B" counts but "," does not. Returns 0 when there is no cache.
    private int calculateNum() {
        MMKV mmkv = MMKV.defaultMMKV();
        PracticeVo practiceVo = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);

        int calculateNum = 0;
        if (practiceVo != null) {
            Map<Integer, PracticeVo.QuestionAnswer> practiceMap = practiceVo.getMap();
            Logcat.c("答题缓存" + practiceMap.toString());
            if (practiceMap != null && practiceMap.size() > 0) {
                for (Map.Entry<Integer, PracticeVo.QuestionAnswer> entry : practiceMap.entrySet()) {
                    String myAnswer = entry.getValue().getAnswerContent().trim().replaceAll(",", "");
                    if (!TextUtils.isEmpty(myAnswer)) {
                        calculateNum++;
                    }
                }
            }
        }

        return calculateNum;
    }

    // Submit dialog the user can dismiss. Confirming stops and hides the countdown before the
    // paper is sent.
    private void showCommitExamDialog() {
        // Counted once, before the dialog opens, so the message reflects the cache at that moment.
        int calculateNum = calculateNum();

        CustomDialog.show(this, R.layout.dialog_commit_exam, (baseDialogUtils, v) -> {
            TextView messageText = v.findViewById(R.id.tv_message);
            messageText.setText(String.format("本次考试总共%s题，您已答题%s题。 确认现在交卷？", mCount, calculateNum));

            v.findViewById(R.id.btn_close).setOnClickListener(v1 -> baseDialogUtils.doDismiss());
            v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> baseDialogUtils.doDismiss());
            v.findViewById(R.id.btn_commit).setOnClickListener(new NoDoubleClickListener() {

                @Override
                public void onSingleClick(View v) {
                    // The countdown is stopped first, so it cannot fire onTimeComplete and open
                    // the forced dialog while the paper is being sent.
                    examCountDownView.stop();
                    examCountDownView.setVisibility(View.GONE);
                    baseDialogUtils.doDismiss();
                    WaitDialog.show(MockExamActivity.this, "提交试卷中...");
                    mMockQuestionPresenter.submitPaper(bean);
                }
            });
        }).setCancelable(false);

    }

    // Forced variant of the submit dialog. Close and cancel are hidden and the dialog is not
    // cancelable, so submitting is the only way out. It is used when the deadline has already
    // passed, when the countdown ends, and when no time remains.
    private void showCommitExamDialog2() {
        int calculateNum = calculateNum();

        CustomDialog.show(this, R.layout.dialog_commit_exam, (baseDialogUtils, v) -> {
            TextView messageText = v.findViewById(R.id.tv_message);
            messageText.setText(String.format("本次考试总共%s题，您已答题%s题。 确认现在交卷？", mCount, calculateNum));

            v.findViewById(R.id.btn_close).setVisibility(View.GONE);
            v.findViewById(R.id.btn_cancel).setVisibility(View.GONE);

            v.findViewById(R.id.btn_commit).setOnClickListener(new NoDoubleClickListener() {

                @Override
                public void onSingleClick(View v) {
                    examCountDownView.stop();
                    examCountDownView.setVisibility(View.GONE);
                    baseDialogUtils.doDismiss();
                    WaitDialog.show(MockExamActivity.this, "提交试卷中...");
                    mMockQuestionPresenter.submitPaper(bean);
                }
            });
        }).setCancelable(false);
    }

    @Override
    public void showNum(int mCount) {
        this.mCount = mCount;
        tvTotalCount.setText("/"+String.valueOf(this.mCount));
        for (int i = 0; i < mCount; i++) {
            MockFragment fragment = MockFragment.newInstance(i,bean);
            mFragmentList.add(fragment);
        }

        mFragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            //Return the Fragment associated with a specified position.
            @NonNull
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment for this page rather than creating one, so each
                // page keeps the instance made with its index and bean.
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        };
        mockViewPager.setAdapter(mFragmentStatePagerAdapter);
        mockViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_current_index.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps up to five pages on each side of the current one alive.
        mockViewPager.setOffscreenPageLimit(5);

        MMKV mmkv = MMKV.defaultMMKV();
        //查询是否现在有模拟考试
        PracticeVo mPracticeVo = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);

        // No cache yet: creates empty answers under keys 0..mCount-1 with index 0, stores them,
        // and starts on question 1.
        if (mPracticeVo == null) {
            mPracticeVo = new PracticeVo();
            mPracticeVo.setIndex(0);
            HashMap<Integer, PracticeVo.QuestionAnswer> mQuestionMap = new HashMap<>();

            for (int i = 0; i < mCount; i++) {//初始化
                PracticeVo.QuestionAnswer mQuestionAnswer = new PracticeVo.QuestionAnswer();
                mQuestionAnswer.setAnswerContent("");
                mQuestionAnswer.setCorrectAnswer("");
                mQuestionAnswer.setIndex(i);
                mQuestionMap.put(i, mQuestionAnswer);
            }

            mPracticeVo.setMap(mQuestionMap);
            mmkv.encode(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), mPracticeVo);
            mockViewPager.setCurrentItem(0);
            tv_current_index.setText("1");
        } else {
            // A cached map whose size differs from the presenter's count is thrown away and
            // rebuilt. For example, 20 cached entries against 25 questions loses all answers and
            // restarts at question 1.
            if (mPracticeVo.getMap().size() != mCount) {
                mPracticeVo = new PracticeVo();
                mPracticeVo.setIndex(0);
                HashMap<Integer, PracticeVo.QuestionAnswer> mQuestionMap = new HashMap<>();

                for (int i = 0; i < mCount; i++) {//初始化
                    PracticeVo.QuestionAnswer mQuestionAnswer = new PracticeVo.QuestionAnswer();
                    mQuestionAnswer.setAnswerContent("");
                    mQuestionAnswer.setIndex(i);
                    mQuestionAnswer.setCorrectAnswer("");
                    mQuestionMap.put(i, mQuestionAnswer);
                }

                mPracticeVo.setMap(mQuestionMap);
                mmkv.encode(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), mPracticeVo);
                mockViewPager.setCurrentItem(0);
                tv_current_index.setText("1");
            } else {
                //当前进度
                int mCurrent = mPracticeVo.getIndex();
                mockViewPager.setCurrentItem(mCurrent);
                tv_current_index.setText(String.valueOf(mCurrent + 1));
            }
        }

        btn_question_previous.setOnClickListener(v -> {

            int position = mockViewPager.getCurrentItem();
            // On the first page, a toast is shown instead of moving the pager.
            if (position == 0) {
                runOnUiThread(() -> ToastUtils.showInfoToast("当前为第一题", true));
            } else {
                mockViewPager.setCurrentItem(position - 1);
            }
        });

        btn_question_next.setOnClickListener(v -> {
            int position = mockViewPager.getCurrentItem();

            // Compares against mCount rather than the adapter size; both come from the same count
            // here.
            if (position == mCount - 1) {
                runOnUiThread(() -> ToastUtils.showInfoToast("当前为最后一题", true));
            } else {
                mockViewPager.setCurrentItem(position + 1);
            }
        });

        btn_indicator.setOnClickListener(v -> {
            // The panel is created once and reused. The indicator text and answer list are
            // refreshed on every open, because the current page and answers change between opens.
            if (mAnswerBottomPanel == null) {
                mAnswerBottomPanel = new AnswerBottomPanel(MockExamActivity.this);
            }
            mAnswerBottomPanel.updateIndicatorText();
            mAnswerBottomPanel.showPopupWindow(btn_indicator);
            mAnswerBottomPanel.refreshAnswerData();
        });

    }

    @Override
    public void jiaoJuan(String score) {
        if (TextUtils.isEmpty(score)) {
            ToastUtils.showInfoToast("交卷失败", true);
            initCountDownTime(System.currentTimeMillis());
        } else {
            int calculateNum = calculateNum();
            // On success, the deadline is removed at once and the submit button is hidden. The
            // answer cache stays until the user confirms in the result dialog.
            MMKV.defaultMMKV().removeValueForKey(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))).concat("endTime"));
            commitExam.setVisibility(View.GONE);
            CustomDialog.show(this, R.layout.dialog_result_exam, (baseDialogUtils, v) -> {
                TextView messageText = v.findViewById(R.id.tv_message);
                messageText.setText(String.format("本次考试总共%s题，您答题%s题。得分为%s分", mCount, calculateNum, score));

                // Closing here only dismisses the dialog. The answer cache remains while the
                // deadline key is already gone.
                v.findViewById(R.id.btn_close).setOnClickListener(v1 -> baseDialogUtils.doDismiss());

                v.findViewById(R.id.btn_commit).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        baseDialogUtils.doDismiss();

                        MMKV mmkv = MMKV.defaultMMKV();
                        // Confirming clears both entries and posts a sticky RefreshScoreEvent, so
                        // a screen subscribing later still receives it, then leaves this screen.
                        mmkv.removeValueForKey(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))));
                        mmkv.removeValueForKey(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))).concat("endTime"));

                        EventBus.getDefault().postSticky(new RefreshScoreEvent("刷新分数"));

                        finish();
                    }
                });
            }).setCancelable(false);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
