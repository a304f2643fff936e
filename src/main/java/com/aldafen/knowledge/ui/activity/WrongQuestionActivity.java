/*
 * Pages through wrong-answer questions in a ViewPager and keeps each question's answer in a
 * PracticeVo cached in MMKV under the typeId_levelId_flagId key. init checks whether that cache
 * exists and asks the presenter to delete wrong questions in mode "1" when it does not and "2"
 * when it does. showNum, from the view interface, receives the question count, builds one fragment
 * per question, and then either seeds a fresh cache or restores the saved page. Each page change,
 * and each press of previous or next at either end, saves the answer of the page left, submits it
 * through the presenter if it is not blank, and recounts correct and wrong answers from the cache.
 * A bottom popup lists every question coloured by status, jumps to a chosen one, and has a clear
 * action that uploads the answers, drops the cache and relaunches the screen.
 */
package com.aldafen.knowledge.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.brirotra.library.logging.Logcat;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.PracticeVo;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.ui.fragment.WrongBookFragment;
import com.aldafen.knowledge.ui.presenter.WrongQuestionPresenter;
import com.aldafen.knowledge.ui.v.WrongQuestionView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.event.WrongQuestionMessageEvent;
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
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

/**
 * Routed screen that pages through wrong-answer questions, one WrongBookFragment per question. Its
 * progress is stored under a key made of the typeId, levelId and flagId strings joined by "_",
 * e.g. 1, 23 and 4 give "1_23_4".
 */
@CreatePresenter(presenter = WrongQuestionPresenter.class)
@Route(path="/KnowledgeCenter/WrongBookActivity")
public class WrongQuestionActivity extends BaseMvpActivity implements WrongQuestionView {

    private HeaderBar mHeaderBar;
    private ViewPager wrongViewPager;
    private ButtonBgUi btn_question_previous;
    private ButtonBgUi btn_question_next;
    /**
     * One fragment per question, filled only in showNum; the pager adapter reads it by position.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentStatePagerAdapter mFragmentStatePagerAdapter;
    @PresenterVariable
    private WrongQuestionPresenter mWrongQuestionPresenter;
    private TextView tv_current_index;
    private TextView tvTotalCount;
    private LinearLayout btn_indicator;
    private AnswerBottomPanel mAnswerBottomPanel;
    private TextView tvCorrectNum;
    private TextView tvWrongNum;
    /**
     * Set by the generated injector from the intent extra "bean"; every cache key below is built
     * from it, so it must be set before init runs.
     */
    @Autowired
    public ExamBean bean;
    /**
     * Question count from showNum; it sizes the fragment list and the cached map, and sets the
     * last index used by the next button.
     */
    private int mCount;
    /** The page shown before the current one; a page change submits its answer. */
    private int leftPage;



