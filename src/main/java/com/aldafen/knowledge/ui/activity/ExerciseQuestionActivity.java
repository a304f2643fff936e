/*
 * Shows a paged exercise set for one ExamBean, with one ExerciseFragment per question in a
 * ViewPager. Progress is kept in MMKV as a PracticeVo, under a key built from the bean's type,
 * level and flag ids. init reads that cache and asks the presenter for the question count, passing
 * "1" when nothing is cached and "2" otherwise. showNum takes a count, builds the pages, seeds or
 * reuses the cache and wires the buttons. Leaving a page submits its stored answer, and showResult
 * recounts right and wrong answers. An inner popup answer card jumps to a question, or clears the
 * cache and restarts.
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
import com.brirotra.library.logging.Logcat;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.PracticeVo;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.ui.fragment.ExerciseFragment;
import com.aldafen.knowledge.ui.presenter.ExerciseQuestionPresenter;
import com.aldafen.knowledge.ui.v.IExerciseQuestionView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.event.ExerciseMessageEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.HeaderBar;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

@CreatePresenter(presenter = ExerciseQuestionPresenter.class)
@Route(path = "/KnowledgeCenter/ExerciseQuestionActivity")
public class ExerciseQuestionActivity extends BaseMvpActivity implements IExerciseQuestionView {

    private HeaderBar mHeaderBar;
    private TextView tvTotalCount;
    private ButtonBgUi btn_question_previous, btn_question_next;
    private ViewPager exerciseViewPager;
    private FragmentStatePagerAdapter mFragmentStatePagerAdapter;
    /**
     * Holds every page fragment created in showNum; the adapter serves pages straight from this
     * list, so its size is the page count.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Question count received by showNum; a cached map of any other size is discarded and rebuilt.
     */
    private int mCount;
    /** The page shown before the current one; a page change submits its answer. */
    private int leftPage;
    @PresenterVariable
    private ExerciseQuestionPresenter mExerciseQuestionPresenter;
    private LinearLayout btn_indicator;//答题卡
    private TextView tvCorrectNum, tvWrongNum;
    /**
     * Created on the first answer card click and reused on later clicks.
     */
    private AnswerBottomPanel mAnswerBottomPanel;
    private TextView tv_current_index;
    @Override
    protected int getContentView() {
        return R.layout.activity_exercise_question;
    }
    /**
     * Filled from the launching Intent's "bean" extra; init dereferences it at once, so it must
     * already be set when init runs.
     */
    @Autowired
    public ExamBean bean;


    @Override
    public void init(Bundle savedInstanceState) {
        showContent();

        //查找控件
        mHeaderBar = findViewById(R.id.head);
        tvTotalCount = findViewById(R.id.tv_total_count);
        mHeaderBar.setTitle("练习题");
        exerciseViewPager = findViewById(R.id.exerciseViewPager);
        tv_current_index = findViewById(R.id.tv_current_index);
        btn_question_previous = findViewById(R.id.btn_question_previous);
        btn_question_next = findViewById(R.id.btn_question_next);
        btn_indicator = findViewById(R.id.btn_indicator);
        tvCorrectNum = findViewById(R.id.tvCorrectNum);
        tvWrongNum = findViewById(R.id.tvWrongNum);

        // The cache key is typeId, levelId and flagId joined by "_", e.g. 1, 23, 4 gives "1_23_4".
        // Every read and write of this exercise's PracticeVo uses the same key.
        PracticeVo practiceVo = MMKV.defaultMMKV().decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")
                .concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);
        // Both branches call the same presenter method; only the mode argument differs, "1" with
        // no cached progress and "2" with it.
        if (practiceVo == null){
            mExerciseQuestionPresenter.loadQuestionNum(bean,"1");    //获取该项目所有试题总数
        }else {
            mExerciseQuestionPresenter.loadQuestionNum(bean,"2");    //获取该项目所有试题总数
        }
    }

    //隐藏键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While any view holds focus, a touch that reaches the activity hides the soft keyboard
        // and returns hideSoftInputFromWindow's result instead of passing the event to the
        // superclass.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }



    //设置页面
    @Override
    public void showNum(int size) {
        // mCount sets both the number of fragments built here and the size of a fresh cache map;
        // the total label reads "/" plus the count, e.g. "/20".
        mCount = size;
        tvTotalCount.setText("/"  + mCount);
        for (int i=0; i<mCount; i++) {
            // Each fragment gets its zero-based position and the bean, matching the cache map keys
            // 0 to mCount - 1.
            ExerciseFragment fragment = ExerciseFragment.newInstance(i, bean);
            mFragmentList.add(fragment);
        }
        // The state adapter returns the prebuilt fragments by position; a count of 0 gives an
        // empty pager.
        mFragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() { return mFragmentList.size(); }
            @Override
            @NonNull
            public Fragment getItem(int position) { return mFragmentList.get(position); }
        };
        exerciseViewPager.setAdapter(mFragmentStatePagerAdapter);
        //页面切换监听
        exerciseViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Counters refresh from the cache first. Then the answer of the page left is
                // submitted, and the label shows position + 1 (page 0 shows "1").
                showResult();
                //提交缓存中当前题目的答案
                saveCurrentQuestion(leftPage);
                // leftPage is updated only after saveCurrentQuestion, so the answer submitted is
                // the one on the page just left; e.g. moving from page 2 to 3 submits page 2, then
                // leftPage becomes 3.
                leftPage = position;
                //刷新页码
                tv_current_index.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置viewpager的预加载项
        exerciseViewPager.setOffscreenPageLimit(5);

        //设置初始页
        MMKV mmkv = MMKV.defaultMMKV();
        PracticeVo practiceVo = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")
                .concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);
        // With no cache, a PracticeVo with index 0 and one blank QuestionAnswer per question is
        // written, so the later cache reads by showResult, saveCurrentQuestion and the answer card
        // have an object to read.
        if (practiceVo == null) { //如果缓存为空，创建新的对象
            HashMap<Integer, PracticeVo.QuestionAnswer> newMap = new HashMap<>();
            PracticeVo newPractice = new PracticeVo();
            newPractice.setIndex(0);
            for (int i = 0; i < mCount; i++) {    //给每一题答案初始化
                PracticeVo.QuestionAnswer newAnswer = new PracticeVo.QuestionAnswer();
                newAnswer.setAnswerContent("");
                newAnswer.setIndex(i);
                newAnswer.setCorrectAnswer("");
                newMap.put(i, newAnswer);//存入所有答案到map里
            }
            newPractice.setMap(newMap);//保存答案到实体类
            mmkv.encode(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")
                    .concat(String.valueOf(bean.getFlagId()))),newPractice);//存入项目的所有答案和初始index
            exerciseViewPager.setCurrentItem(0);//默认第一页
            // The label is 1-based, so page 0 shows "1".
            tv_current_index.setText("1");
        } else { //否则 若保存的题数和总数一致，则显示保存的index
            // A cached map whose size differs from mCount, e.g. 18 entries for 20 questions, is
            // replaced exactly as in the empty case, and its saved answers are dropped.
            if (practiceVo.getMap().size() != mCount){  //如果缓存题数与总数不一致，创建新的
                PracticeVo newPractice = new PracticeVo();
                HashMap<Integer, PracticeVo.QuestionAnswer> newMap = new HashMap<>();
                newPractice.setIndex(0);
                for (int i = 0; i < mCount; i++) {    //给每一题答案初始化
                    PracticeVo.QuestionAnswer newAnswer = new PracticeVo.QuestionAnswer();
                    newAnswer.setAnswerContent("");
                    newAnswer.setIndex(i);
                    newAnswer.setCorrectAnswer("");
                    newMap.put(i, newAnswer);//存入所有答案到map里
                }
                newPractice.setMap(newMap);//保存答案到实体类
                mmkv.encode(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")
                        .concat(String.valueOf(bean.getFlagId()))),newPractice);//存入项目的所有答案和初始index
                exerciseViewPager.setCurrentItem(0);//默认第一页
                tv_current_index.setText("1");
            } else {  //否则，缓存不为空，就取index，显示相应页
                // The cached index becomes both leftPage and the current page, so the first page
                // change submits the resumed question; e.g. a saved index of 4 shows "5".
                int savedIndex = practiceVo.getIndex();
                leftPage = savedIndex;
                exerciseViewPager.setCurrentItem(savedIndex);
                tv_current_index.setText(String.valueOf(savedIndex + 1));
                // Counters are filled from the saved answers here; the two fresh-cache branches
                // skip this because all their answers are blank.
                showResult();
            }
        }

        //上一题点击事件
        btn_question_previous.setOnClickListener(view -> {
            int previousIndex = exerciseViewPager.getCurrentItem();
            // On the first page no page change can happen, so the answer that onPageSelected would
            // normally submit is submitted here, the counters refresh and an ExerciseMessageEvent
            // is posted before the toast.
            if (previousIndex == 0) {
                //保存上一页数据
                saveCurrentQuestion(previousIndex);
                //统计数量
                showResult();
                //刷新主界面答题区域
                EventBus.getDefault().post(new ExerciseMessageEvent("刷新练习题"));
                runOnUiThread(() -> ToastUtils.showInfoToast("当前为第一题", true));
            } else {
                // Moving the pager fires onPageSelected, which submits the page being left.
                exerciseViewPager.setCurrentItem(previousIndex - 1);
            }
        });

        //下一题点击事件
        btn_question_next.setOnClickListener(view -> {
            int next = exerciseViewPager.getCurrentItem();
            // Mirror of the previous button: on the last page (mCount - 1) no page change follows,
            // so the answer is submitted in place.
            if (next == (mCount - 1)) {
                //保存上一页数据
                saveCurrentQuestion(next);
                //统计数量
                showResult();
                //刷新主界面答题区域
                EventBus.getDefault().post(new ExerciseMessageEvent("刷新练习题"));
                runOnUiThread(() -> ToastUtils.showInfoToast("当前为最后一题", true));

            } else {
                exerciseViewPager.setCurrentItem(next + 1);
            }
        });

        //答题卡点击事件
        btn_indicator.setOnClickListener(view -> {
            // The panel is built once; updateHeader and refreshAnswers bring it up to date with
            // the current page and the cache on every opening.
            if (mAnswerBottomPanel == null)
                mAnswerBottomPanel = new AnswerBottomPanel(ExerciseQuestionActivity.this);
            mAnswerBottomPanel.updateHeader();
            mAnswerBottomPanel.refreshAnswers();
            mAnswerBottomPanel.showPopupWindow(btn_indicator);
        });
    }

    //保存页面缓存
    private void saveCurrentQuestion(int index) {
        // Submits the answer stored for page index. It returns without submitting when that
        // entry is missing or its answer is empty.
        MMKV mmkv = MMKV.defaultMMKV();
        //拿到保存的数据
        PracticeVo saved = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")
                .concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);
        //取得数据对应的answer
        PracticeVo.QuestionAnswer answers = saved.getMap().get(index);
        // Returns without submitting when the cached map has no entry for this index.
        if (answers == null) return;
        //正确答案
        String correctAnswer = answers.getCorrectAnswer();
        //得到保存的答案
        String savedAnswer = answers.getAnswerContent();
        if (!TextUtils.isEmpty(savedAnswer)) {
            //多选题去除 "," 符号后为空则不提交
            if (answers.getCategory() == 5 && TextUtils.isEmpty(savedAnswer.replaceAll(",", "").trim())) {
                // For category 5 an answer made only of commas and spaces, e.g. ", ,", strips to
                // empty and returns here.
                return;
            }
            // Both branches submit the answer; only an exact string mismatch also records the
            // question through saveWrongQuestion, so "A,B" and "B,A" count as different.
            if (correctAnswer.equals(savedAnswer)) {  //答案正确, 提交答案
                mExerciseQuestionPresenter.submitAnswer(bean, answers);
            } else {  //答案错误, 提交答案并记录错题
                mExerciseQuestionPresenter.submitAnswer(bean, answers);
                mExerciseQuestionPresenter.saveWrongQuestion(bean, answers);
            }
        }
    }

    //统计答题正确数量
    @Override
    public void showResult() {
        // 获取正确和错误的数量
        MMKV mmkv = MMKV.defaultMMKV();
        // Recounts from the whole cached map instead of keeping running totals, so repeated calls
        // give the same numbers.
        PracticeVo saved = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")
                .concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);
        HashMap<Integer, PracticeVo.QuestionAnswer> map = saved.getMap();
        Logcat.c("答题缓存" + map.toString());
        int index = saved.getIndex();
        Logcat.c("获取当前缓存的" + index);
        PracticeVo.QuestionAnswer answer = map.get(index);
        int correctNum = 0;  //答对数量
        int wrongNum = 0;    //答错数量
        for (Map.Entry<Integer, PracticeVo.QuestionAnswer> entry : saved.getMap().entrySet()) {
            PracticeVo.QuestionAnswer answers = entry.getValue();
            String correctAnswer = answers.getCorrectAnswer(); //正确答案
            String savedAnswer = answers.getAnswerContent();    //保存的答案
            // An answer equal to the correct one counts as right; any other answer with characters
            // left after removing commas counts as wrong. E.g. with correct "A": saved "A" is
            // right, "B" is wrong, and "" or "," counts as neither.
            if (!TextUtils.isEmpty(savedAnswer) && correctAnswer.equals(savedAnswer)) {   //答案正确
                correctNum++;
            } else if (!TextUtils.isEmpty(savedAnswer.replaceAll(",", ""))) { //已作答但答案错误

                wrongNum++;
            }
        }
        // These two text views are also what updateHeader copies into the answer card.
        tvCorrectNum.setText(String.valueOf(correctNum));
        tvWrongNum.setText(String.valueOf(wrongNum));

    }

    //答题卡底布
    private class AnswerBottomPanel extends BasePopupWindow {
        /**
         * Inflated in onCreateContentView; initViews looks up every child from it, so it must be
         * set first.
         */
        private View panelView;
        private TextView indicatorView;     //标题部分显示当前页码和总页码
        private RecyclerView questionPanelList;
        private BaseRecyclerAdapter indexAdapter;   //答题卡适配器
        private TextView clearButton;
        private TextView correctNumView, wrongNumView;

        public AnswerBottomPanel(Context context) {
            super(context);
        }

        //查找控件
        private void initViews() {
            indicatorView = panelView.findViewById(R.id.btn_indicator);
            questionPanelList = panelView.findViewById(R.id.rv_question_panel);
            clearButton = panelView.findViewById(R.id.btn_clear);
            correctNumView = panelView.findViewById(R.id.correctNum);
            wrongNumView = panelView.findViewById(R.id.wrongNum);
            updateHeader();
            // Tapping the header closes the card.
            indicatorView.setOnClickListener(view -> dismiss());

            MMKV mmkv = MMKV.defaultMMKV();
            HashMap map = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")
                    .concat(String.valueOf(bean.getFlagId()))), PracticeVo.class).getMap();
            // Cells come from the cached map's values; the adapter position, not the
            // QuestionAnswer's own index, gives both the number shown and the page a tap jumps to.
            ArrayList<PracticeVo.QuestionAnswer> objects = new ArrayList(map.values());
            indexAdapter = new BaseRecyclerAdapter<PracticeVo.QuestionAnswer>(ExerciseQuestionActivity.this,
                    objects, R.layout.item_question_index) {
                @Override
                protected void convert(Context context, final BaseViewHolder viewHolder, PracticeVo.QuestionAnswer questionAnswer,
                                        final int position) {
                    TextView view = (TextView) viewHolder.getView(R.id.tv_Number);
                    String savedAnswer = questionAnswer.getAnswerContent();
                    String correctAfter =  questionAnswer.getCorrectAnswer(); //正确答案
                    // An answer that is empty after removing commas gets the plain oval and black
                    // text; a right answer gets blue text and a wrong one money_text. Within right
                    // and wrong, the cell at the pager's current item gets its own oval.
                    if (!TextUtils.isEmpty(savedAnswer.replaceAll(",", ""))) { //不为空
                        if (savedAnswer.equals(correctAfter)) {//正确
                            if (exerciseViewPager.getCurrentItem() == position) {//当前页
                                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.oval4));
                                view.setTextColor(getResources().getColor(R.color.text_blue));
                            } else {//非当前页
                                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.oval1));
                                view.setTextColor(getResources().getColor(R.color.text_blue));
                            }
                        } else {//错误
                            if (exerciseViewPager.getCurrentItem() == position) {//当前页
                                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.oval3));
                                view.setTextColor(getResources().getColor(R.color.money_text));
                            } else {//非当前页
                                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.oval5));
                                view.setTextColor(getResources().getColor(R.color.money_text));
                            }
                        }
                    } else { //为空
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.oval));
                        view.setTextColor(getResources().getColor(R.color.text_black));
                    }
                    // Cell numbers are 1-based, so position 0 shows "1".
                    view.setText(String.valueOf(position + 1));
                }
            };
            indexAdapter.setOnItemClickListener((view, pos) -> {
                // The bound check ignores taps on positions beyond the adapter's items; a valid
                // tap closes the card and moves the pager, and that move submits the page being
                // left.
                if (indexAdapter.getItemCount() > pos) {
                    dismiss();
                    exerciseViewPager.setCurrentItem(pos);
                }
            });

            questionPanelList.setAdapter(indexAdapter);
            //清题点击事件
            clearButton.setOnClickListener(view -> {
                //删除当前问题所有数据。
                mExerciseQuestionPresenter.loadQuestionNum(bean,"1");    //获取该项目所有试题总数
                // The cache key is deleted and the activity is restarted with the same Intent, so
                // init finds no cache and a fresh PracticeVo is built for the same bean.
                mAnswerBottomPanel.dismiss();
                MMKV mmkv1 = MMKV.defaultMMKV();
                mmkv1.removeValueForKey(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")
                        .concat(String.valueOf(bean.getFlagId()))));
                //重新加载
                finish();
                startActivity(getIntent());
            });
        }

        @Override
        public View onCreateContentView() {
            // Content is inflated and wired in one step, so initViews runs when the popup builds
            // its content.
            panelView = createPopupById(R.layout.fragment_exam_answer_bottom_panel);
            initViews();
            return panelView;
        }

        //动画效果
        @Override
        protected Animation onCreateDismissAnimation() {
            return AnimationUtils.loadAnimation(ExerciseQuestionActivity.this, R.anim.anim_exam_answer_panel_out);
        }

        //动画效果
        @Override
        protected Animation onCreateShowAnimation() {
            return AnimationUtils.loadAnimation(ExerciseQuestionActivity.this, R.anim.anim_exam_answer_panel_in);
        }

        //刷新数据
        public void refreshAnswers() {
            // Re-reads the cache on each opening so that answers given since the card was built
            // show up; updateData then replaces the adapter's list.
            MMKV mmkv = MMKV.defaultMMKV();
            HashMap map = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")
                    .concat(String.valueOf(bean.getFlagId()))), PracticeVo.class).getMap();
            Logcat.c("刷新缓存来了吗" +  map);

            ArrayList<PracticeVo.QuestionAnswer> objects1 = new ArrayList(map.values());
            Logcat.c("转化后的list" + objects1.toString());
            indexAdapter.updateData(objects1);
        }

        //刷新正确错误信息
        public void updateHeader() {
            // The header shows the 1-based current page over the total, e.g. item 2 of 20 gives
            // "3/20". The counts are copied from the activity's text views, so they match the last
            // showResult.
            int index = exerciseViewPager.getCurrentItem() + 1;
            indicatorView.setText(String.valueOf(index).concat("/").concat(String.valueOf(mCount)));
            String correctNumber = tvCorrectNum.getText().toString();
            String wrongNumber = tvWrongNum.getText().toString();
            correctNumView.setText(correctNumber);
            wrongNumView.setText(wrongNumber);

        }
    }



}
