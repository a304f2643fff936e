/*
 * Runs a timed exam whose deadline and answer sheet are kept in MMKV, so leaving and reopening
 * resumes both. init binds the views, restores or creates the deadline and asks the presenter for
 * the question count. The presenter then calls showNum, which builds one page per question and
 * reconciles the saved sheet with that count, and it may call setTestTime to reset the deadline.
 * Both hand-in dialogs stop the countdown and call submitAnswers, and jiaoJuan later removes the
 * stored state and leaves the screen. The countdown reaching zero calls onTimeComplete, which
 * opens the dialog that cannot be dismissed.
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
import com.aldafen.knowledge.ui.presenter.AptitudeQuestionPresenter;
import com.aldafen.knowledge.ui.v.IAptitudeQuestionView;
import com.aldafen.library.arouter.ARouterUtils;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.base.NoDoubleClickListener;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.ExamCountdownView;
import com.aldafen.library.widget.HeaderBar;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import razerdp.basepopup.BasePopupWindow;

/**
 * Exam screen with a countdown that survives leaving and reopening. The key is typeId, levelId and
 * flagId joined by "_" (1, 2, 3 gives "1_2_3"). That key holds the saved answer sheet,
 * and the same key plus "endTime" holds the absolute deadline in epoch milliseconds.
 */
@Route(path = "/KnowledgeCenter/AptitudeExamActivity")
@CreatePresenter(presenter = AptitudeQuestionPresenter.class)
public class AptitudeExamActivity extends BaseMvpActivity implements IAptitudeQuestionView, ExamCountdownView.OnTimeCompleteListener {

    /**
     * Its typeId, levelId and flagId form the storage key. Every method dereferences it, so it
     * must be set before init runs.
     */
    @Autowired
    public ExamBean bean;
    /**
     * Exam length in milliseconds, added to the current time to make the first deadline; init
     * reads it only when no deadline is stored yet.
     */
    @Autowired
    public long time;
    private HeaderBar mHeaderBar;
    /**
     * Shows the remaining seconds; initCountDownTime starts it and both hand-in dialogs stop and
     * hide it.
     */
    ExamCountdownView examCountDownView;
    @PresenterVariable
    AptitudeQuestionPresenter mAptitudeQuestionPresenter;
    private ViewPager aptitudeViewPager;
    /**
     * Filled in showNum with one MockFragment per question; the pager adapter serves pages
     * straight from this list.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentStatePagerAdapter mFragmentStatePagerAdapter;
    private TextView tv_current_index;
    /**
     * Question count. init takes it from the saved sheet's size, then showNum replaces it with the
     * presenter's count. It feeds the x/mCount indicator, the dialog text and the last-page check.
     */
    private int mCount;
    private LinearLayout btn_indicator;
    private TextView commitExam;
    private TextView tvTotalCount; // /总数量

    private ButtonBgUi btn_question_next;
    private ButtonBgUi btn_question_previous;
    /**
     * Built on the first tap of btn_indicator and reused on later taps.
     */
    private AnswerBottomPanel mAnswerBottomPanel;// 答题面板