    @Override
    protected int getContentView() {
        return R.layout.activity_wrong_book;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        mHeaderBar =  findViewById(R.id.head);
        tvTotalCount = findViewById(R.id.tv_total_count);
        mHeaderBar.setTitle("错题本");
        wrongViewPager = findViewById(R.id.wrongViewPager);
        tv_current_index = findViewById(R.id.tv_current_index);
        btn_question_previous =  findViewById(R.id.btn_question_previous);
        btn_question_next =  findViewById(R.id.btn_question_next);
        btn_indicator =  findViewById(R.id.btn_indicator);
        tvCorrectNum =  findViewById(R.id.tvCorrectNum);
        tvWrongNum =  findViewById(R.id.tvWrongNum);
        MMKV kv = MMKV.defaultMMKV();
        // This read only tests whether a cache exists for this exam: none sends mode "1" to
        // deleteWrongQuestions, an existing one sends "2".
        PracticeVo bean2 = kv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);
        if(bean2 == null){
            mWrongQuestionPresenter.deleteWrongQuestions(bean,"1");
        }else {
            mWrongQuestionPresenter.deleteWrongQuestions(bean,"2");
        }
    }
    /**
     * A touch that no child handled hides the soft keyboard when some view has focus, and the
     * event then counts as handled only if the keyboard was actually hidden; without focus the
     * default handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
    /**
     * Ignores msg and shows a fixed, non-cancelable dialog whose OK button closes the screen,
     * since there is nothing to page through.
     */
    @Override
    public void showNoData(String msg) {
        showContent();
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitle("提示")
                .setMessage("获取失败，没有试题")
                .setCancelable(false)
                .setOkButton("确定", (baseDialog, v) -> {
                    finish();
                    return false;
                })
                .show();
    }
    @Override
    public void showNum(int count) {
        mCount = count;
        // Total shown as "/n" beside the 1-based current index, e.g. a count of 8 gives "/8".
        tvTotalCount.setText("/"+String.valueOf(mCount));
        for (int i = 0;i<mCount;i++){
            // Each fragment gets its position and the exam bean; with a count of 0 the list stays
            // empty and the pager has no pages.
            WrongBookFragment wrongBookFragment = WrongBookFragment.newInstance(i, bean);
            mFragmentList.add(wrongBookFragment);
        }

        // Even though the state adapter may drop and re-create fragment state off screen, getItem
        // always hands back the instance kept in mFragmentList for that position.
        mFragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()){
            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }
        };
        wrongViewPager.setAdapter(mFragmentStatePagerAdapter);
        //加载监听器
        wrongViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            // Refreshes the totals before saving the answer of the page left, then shows the page as
            // 1-based. The listener is registered before the restore below, so a jump to a saved
            // page can run it too.
            @Override
            public void onPageSelected(int i) {
                showResult();
                saveCurrentQuestion(leftPage);
                leftPage = i;
                tv_current_index.setText(String.valueOf(i+1));
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        //设置缓存数为5页
        wrongViewPager.setOffscreenPageLimit(5);
        //初始化mmkv
        MMKV kv = MMKV.defaultMMKV();
        // Same key as init; the cache decides whether progress restarts or resumes.
        PracticeVo practiceVo = kv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);
        // No cache: seed one entry per question with an empty answer and its own index, store page
        // index 0, save it and start at page 1.
        if(practiceVo==null){
            PracticeVo build = new PracticeVo();
            build.setIndex(0);
            HashMap<Integer, PracticeVo.QuestionAnswer> iMap = new HashMap<>();
            for (int i = 0; i < mCount; i++) {
                PracticeVo.QuestionAnswer question = new PracticeVo.QuestionAnswer();
                question.setAnswerContent("");
                question.setIndex(i);
                iMap.put(i,question);
            }
            build.setMap(iMap);
            kv.encode(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), build);
            wrongViewPager.setCurrentItem(0);
            tv_current_index.setText("1");
        }else {
            Map<Integer, PracticeVo.QuestionAnswer> iMap = practiceVo.getMap();
            // A cached map whose size differs from the current count, e.g. 10 saved entries
            // against 8 questions, cannot be matched to pages by position, so it is replaced by an
            // empty one and progress restarts at the first question.
            if(iMap.size() !=  mCount){
                PracticeVo build = new PracticeVo();
                build.setIndex(0);
                HashMap<Integer, PracticeVo.QuestionAnswer> iMap2 = new HashMap<>();
                for (int i = 0; i < mCount; i++) {
                    PracticeVo.QuestionAnswer question = new PracticeVo.QuestionAnswer();
                    question.setAnswerContent("");
                    question.setIndex(i);
                    iMap2.put(i,question);
                }
                build.setMap(iMap2);
                kv.encode(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), build);
                wrongViewPager.setCurrentItem(0);
                tv_current_index.setText("1");
            }else {
                // Resumes at the saved page. leftPage is set first so that, if the jump runs the
                // page-change listener, it saves that page's own entry rather than entry 0;
                // showResult then fills the totals from the cache.
                int index = practiceVo.getIndex();
                leftPage = index;
                wrongViewPager.setCurrentItem(index);
                tv_current_index.setText(String.valueOf(index+1));
                showResult();
            }
        }
        // On the first page there is no page change to trigger a save, so the button itself saves
        // and submits the current answer, refreshes the totals and posts a refresh event before
        // the toast; elsewhere moving back runs onPageSelected, which does the save.
        btn_question_previous.setOnClickListener((view)->{
            int currentItem = this.wrongViewPager.getCurrentItem();
            if(currentItem==0){
                saveCurrentQuestion(currentItem);
                showResult();
                EventBus.getDefault().post(new WrongQuestionMessageEvent("刷新错本题"));
                runOnUiThread(()->{
                    ToastUtils.showInfoToast("当前为第一题",true);
                });
            }else {
                this.wrongViewPager.setCurrentItem(currentItem - 1);
            }
        });
        btn_question_next.setOnClickListener((view)->{
            int currentItem = this.wrongViewPager.getCurrentItem();
            // The last index is mCount - 1, e.g. with 8 questions index 7 takes the save branch
            // instead of advancing.
            if(currentItem==(mCount-1)){
                saveCurrentQuestion(currentItem);
                showResult();
                EventBus.getDefault().post(new WrongQuestionMessageEvent("刷新错本题"));
                runOnUiThread(()->{
                    ToastUtils.showInfoToast("当前为最后一题",true);
                });
            }else {
                this.wrongViewPager.setCurrentItem(currentItem + 1);
            }
        });
        // The popup is built once and reused; each opening copies the current position and totals
        // into it, shows it anchored to the indicator button, then reloads the status list from
        // the cache. refreshAnswers needs answerAdapter, which bindViews creates along with the
        // content view.
        btn_indicator.setOnClickListener((view)->{
            if (mAnswerBottomPanel == null) {
                mAnswerBottomPanel = new AnswerBottomPanel(this);
            }
            mAnswerBottomPanel.updateIndicator();
            mAnswerBottomPanel.showPopupWindow(btn_indicator);
            mAnswerBottomPanel.refreshAnswers();
        });
    }
    /**
     * Recounts from the cache each time instead of keeping running totals: an entry is correct
     * when its answer is non-empty and equals the correct answer, wrong when something besides
     * commas remains, and neither otherwise. E.g. "A,B" against "A,B" is correct, "A" against "B"
     * is wrong, "," is neither. Entries with a non-empty answer must carry a correct answer, since
     * equals is called on it.
     */
    @Override
    public void showResult() {
        MMKV kv = MMKV.defaultMMKV();
        PracticeVo practiceVo = kv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);
        Map<Integer, PracticeVo.QuestionAnswer> map = practiceVo.getMap();
        Logcat.c("勾选的结果"+ map);
        int correctNum = 0;
        int inCorrectNum = 0;
        Set<Map.Entry<Integer, PracticeVo.QuestionAnswer>> entries = map.entrySet();
        for (Map.Entry<Integer, PracticeVo.QuestionAnswer> entry : entries) {
            PracticeVo.QuestionAnswer value = entry.getValue();
            String correctAnswer = value.getCorrectAnswer();
            String answerContent = value.getAnswerContent();
            if(!TextUtils.isEmpty(answerContent) && correctAnswer.equals(answerContent)){
                correctNum++;
            }else if(!TextUtils.isEmpty(answerContent.replaceAll(",",""))){
                inCorrectNum++;
            }
        }
        tvCorrectNum.setText(String.valueOf(correctNum));
        tvWrongNum.setText(String.valueOf(inCorrectNum));
    }
    /**
     * Bottom popup listing every question by number and status, with the totals copied from the
     * activity and a clear action.
     */
    private class AnswerBottomPanel extends BasePopupWindow{

        private View contentView;
        private TextView indicatorText;
        private RecyclerView panelRecyclerView;
        private BaseRecyclerAdapter answerAdapter;
        private TextView clearButton;
        private TextView wrongNumText;
        private TextView correctNumText;

        public AnswerBottomPanel(Context context) {
            super(context);
        }
        /**
         * Runs from onCreateContentView; the list is a snapshot of the cache map's values, and a
         * row's position is used both as the shown number and as the pager index.
         */
        private void bindViews() {
            indicatorText = contentView.findViewById(R.id.btn_indicator);
            panelRecyclerView = contentView.findViewById(R.id.rv_question_panel);
            clearButton = contentView.findViewById(R.id.btn_clear);
            correctNumText = contentView.findViewById(R.id.correctNum);
            wrongNumText = contentView.findViewById(R.id.wrongNum);
            updateIndicator();
            indicatorText.setOnClickListener((view) -> {
                //这里是底部弹窗消失
                dismiss();
            });
            MMKV kv = MMKV.defaultMMKV();
            PracticeVo practiceVo = kv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);
            Map<Integer, PracticeVo.QuestionAnswer> map = practiceVo.getMap();
            ArrayList<PracticeVo.QuestionAnswer> list = new ArrayList<>(map.values());
            answerAdapter = new BaseRecyclerAdapter<PracticeVo.QuestionAnswer>(WrongQuestionActivity.this, list, R.layout.item_question_index) {
                @Override
                protected void convert(Context ctxt, BaseViewHolder holder, PracticeVo.QuestionAnswer bean, int position) {
                    //1.判断是否为空
                    TextView textView = (TextView) holder.getView(R.id.tv_Number);
                    // Commas alone count as unanswered and get the plain oval; otherwise the oval
                    // marks correct or wrong, with a different drawable for the question currently
                    // on screen.
                    String answerContent = bean.getAnswerContent();
                    String correctAnswer = bean.getCorrectAnswer();
                    if(!TextUtils.isEmpty(answerContent.replaceAll(",",""))){
                        //说明勾选答案了
                        if(answerContent.equals(correctAnswer)){
                            if (WrongQuestionActivity.this.wrongViewPager.getCurrentItem() == position) {
                                // 正确但是所在题目
                                textView.setBackgroundDrawable(WrongQuestionActivity.this.getResources().getDrawable(R.drawable.oval4));
                                textView.setTextColor(WrongQuestionActivity.this.getResources().getColor(R.color.text_blue));
                            } else {
                                //已经做的则填充蓝底
                                textView.setBackgroundDrawable(WrongQuestionActivity.this.getResources().getDrawable(R.drawable.oval1));
                                textView.setTextColor(WrongQuestionActivity.this.getResources().getColor(R.color.text_blue));
                            }
                        }else {
                            if (WrongQuestionActivity.this.wrongViewPager.getCurrentItem() == position) {
                                //错误但是所在题目
                                textView.setBackgroundDrawable(WrongQuestionActivity.this.getResources().getDrawable(R.drawable.oval3));
                                textView.setTextColor(WrongQuestionActivity.this.getResources().getColor(R.color.money_text));
                            } else {
                                textView.setBackgroundDrawable(WrongQuestionActivity.this.getResources().getDrawable(R.drawable.oval5));
                                textView.setTextColor(WrongQuestionActivity.this.getResources().getColor(R.color.money_text));
                            }
                        }
                    }else {
                        textView.setBackgroundDrawable(WrongQuestionActivity.this.getResources().getDrawable(R.drawable.oval));
                        textView.setTextColor(WrongQuestionActivity.this.getResources().getColor(R.color.text_black));
                    }
                    textView.setText(String.valueOf(position+1));
                }
            };
            // The size check guards against a stale position; the popup closes first, and the jump
            // then runs onPageSelected, which saves the page left.
            answerAdapter.setOnItemClickListener((view, position) -> {
                if (answerAdapter.getItemCount() > position) {
                    //这里是底部弹窗消失
                    dismiss();
                    WrongQuestionActivity.this.wrongViewPager.setCurrentItem(position);
                }
            });
            panelRecyclerView.setAdapter(answerAdapter);
            // Clear: upload the cached answers, request deletion in mode "1" (the mode init uses
            // when no cache exists), drop the cache key, then finish and relaunch with the same
            // intent so init starts again with no cache.
            clearButton.setOnClickListener((view) -> {
                mWrongQuestionPresenter.uploadCachedAnswers(bean);
                mWrongQuestionPresenter.deleteWrongQuestions(bean,"1");
                mAnswerBottomPanel.dismiss();
                kv.removeValueForKey(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))));
                WrongQuestionActivity.this.finish();
                Intent intent = WrongQuestionActivity.this.getIntent();
                WrongQuestionActivity.this.startActivity(intent);
            });

        }
        @Override
        public View onCreateContentView() {
            contentView = createPopupById(R.layout.fragment_exam_answer_bottom_panel);
            bindViews();
            return contentView;
        }
        @Override
        protected Animation onCreateDismissAnimation() {
            return AnimationUtils.loadAnimation(WrongQuestionActivity.this,R.anim.anim_exam_answer_panel_out);
        }
        @Override
        protected Animation onCreateShowAnimation() {
            return AnimationUtils.loadAnimation(WrongQuestionActivity.this,R.anim.anim_exam_answer_panel_in);
        }
        /**
         * Rebuilds the list from a fresh cache read so the statuses show answers saved since
         * bindViews took its snapshot.
         */
        public void refreshAnswers() {
            MMKV kv = MMKV.defaultMMKV();
            PracticeVo practiceVo = kv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);
            Map<Integer, PracticeVo.QuestionAnswer> map = practiceVo.getMap();
            ArrayList<PracticeVo.QuestionAnswer> list = new ArrayList<>(map.values());
            answerAdapter.updateData(list);
        }
        /**
         * Shows the 1-based position over the total, e.g. page index 2 of 8 gives "3/8", and
         * copies the totals as text from the activity's labels, so they are only as current as the
         * last showResult.
         */
        public void updateIndicator() {
            //这里是当前题的index 切记
            int max = WrongQuestionActivity.this.wrongViewPager.getCurrentItem()+1;
            indicatorText.setText(String.valueOf(max).concat("/").concat(String.valueOf(mCount)));
            String s = WrongQuestionActivity.this.tvCorrectNum.getText().toString();
            String s1 = WrongQuestionActivity.this.tvWrongNum.getText().toString();
            correctNumText.setText(s);
            wrongNumText.setText(s1);
        }
    }
    /**
     * Takes the entry of page index. The entry is
     * written back in both branches. It is submitted only if something other than commas and
     * whitespace remains: "A, " is sent, " , " is not.
     */
    private void saveCurrentQuestion(int index) {
        MMKV kv = MMKV.defaultMMKV();
        PracticeVo practiceVo = kv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), PracticeVo.class);
        HashMap<Integer, PracticeVo.QuestionAnswer> map = practiceVo.getMap();
        // The entry must exist for index; showNum seeds one for every index from 0 to mCount - 1.
        PracticeVo.QuestionAnswer questionAnswer = map.get(index);
        String answerContent = questionAnswer.getAnswerContent();
        String correctAnswer = questionAnswer.getCorrectAnswer();
        // The blank test also trims whitespace, while showResult and the panel strip only commas:
        // an answer of " " counts as wrong there but is not submitted here.
        if(TextUtils.isEmpty(answerContent.replaceAll(",","").trim())){
            map.put(index,questionAnswer);
            practiceVo.setMap(map);
            kv.encode(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), practiceVo);
        }else {
            map.put(index,questionAnswer);
            practiceVo.setMap(map);
            kv.encode(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId()))), practiceVo);
            // The submitted entry is the object read from the cache, sent after the cache has been
            // rewritten.
            mWrongQuestionPresenter.submitAnswer(bean,questionAnswer);
        }
    }
}