    @Override
    protected int getContentView() {
        return R.layout.activity_aptitude_exam;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        mHeaderBar = (HeaderBar) findViewById(R.id.head);
        tvTotalCount = (TextView) findViewById(R.id.tv_total_count);
        mHeaderBar.setTitle("资质考试");
        examCountDownView = (ExamCountdownView) findViewById(R.id.examCountDownView);
        aptitudeViewPager = (ViewPager) findViewById(R.id.aptitudeViewPager);
        aptitudeViewPager.setCurrentItem(0, false);
        tv_current_index = (TextView) findViewById(R.id.tv_current_index);
        btn_question_previous = (ButtonBgUi) findViewById(R.id.btn_question_previous);
        btn_question_next = (ButtonBgUi) findViewById(R.id.btn_question_next);
        btn_indicator = (LinearLayout) findViewById(R.id.btn_indicator);
        commitExam = (TextView) findViewById(R.id.commitExam);
        MMKV mmkv = MMKV.defaultMMKV();
        // For ids 1, 2, 3 this is "1_2_3endTime".
        String endTime = String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))).concat("endTime");
        boolean exist = mmkv.containsKey(endTime);
        // Saved answer sheet for this exam, or null on a first attempt; whether it exists decides
        // the flag sent to loadNum below.
        PracticeVo p = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")).concat(String.valueOf(bean.getFlagId())), PracticeVo.class);
        //设置倒计时时间
        long nowTime = System.currentTimeMillis();
        // Three cases: a stored deadline still ahead, one already passed, or none stored yet.
        if (exist) {
            //如果存在
            //如果结束时间-now<=0 ,弹框提交考试
            if (mmkv.decodeLong(endTime) >= nowTime) {
                if (p != null) {
                    // mCount takes the saved sheet's size here so a dialog opened before showNum
                    // arrives can still state a total.
                    this.mCount = p.getMap().size();
                }
                // A deadline exactly equal to now passes the check above but fails
                // initCountDownTime's strict test, which then opens the forced dialog.
                initCountDownTime(nowTime);
            } else {
                if (p != null) {
                    this.mCount = p.getMap().size();
                }
                // The deadline passed while the screen was closed, so the forced hand-in dialog
                // opens at once and no countdown starts.
                showCommitExamDialog2();
            }
        } else {
            //不存在
            mmkv.encode(endTime, time + nowTime);
            //设置
            initCountDownTime(nowTime);
        }


        //获取总题数
        if (p == null) {
            // Flag "1" is sent when no sheet is saved and "2" when one is; the count comes back
            // through showNum.
            mAptitudeQuestionPresenter.loadNum(bean, "1");
        } else {
            mAptitudeQuestionPresenter.loadNum(bean, "2");
        }

        // User-started hand-in, whose dialog can be closed without submitting.
        commitExam.setOnClickListener(v -> showCommitExamDialog());
    }


    /**
     * 初始化倒计时
     *
     * @param nowTime
     */
    private void initCountDownTime(long nowTime) {
        // Reads the deadline back from storage, so this works whether init or setTestTime just
        // wrote it. The remaining time is cut to whole seconds: a deadline 90500 ms ahead shows
        // 90.
        long endTime = MMKV.defaultMMKV().decodeLong(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))).concat("endTime"));
        if (endTime > nowTime) {
            examCountDownView.setVisibility(View.VISIBLE);
            examCountDownView.setRemainingSeconds((endTime - nowTime) / 1000);
            examCountDownView.start();
            // Once the countdown hits zero the listener calls onTimeComplete, which opens the
            // forced hand-in dialog.
            examCountDownView.setOnTimeCompleteListener(this);
        } else {
            showCommitExamDialog2();
        }
    }

    @Override
    public void jiaoJuan() {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.removeValueForKey(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))));
        mmkv.removeValueForKey(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))).concat("endTime"));
        ARouterUtils.navigateTo("/KnowledgeCenter/ExamEndActivity");
        // Closes this screen so going back does not return to the finished exam.
        finish();
    }

    /**
     * Popup grid with one cell per question. It shades answered cells, jumps the pager to a tapped
     * question and offers hand-in.
     */
    private class AnswerBottomPanel extends BasePopupWindow {

        private View rootView;
        private TextView indicatorText;
        private RecyclerView questionPanelRecycler;
        private BaseRecyclerAdapter answerAdapter;
        private TextView clearButton;
        private TextView commitButton;
        private TextView correctNumText;
        private TextView wrongNumText;

        public AnswerBottomPanel(Context context) {
            super(context);
        }

        @Override
        public View onCreateContentView() {
            // Binds the views here; updateIndicator and refreshAnswers use the fields this call
            // sets.
            rootView = createPopupById(R.layout.fragment_exam_answer_bottom_panel);
            initViews();
            return rootView;
        }

        private void initViews() {
            indicatorText = (TextView) rootView.findViewById(R.id.btn_indicator);
            questionPanelRecycler = (RecyclerView) rootView.findViewById(R.id.rv_question_panel);
            clearButton = (TextView) rootView.findViewById(R.id.btn_clear);
            // For an exam, the correct and wrong counts and the clear button are hidden and only
            // hand-in is shown.
            correctNumText = (TextView) rootView.findViewById(R.id.correctNum);
            correctNumText.setVisibility(View.GONE);
            wrongNumText = (TextView) rootView.findViewById(R.id.wrongNum);
            wrongNumText.setVisibility(View.GONE);
            commitButton = (TextView) rootView.findViewById(R.id.commitExam);
            commitButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
            updateIndicator();

            indicatorText.setOnClickListener(v -> dismiss());

            commitButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    mAnswerBottomPanel.dismiss();
                    // Same confirmation as the header button, so this path can still be cancelled
                    // and leaves the timer running.
                    showCommitExamDialog();
                }
            });
            // Decodes the stored sheet without a null check; the button that opens this panel is
            // wired in showNum only after that method has stored a sheet.
            Map<Integer, PracticeVo.QuestionAnswer> map = MMKV.defaultMMKV().decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), PracticeVo.class).getMap();
            List<PracticeVo.QuestionAnswer> datas = new ArrayList<>(map.values());

            answerAdapter = new BaseRecyclerAdapter<PracticeVo.QuestionAnswer>(AptitudeExamActivity.this, datas, R.layout.item_question_index) {
                @Override
                protected void convert(Context context, BaseViewHolder holder, PracticeVo.QuestionAnswer s, int position) {
                    TextView textView = (TextView) holder.getView(R.id.tv_Number);
                    // Three looks: answered and on the pager's current page uses oval7, answered
                    // elsewhere uses oval6, and an empty answer uses oval. The current page is
                    // read at bind time, so the highlight reflects the page when the panel was
                    // last refreshed.
                    if (!TextUtils.isEmpty(s.getAnswerContent())) {
                        if (aptitudeViewPager.getCurrentItem() == position) {
                            textView.setBackgroundDrawable(AptitudeExamActivity.this.getResources().getDrawable(R.drawable.oval7));
                        } else {
                            textView.setBackgroundDrawable(AptitudeExamActivity.this.getResources().getDrawable(R.drawable.oval6));
                        }
                    } else {
                        textView.setBackgroundDrawable(AptitudeExamActivity.this.getResources().getDrawable(R.drawable.oval));
                    }
                    textView.setTextColor(AptitudeExamActivity.this.getResources().getColor(R.color.text_gray));
                    // Cells are numbered from 1, so position 0 shows "1".
                    textView.setText(String.valueOf(position + 1));
                }
            };

            answerAdapter.setOnItemClickListener((view, position) -> {
                // A tap moves the pager only when its index lies within the adapter's data. The
                // panel closes first, then the pager jumps to that question.
                if (answerAdapter.getItemCount() > position) {
                    dismiss();
                    aptitudeViewPager.setCurrentItem(position);
                }
            });
            questionPanelRecycler.setAdapter(answerAdapter);
        }

        @Override
        protected Animation onCreateDismissAnimation() {
            return AnimationUtils.loadAnimation(AptitudeExamActivity.this, R.anim.anim_exam_answer_panel_out);
        }

        @Override
        protected Animation onCreateShowAnimation() {
            return AnimationUtils.loadAnimation(AptitudeExamActivity.this, R.anim.anim_exam_answer_panel_in);
        }

        /**
         * 刷新状态
         */
        public void refreshAnswers() {
            // Re-reads the sheet so the cells reflect answers saved since the panel was built; the
            // indicator button calls this on every open.
            Map<Integer, PracticeVo.QuestionAnswer> map = MMKV.defaultMMKV().decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), PracticeVo.class).getMap();
            List<PracticeVo.QuestionAnswer> datas = new ArrayList<>(map.values());
            answerAdapter.updateData(datas);
        }

        public void updateIndicator() {
            // Pager items count from zero, so item 2 of 20 questions shows "3/20".
            int current = aptitudeViewPager.getCurrentItem() + 1;
            indicatorText.setText(String.valueOf(current).concat("/").concat(String.valueOf(mCount)));
        }

    }


    /**
     * 交卷操作
     */
    private void showCommitExamDialog2() {
        // The answered count is taken once, before the dialog opens, and is not refreshed while
        // the dialog stays up.
        int num = calculateNum();
        CustomDialog.show(this, R.layout.dialog_commit_exam, (dialogs, v) -> {
            TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
            tv_message.setText(String.format("本次考试总共%s题，您已答题%s题。 确认现在交卷？", mCount, num));
            // Close and cancel are hidden and the dialog cannot be cancelled, so after the
            // deadline the only way on is to submit.
            v.findViewById(R.id.btn_close).setVisibility(View.GONE);
            v.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            v.findViewById(R.id.btn_commit).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    examCountDownView.stop();
                    // The deadline stays until jiaoJuan removes it with the answer sheet, so a
                    // failed hand-in grants no new time.
                    examCountDownView.setVisibility(View.GONE);
                    dialogs.doDismiss();
                    WaitDialog.show(AptitudeExamActivity.this, "提交试卷中....");
                    mAptitudeQuestionPresenter.submitAnswers(bean);
                }
            });
        }).setCancelable(false);
    }

    /**
     * Hand-in opened from the header button and from the panel. Unlike showCommitExamDialog2 it
     * can be closed or cancelled, and then the countdown keeps running.
     */
    private void showCommitExamDialog() {
        int num = calculateNum();
        CustomDialog.show(this, R.layout.dialog_commit_exam, (dialog, v) -> {
            TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
            tv_message.setText(String.format("本次考试总共%s题，您已答题%s题。 确认现在交卷？", mCount, num));
            v.findViewById(R.id.btn_close).setOnClickListener(v1 -> dialog.doDismiss());
            v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> dialog.doDismiss());
            v.findViewById(R.id.btn_commit).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    examCountDownView.stop();
                    // The deadline and the answer sheet stay stored until jiaoJuan removes them.
                    examCountDownView.setVisibility(View.GONE);
                    dialog.doDismiss();
                    WaitDialog.show(AptitudeExamActivity.this, "提交试卷中....");
                    mAptitudeQuestionPresenter.submitAnswers(bean);
                }
            });
        }).setCancelable(false);
    }

    /**
     * Counts the answered questions in the saved sheet, returning 0 when no sheet is stored or its
     * map is empty.
     */
    private int calculateNum() {
        PracticeVo p = MMKV.defaultMMKV().decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);
        if (p != null) {
            Map<Integer, PracticeVo.QuestionAnswer> map = p.getMap();
            Logcat.c("答题缓存" + map.toString());
            if (null != map && map.size() > 0) {
                int num = 0;
                Set<Map.Entry<Integer, PracticeVo.QuestionAnswer>> entries = map.entrySet();
                Iterator<Map.Entry<Integer, PracticeVo.QuestionAnswer>> it = entries.iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, PracticeVo.QuestionAnswer> next = it.next();
                    PracticeVo.QuestionAnswer questionAnswer = next.getValue();
                    // An answer counts when something is left after trimming and removing every
                    // comma: "A,C" becomes "AC" and counts, while ",," becomes empty and does not.
                    if (!TextUtils.isEmpty(questionAnswer.getAnswerContent().trim().replaceAll(",", ""))) {
                        num += 1;
                    }
                }
                return num;
            }
        }
        return 0;
    }

    @Override
    public void setTestTime(int examTime) {
        if (examTime > 0) {
            long nowTime = System.currentTimeMillis();
            MMKV.defaultMMKV().encode(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))).concat("endTime"), examTime + nowTime);
            initCountDownTime(nowTime);
        }
    }


    //获取总题数
    @Override
    public void showNum(int count) {
        this.mCount = count;
        tvTotalCount.setText("/".concat(String.valueOf(mCount)));
        //创建fragment
        for (int i = 0; i < mCount; i++) {
            // Each page gets its zero-based question index and the exam.
            MockFragment fragment = MockFragment.newInstance(i, bean);
            mFragmentList.add(fragment);
        }
        mFragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            @NonNull
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }
        };

        aptitudeViewPager.setAdapter(mFragmentStatePagerAdapter);
        aptitudeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label counts from 1 to match the "/mCount" total beside it.
                tv_current_index.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Keeps five pages on each side of the current one attached, so nearby questions are not
        // rebuilt while paging.
        aptitudeViewPager.setOffscreenPageLimit(5);
        MMKV mmKv = MMKV.defaultMMKV();
        //判断是否要继续答题
        PracticeVo p = mmKv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);
        // No saved sheet, so a blank one is built with keys 0 to mCount - 1, each with an empty
        // answer and correct answer. It is stored under the exam key and the pager starts at the
        // first question.
        if (p == null) {
            p = new PracticeVo();
            p.setIndex(0);
            HashMap<Integer, PracticeVo.QuestionAnswer> map = new HashMap<>();
            for (int i = 0; i < mCount; i++) {
                PracticeVo.QuestionAnswer questionAnswer = new PracticeVo.QuestionAnswer();
                questionAnswer.setAnswerContent("");
                questionAnswer.setCorrectAnswer("");
                questionAnswer.setIndex(i);
                map.put(i, questionAnswer);
            }
            p.setMap(map);
            mmKv.encode(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), p);
            aptitudeViewPager.setCurrentItem(0);
            tv_current_index.setText(String.valueOf("1"));
        } else {
            // A saved sheet of a different size no longer lines up with the pages, so it is
            // replaced by a blank one and its answers are dropped: with 20 questions, a 15-entry
            // sheet is discarded.
            if (p.getMap().size() != mCount) {
                p = new PracticeVo();
                p.setIndex(0);
                HashMap<Integer, PracticeVo.QuestionAnswer> map = new HashMap<>();
                for (int i = 0; i < mCount; i++) {
                    PracticeVo.QuestionAnswer questionAnswer = new PracticeVo.QuestionAnswer();
                    questionAnswer.setAnswerContent("");
                    questionAnswer.setIndex(i);
                    questionAnswer.setCorrectAnswer("");
                    map.put(i, questionAnswer);
                }
                p.setMap(map);
                mmKv.encode(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), p);
                aptitudeViewPager.setCurrentItem(0);
                tv_current_index.setText(String.valueOf("1"));
            } else {
                // The sizes match, so the pager resumes at the saved index and the label is set
                // directly rather than left to onPageSelected.
                int currentItem = p.getIndex();
                aptitudeViewPager.setCurrentItem(currentItem);
                tv_current_index.setText(String.valueOf(currentItem + 1));
            }
        }
        // Previous and next move one page, and at the first page or the last (index mCount - 1)
        // they show a toast instead of moving.
        btn_question_previous.setOnClickListener(v -> {
            int currentItem = aptitudeViewPager.getCurrentItem();
            if (currentItem == 0) {
                runOnUiThread(() -> ToastUtils.showInfoToast("当前为第一题", true));
            } else {
                aptitudeViewPager.setCurrentItem((--currentItem));
            }
        });
        btn_question_next.setOnClickListener(v -> {
            int currentItem = aptitudeViewPager.getCurrentItem();
            if (currentItem == mCount - 1) {
                runOnUiThread(() -> ToastUtils.showInfoToast("当前为最后一题", true));
            } else {
                aptitudeViewPager.setCurrentItem((++currentItem));
            }
        });
        btn_indicator.setOnClickListener(v -> {
            // The panel is built once and reused. Each tap updates its indicator, anchors the
            // popup to btn_indicator and reloads the answers.
            if (mAnswerBottomPanel == null) {
                mAnswerBottomPanel = new AnswerBottomPanel(this);
            }
            mAnswerBottomPanel.updateIndicator();
            mAnswerBottomPanel.showPopupWindow(btn_indicator);
            mAnswerBottomPanel.refreshAnswers();
        });
    }

    @Override
    public void onTimeComplete() {
        showCommitExamDialog2();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches no view handled arrive here. While a view holds focus the keyboard is hidden,
        // the method returns whether that worked and super is not called.
        if (getCurrentFocus() != null)
            return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        return super.onTouchEvent(event);
    }
}
