/*
 * Shows one practice question inside a paging quiz and keeps the learner's answer for it in an
 * MMKV cache entry that is shared by the whole practice set. setDates reads the position and
 * ExamBean from the arguments and asks ExercisePresenter to load the question. The view callbacks
 * then build single-choice, multiple-choice, essay, fill-in or true/false UI and pull any earlier
 * answer from the server data or the cache. Each edit writes back through updateCache under the
 * key typeId_levelId_flagId. onVisible and an EventBus event rebuild fill-in and multiple-choice
 * questions from the cached record alone, and answered questions are locked against further input.
 */
package com.aldafen.knowledge.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.brirotra.library.logging.Logcat;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.adapter.EasyAdapter;
import com.aldafen.knowledge.bean.ChoiceBean;
import com.aldafen.knowledge.bean.FillBean;
import com.aldafen.knowledge.bean.JudgeBean;
import com.aldafen.knowledge.bean.PracticeVo;
import com.aldafen.knowledge.bean.QuestionBean;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.ui.presenter.ExercisePresenter;
import com.aldafen.knowledge.ui.v.IExerciseView;
import com.aldafen.library.base.BaseMvpFragment;
import com.aldafen.library.constant.OptionAnswerTypeEnum;
import com.aldafen.library.event.ExerciseMessageEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.HtmlStrUtil;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.library.widget.SpacesItemDecoration;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 答题的处理
 */
@CreatePresenter(presenter = ExercisePresenter.class)
public class ExerciseFragment extends BaseMvpFragment implements IExerciseView {

    /**
     * Title row for every type except fill-in, which hides it and uses fillTitle instead.
     */
    private LinearLayout llTitle;
    private LinearLayout llFill;
    /**
     * 判断
     */
    private RadioGroup judgeRg;
    /**
     * Option list for single and multiple choice. Once a question is answered, disableRecycler
     * blocks touches on it.
     */
    private RecyclerView choiceRecycler;
    private LinearLayout llTemp;
    /**
     * Holds answersEditText and is shown only for essay questions (category "4").
     */
    private FrameLayout answersLayout;
    private EditText answersEditText;
    /**
     * Shown only when at least one restored fill-in blank differs from the correct answer.
     * tvFillResult then lists every correct answer.
     */
    private LinearLayout flFillResult;
    private TextView tvFillResult;

    private ImageView titleImg;
    private TextView titleTv;

    /**
     * Read from the arguments in setDates. Its typeId, levelId and flagId form the MMKV key of
     * every cache read and write.
     */
    private ExamBean bean;
    /**
     * Zero-based position of the question in the set. It is also the key into PracticeVo's map. It
     * stays -1 until setDates runs, so onVisible and refreshLayout do nothing before the data is
     * loaded.
     */
    private int index = -1;
    /**
     * Draws mChoiceBeanList and keeps the selection state that the bind code and the select
     * listeners read back.
     */
    private ExerciseAdapter mAdapter;

    @PresenterVariable
    private ExercisePresenter mExercisePresenter;

    /**
     * 用于保存选择的数据（单选/多选）
     */
    private List<ChoiceBean> mChoiceBeanList = new ArrayList<>();
    /**
     * 填空题
     */
    private TextView fillTitle;
    /**
     * Text of the blank last edited. delayRun saves it under fillIndex, so both must be set before
     * delayRun is posted.
     */
    private String fillString = "";
    /**
     * Index of the blank fillString belongs to. -1 only before the first fill-in edit or preload.
     */
    private int fillIndex = -1;
    //用于保存填空
    private Map<Integer, String> fillMap = new HashMap<>();
    //填空题正确答案
    private String fillRealAnswer = "";
    /**
     * Assigned in refreshFillUI and for multiple choice in refreshChoiceUI. refreshChoiceUI and refreshJudgeUI use local variables of
     * the same name, so updateInitCache, updateMutilChoiceCache and delayRun store this field's
     * value.
     */
    private String problemId = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question;
    }

    @Override
    protected void init() {
        // The loading state is shown here and cleared by showContent at the start of each refresh
        // callback or of cannot.
        showLoading();
        initView();
        // Forwards the fragment root's touches to the host activity. Returning false leaves the
        // event unconsumed, so normal view handling still runs.
        getView().setOnTouchListener((view, motionEvent) -> {
            getActivity().onTouchEvent(motionEvent);
            return false;
        });
    }

    @Override
    public void lazyLoadData() {
        // Question data loads only on the lazy-load hook, not in init, so setDates runs after the
        // views exist.
        super.lazyLoadData();
        setDates();
    }


    /**
     * Binds the layout views and sets up the option list with a vertical layout manager and
     * spacing between items.
     */
    private void initView() {
        answersEditText = (EditText) findViewById(R.id.answersEditText);
        titleImg = (ImageView) findViewById(R.id.titleImg);
        titleTv = (TextView) findViewById(R.id.titleTv);
        choiceRecycler = (RecyclerView) findViewById(R.id.choiceRecycler);
        judgeRg = (RadioGroup) findViewById(R.id.judgeRg);
        llTitle = (LinearLayout) findViewById(R.id.llTitle);
        llFill = (LinearLayout) findViewById(R.id.llFill);
        fillTitle = (TextView) findViewById(R.id.fillTitle);
        llTemp = (LinearLayout) findViewById(R.id.llTemp);
        answersLayout = (FrameLayout) findViewById(R.id.answersLayout);
        flFillResult = (LinearLayout) findViewById(R.id.flFillResult);
        tvFillResult = (TextView) findViewById(R.id.tvFillResult);
        mAdapter = new ExerciseAdapter();
        //子项宽度铺满
        LinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(mContext) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        // The item layout is inflated with a null parent (see onCreateViewHolder), so RecyclerView
        // falls back to generateDefaultLayoutParams. Overriding it above makes each option stretch
        // to full width instead of wrapping its content.
        manager.setOrientation(RecyclerView.VERTICAL);
        choiceRecycler.setLayoutManager(manager);
        choiceRecycler.addItemDecoration(new SpacesItemDecoration(20));
        choiceRecycler.setAdapter(mAdapter);
    }

    /**
     * The position and the serializable ExamBean travel in the arguments bundle, so they are
     * restored with the fragment. setDates reads them back with -1 as the default position.
     */
    public static ExerciseFragment newInstance(int index, ExamBean bean) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putSerializable("bean", bean);
        ExerciseFragment fragment = new ExerciseFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void setDates() {
        // Runs on lazy load. From here on index is no longer -1, which enables the cache refresh
        // paths in onVisible and refreshLayout.
        index = getArguments().getInt("index", -1);
        bean = (ExamBean) getArguments().getSerializable("bean");
        //获取某置的对应的值
        mExercisePresenter.loadQuestion(bean, index);
    }

    /**
     * 更新当前题目的答案缓存
     *
     * @param category
     * @param correctAnswer
     * @param workerAnswer
     */
    private void updateCache(String workerAnswer, int category, String correctAnswer, String problemId) {
        // Read-modify-write of the shared PracticeVo. It records the current position as progress
        // and overwrites this question's answer, category, id and correct answer. Nothing is
        // created here: if no PracticeVo is stored, or its map has no more entries than index, the
        // call saves nothing.
        MMKV mmkv = MMKV.defaultMMKV();
        // The cache key joins typeId, levelId and flagId by "_", e.g. 1, 23 and 4 give
        // "1_23_4". Every method here builds it the same way.
        PracticeVo practiceVo = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")).concat(String.valueOf(bean.getFlagId())), PracticeVo.class);
        if (null != practiceVo) {
            //设置当前做到了第几题
            practiceVo.setIndex(index);
            HashMap<Integer, PracticeVo.QuestionAnswer> mapXX = practiceVo.getMap();
            // The map must already hold an entry for this position. The guard only checks that
            // there are more entries than index, and the entry is then updated in place and
            // re-encoded.
            if (null != mapXX && mapXX.size() > index) {
                PracticeVo.QuestionAnswer questionAnswer = mapXX.get(index);
                questionAnswer.setCategory(category);
                questionAnswer.setProblemId(problemId);
                questionAnswer.setAnswerContent(workerAnswer);
                questionAnswer.setCorrectAnswer(correctAnswer);
                Logcat.c("保存缓存" + index + "内容：" + workerAnswer);
                mapXX.put(index, questionAnswer);
                practiceVo.setMap(mapXX);
                mmkv.encode(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")).concat(String.valueOf(bean.getFlagId())), practiceVo);
            }
        }
    }

    /**
     * 用于保存填空题的正确答案
     *
     * @param category
     * @param correctAnswer
     */
    private void updateInitCache(int category, String correctAnswer, List<String> options, String imgUrl, String fillTitle) {
        // Seeds a fill-in question's cache entry with an empty answer plus everything needed to
        // rebuild it offline: the correct answer, the blank options, the image and the plain-text
        // stem. onVisible and refreshLayout rely on these to call refreshFillUI without the
        // server.
        MMKV mmkv = MMKV.defaultMMKV();
        PracticeVo practiceVo = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")).concat(String.valueOf(bean.getFlagId())), PracticeVo.class);
        if (null != practiceVo) {
            //设置当前做到了第几题
            practiceVo.setIndex(index);
            HashMap<Integer, PracticeVo.QuestionAnswer> mapXX = practiceVo.getMap();
            if (null != mapXX && mapXX.size() > index) {
                PracticeVo.QuestionAnswer questionAnswer = mapXX.get(index);
                questionAnswer.setCategory(category);
                questionAnswer.setProblemId(problemId);
                // Gives fillMap one empty slot per blank. delayRun joins all slots, so this makes
                // the saved answer keep one position per blank. For example, three blanks save
                // ",,".
                for (int i = 0; i < options.size(); i++) {
                    fillMap.put(i, "");
                }
                questionAnswer.setAnswerContent("");
                questionAnswer.setCorrectAnswer(correctAnswer);
                questionAnswer.setOption(options);
                questionAnswer.setTitle_image(imgUrl);
                questionAnswer.setTitle(fillTitle);
                mapXX.put(index, questionAnswer);
                practiceVo.setMap(mapXX);
                mmkv.encode(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")).concat(String.valueOf(bean.getFlagId())), practiceVo);
            }
        }
    }

    /**
     * 更新多选options的缓存
     *
     * @param category
     * @param correctAnswer
     * @param options
     * @param imgUrl
     * @param fillTitle
     */
    private void updateMutilChoiceCache(int category, String correctAnswer, List<QuestionBean.ContentBean.OptionBean> options, String imgUrl, String fillTitle) {
        // Multiple-choice counterpart of updateInitCache. It stores the option beans so that
        // category 2 can be rebuilt from the cache alone, and it resets the saved answer to empty.
        MMKV mmkv = MMKV.defaultMMKV();
        PracticeVo practiceVo = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")).concat(String.valueOf(bean.getFlagId())), PracticeVo.class);
        if (null != practiceVo) {
            //设置当前做到了第几题
            practiceVo.setIndex(index);
            HashMap<Integer, PracticeVo.QuestionAnswer> mapXX = practiceVo.getMap();
            if (null != mapXX && mapXX.size() > index) {
                PracticeVo.QuestionAnswer questionAnswer = mapXX.get(index);
                questionAnswer.setCategory(category);
                questionAnswer.setProblemId(problemId);
                questionAnswer.setAnswerContent("");
                questionAnswer.setCorrectAnswer(correctAnswer);
                //存储options信息
                questionAnswer.setOptions(options);
                questionAnswer.setTitle_image(imgUrl);
                questionAnswer.setTitle(fillTitle);
                mapXX.put(index, questionAnswer);
                practiceVo.setMap(mapXX);
                mmkv.encode(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")).concat(String.valueOf(bean.getFlagId())), practiceVo);
            }
        }
    }

    private String getCurrentCache() {
        // Returns the answer saved for this position, or "" when no PracticeVo, no map entry or no
        // entry at index exists. The refresh methods use it as a fallback when the question
        // carries no worker answer.
        MMKV mmkv = MMKV.defaultMMKV();
        PracticeVo xxxx = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")).concat(String.valueOf(bean.getFlagId())), PracticeVo.class);
        if (null != xxxx) {
            HashMap<Integer, PracticeVo.QuestionAnswer> mapXX = xxxx.getMap();
            if (null != mapXX && mapXX.size() > index) {
                PracticeVo.QuestionAnswer questionAnswer = mapXX.get(index);
                if (null == questionAnswer) {
                    return "";
                } else {
                    return questionAnswer.getAnswerContent();
                }
            }
        }
        return "";
    }

    /**
     * 更新选择题
     *
     * @param b
     */
    @Override
    public void refreshChoiceUI(QuestionBean.ContentBean b) {
        // Handles categories "1" (single choice), "2" (multiple choice) and "4" (essay). Other
        // category values only get the title image set up.
        showContent();
        // The list is refilled on every call, since onVisible and refreshLayout may call this
        // again for the same question.
        if (mChoiceBeanList.size() > 0) {
            mChoiceBeanList.clear();
        }
        String imgUrl = b.getTitle_image();
        if (TextUtils.isEmpty(imgUrl)) {
            titleImg.setVisibility(View.GONE);
        } else {
            titleImg.setVisibility(View.VISIBLE);
            //需要图片初始化
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity)
                        .load(imgUrl)
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .into(titleImg);
            }
        }
        //题目基本信息
        String title = HtmlStrUtil.toPlainText(b.getContent());
        String category = b.getCategory();
        //题目ID
        String problemId = b.getProblem_id();
        // This local problemId shadows the field. Single-choice and essay saves pass it straight
        // to updateCache, while the multiple-choice empty path copies it into the field first.
        if ("1".equals(category)) {
            //单选
            titleTv.setText(String.valueOf(index + 1).concat("、 (").concat("单选题)\n").concat(title));
            choiceRecycler.setVisibility(View.VISIBLE);
            List<QuestionBean.ContentBean.OptionBean> options = b.getOption();
            //客户答题 --单选(尝试加入缓存机制)
            String workerAnswer = b.getWorker_answer();
            // The server's answer wins. The cached answer is used only when the server sends none,
            // which restores a choice made earlier in this session.
            if (TextUtils.isEmpty(workerAnswer)) {
                workerAnswer = getCurrentCache();
            }
            String realAnswer = b.getReal_answer();
            for (int i = 0; i < options.size(); i++) {
                QuestionBean.ContentBean.OptionBean optionBean = options.get(i);
                ChoiceBean choiceBean = new ChoiceBean();
                choiceBean.setTitle(optionBean.getTitle());
                choiceBean.setContent(optionBean.getContent());
                choiceBean.setImg(optionBean.getImage());
                choiceBean.setCategory(category);
                choiceBean.setReal_answer(realAnswer);
                choiceBean.setWorker_answer(workerAnswer);
                mChoiceBeanList.add(choiceBean);
            }
            // The selection mode must be set before setSelected so the adapter reads the array as
            // a single index.
            mAdapter.setSelectMode(EasyAdapter.SelectMode.SINGLE_SELECT);
            Logcat.c("当前的题目" + index);
            // With no answer, nothing is selected (-1) and an empty answer is saved so the cache
            // entry gets this question's category, id and correct answer. Otherwise the saved
            // option name is mapped back to the adapter index through OptionAnswerTypeEnum.
            if (TextUtils.isEmpty(workerAnswer)) {
                //设置单选-默认选择--默认选择
                mAdapter.setSelected(new int[]{-1});
                updateCache(workerAnswer, 1, realAnswer, problemId);
            } else {
                mAdapter.setSelected(new int[]{OptionAnswerTypeEnum.fromName(workerAnswer).getCode()});
            }
            mAdapter.notifyDataSetChanged();
            // Each selection saves the option name mapped from the selected index. onBindItem then
            // paints the right or wrong result and locks the list.
            mAdapter.setOnItemSingleSelectListener((position, isSelected) -> {
                String s = OptionAnswerTypeEnum.fromCode(mAdapter.getSingleSelected()).getName();
                updateCache(s, 1, realAnswer, problemId);
            });
        } else if ("2".equals(category)) {
            //多选
            titleTv.setText(String.valueOf(index + 1).concat("、 (").concat("多选题)\n").concat(title));
            choiceRecycler.setVisibility(View.VISIBLE);
            //多选获取的是逗号隔开的"A,B,C,D"
            String workerAnswer = b.getWorker_answer();
            // The multiple-choice answer is a comma-separated list of option names. Each name is
            // mapped to its adapter index and preselected below.
            if (TextUtils.isEmpty(workerAnswer)) {
                workerAnswer = getCurrentCache();
            }
            String realAnswer = b.getReal_answer();
            List<QuestionBean.ContentBean.OptionBean> options = b.getOption();
            for (int i = 0; i < options.size(); i++) {
                QuestionBean.ContentBean.OptionBean optionBean = options.get(i);
                ChoiceBean choiceBean = new ChoiceBean();
                choiceBean.setTitle(optionBean.getTitle());
                choiceBean.setContent(optionBean.getContent());
                choiceBean.setImg(optionBean.getImage());
                choiceBean.setCategory(category);
                choiceBean.setReal_answer(realAnswer);
                choiceBean.setWorker_answer(workerAnswer);
                mChoiceBeanList.add(choiceBean);
            }
            mAdapter.setSelectMode(EasyAdapter.SelectMode.MULTI_SELECT);
            // A saved answer such as "A,C" becomes two indexes through fromName(...).getCode(),
            // one per name. Names are split on "," only, with no trimming.
            if (!TextUtils.isEmpty(workerAnswer)) {
                String[] s = workerAnswer.split(",");
                int[] xx = new int[s.length];
                for (int i = 0; i < s.length; i++) {
                    OptionAnswerTypeEnum optionAnswerTypeEnum = OptionAnswerTypeEnum.fromName(s[i]);
                    xx[i] = optionAnswerTypeEnum.getCode();
                }
                mAdapter.setSelected(xx);
            } else {
                // Only the unanswered path stores the full options and title, through
                // updateMutilChoiceCache, which reads problemId from the field. That is why the
                // local value is copied into the field first.
                this.problemId = problemId;
                updateMutilChoiceCache(2, realAnswer, options, imgUrl, title);
            }
            mAdapter.notifyDataSetChanged();

            // Rebuilds the answer from the adapter's current multi-selection on every toggle.
            // Selected indexes map to names and are joined in the order getMultiSelected returns
            // them.
            mAdapter.setOnItemMultiSelectListener((type, position, isSelected) -> {
                List<Integer> minte = mAdapter.getMultiSelected();
                // Names are joined with commas and no trailing comma. An empty selection saves an
                // empty answer.
                if (minte.size() > 0) {
                    String mm = "";
                    for (int i = 0; i < minte.size(); i++) {
                        OptionAnswerTypeEnum optionAnswerTypeEnum = OptionAnswerTypeEnum.fromCode(minte.get(i));
                        if (i == minte.size() - 1) {
                            mm = mm.concat(optionAnswerTypeEnum.getName());
                        } else {
                            mm = mm.concat(optionAnswerTypeEnum.getName()).concat(",");
                        }
                    }
                    updateCache(mm, 2, realAnswer, problemId);
                } else {
                    updateCache("", 2, realAnswer, problemId);
                }
            });
        } else if ("4".equals(category)) {
            //问答
            titleTv.setText(String.valueOf(index + 1).concat("、 (").concat("问答题)\n").concat(title));
            // Essay questions use the free-text field instead of the option list.
            answersLayout.setVisibility(View.VISIBLE);
            //客户答题--问答题(尝试加入缓存机制)
            String workerAnswer = b.getWorker_answer();
            if (TextUtils.isEmpty(workerAnswer)) {
                workerAnswer = getCurrentCache();
            }
            String realAnswer = b.getReal_answer();
            answersEditText.setText(workerAnswer);
            // A field that already has an answer is made non-focusable, so the text is shown but
            // cannot be edited. An empty field instead saves an empty answer to seed the cache
            // entry.
            if (!TextUtils.isEmpty(workerAnswer)) {
                answersEditText.setFocusableInTouchMode(false);
                answersEditText.setFocusable(false);
            } else {
                updateCache(workerAnswer, 4, realAnswer, problemId);
            }
            // Saves on every text change with no debounce. The problemId captured here is this
            // method's local one.
            answersEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String ss = s.toString();
                    // Clearing the field saves an empty answer.
                    if (ss.length() > 0) {
                        updateCache(ss, 4, realAnswer, problemId);
                    } else {
                        updateCache("", 4, realAnswer, problemId);
                    }
                }
            });
        }
    }

    /**
     * 更新填空题
     *
     * @param mBean
     */
    @Override
    public void refreshFillUI(FillBean.ContentBean mBean) {
        // Builds a fill-in question: it rewrites the stem with numbered blanks and adds one
        // numbered EditText per option. When answers exist, each blank is coloured right or wrong
        // against the comma-separated real answer.
        showContent();
        String imgUrl = mBean.getTitle_image();
        if (TextUtils.isEmpty(imgUrl)) {
            titleImg.setVisibility(View.GONE);
        } else {
            titleImg.setVisibility(View.VISIBLE);
            //需要图片初始化
            FragmentActivity activity = getActivity();
            if (!(activity == null || activity.isDestroyed())) {
                Glide.with(activity)
                        .load(imgUrl)
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .into(titleImg);
            }
        }
        //题目基本信息
        String stem = HtmlStrUtil.toPlainText(mBean.getContent());
        //按下划线拆分题干,然后动态添加EditText
        llFill.setVisibility(View.VISIBLE);
        List<String> options = mBean.getOption();

        //客户答案--填空--默认为空
        String workerAnswer = getCurrentCache();
        // Unlike the other types, the cache is checked first here. The server's worker answer is
        // used only when nothing is cached, and then the initial cache record is also written.
        this.problemId = mBean.getProblem_id();
        fillRealAnswer = mBean.getReal_answer();
        if (TextUtils.isEmpty(workerAnswer)) {
            //如果没有，则拿服务器端的
            workerAnswer = mBean.getWorker_answer();
            //这个需要将拿到的正确答案记录下来
            updateInitCache(5, fillRealAnswer, options, imgUrl, stem);
        }
        //服务端返回的实际答案
        String[] array = fillRealAnswer.split(",");
        // Clears the blanks from any earlier call, so a rebuild from onVisible or refreshLayout
        // does not duplicate them.
        llTemp.removeAllViews();
        // With no options the stem is left unsplit and no input fields are added. Only the bracket
        // replacements at the end then apply.
        if (null != options && options.size() > 0) {
            //填空题如果提交的是 你好啊长亭外古道边芳草碧连天  某某树  大家好才是真的好
            String[] temp = stem.trim().split("_+|（\\s*）|\\(\\s*\\)", -1);
            // Stem pieces are split on runs of underscores or on empty full-width or ASCII
            // brackets, and limit -1 keeps empty trailing pieces. With 2 options, "a__b（）c" splits
            // into ["a","b","c"] and is rebuilt as "a___1___b___2___c".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < options.size(); i++) {
                // If the stem has fewer markers than options, missing pieces become "" and every
                // option still gets its numbered blank.
                sb.append(i < temp.length ? temp[i] : "");
                sb.append("___").append(i + 1).append("___");
            }
            // Leftover pieces after the numbered blanks are appended. Each one after the first is
            // preceded by "___", so with 2 options and pieces ["a","b","c","d"] the tail becomes
            // "c___d".
            for (int i = options.size(); i < temp.length; i++) {
                if (i > options.size()) {
                    sb.append("___");
                }
                sb.append(temp[i]);
            }
            stem = sb.toString();
            for (int i = 0; i < options.size(); i++) {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each row is a 0.1-weight number label beside a 1.0-weight input field. The top
                // margin is in pixels.
                layoutParams.setMargins(0, 60, 0, 0);
                linearLayout.setLayoutParams(layoutParams);
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 0.1f);
                textView.setLayoutParams(para);
                textView.setTextSize(13f);
                textView.setTextColor(getResources().getColor(R.color.text_black));
                textView.setText((i + 1) + "、");


                EditText editText = new EditText(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                editText.setLayoutParams(params);
                editText.setTextSize(13f);
                editText.setTextColor(getResources().getColor(R.color.text_black));

                Logcat.c("客户答题" + workerAnswer);
                // An answer of only commas, such as ",,", also counts as unanswered. Each blank
                // then starts empty and delayRun is posted after 10 ms to save the empty answer.
                if (TextUtils.isEmpty(workerAnswer) || TextUtils.isEmpty(workerAnswer.replaceAll(",", ""))) {
                    //事前预加载
                    fillIndex = i;
                    fillString = "";
                    fillMap.put(i, "");
                    // The posted run reads fillIndex and fillString when it fires, not when it was
                    // posted. fillMap already holds "" for every blank by then, so each run saves
                    // the same all-empty answer.
                    handler.postDelayed(delayRun, 10);
                } else {
                    // Limit -1 keeps empty slots, so "x,,z" gives blank 2 an empty value instead
                    // of shifting "z" into it.
                    String replace = workerAnswer.split(",", -1)[i];
                    editText.setText(replace);
                    fillIndex = i;
                    fillString = replace;
                    editText.setEnabled(false);
                    // Blank i is compared with part i of the real answer. A restored blank is
                    // disabled either way, so a restored answer cannot be edited.
                    if (array[i].equals(replace)) {
                        editText.setBackground(getResources().getDrawable(R.drawable.edit_color_right));
                    } else {
                        editText.setBackground(getResources().getDrawable(R.drawable.edit_color_wrong));
                        // On any wrong blank, every correct answer is listed with its number, such
                        // as "1、x\n2、y\n".
                        flFillResult.setVisibility(View.VISIBLE);
                        StringBuilder _SB = new StringBuilder();
                        for (int i1 = 0; i1 < array.length; i1++) {
                            _SB.append((i1 + 1)).append("、").append(array[i1]).append("\n");
                        }
                        tvFillResult.setText(_SB.toString());
                    }
                }
                linearLayout.addView(textView);

                editText.setTag(i);
                // Tagging and watching each field with its own index lets the shared delayRun know
                // which fillMap slot to update.
                editText.addTextChangedListener(new TextChange(i, editText));
                linearLayout.addView(editText);
                llTemp.addView(linearLayout);
            }
        }
        // These replacements affect stem text that still has brackets, which after the rebuild
        // above is mainly the case with no options. Full-width empty brackets become a long
        // underline, and each ASCII bracket becomes "___".
        String newFills = stem.replaceAll("（）", "_______");
        String replace1 = newFills.replaceAll("[()]", "___");
        fillTitle.setText(String.valueOf(index + 1).concat("、 (").concat("填空题)\n").concat(replace1));
        // Fill-in shows its stem in fillTitle, so the shared title row is hidden.
        llTitle.setVisibility(View.GONE);
    }

    /**
     * 填空输入监听,延迟保存答案
     */
    class TextChange implements TextWatcher {
        /**
         * Index of the blank this watcher serves. It shadows the fragment's question index inside
         * the class.
         */
        private int index;
        private EditText editText;

        public TextChange(int index, EditText editText) {
            this.index = index;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Debounces saving. Each edit cancels the pending delayRun and schedules it again after
         * 800 ms, so fast typing leads to one cache write. fillMap is updated at once, so no text
         * is lost if a later edit cancels the run.
         */
        @Override
        public void afterTextChanged(Editable s) {
            //当前填空
            if (delayRun != null) {
                handler.removeCallbacks(delayRun);      //清除队列里待执行的 runnable
            }
            fillIndex = index;
            fillString = s.toString();
            fillMap.put(index, fillString);
            handler.postDelayed(delayRun, 800);
        }
    }

    /**
     * Created on the thread that creates the fragment. Both the 10 ms preloads and the 800 ms
     * debounced saves run on it.
     */
    private Handler handler = new Handler();
    /**
     * Joins all blank texts into one comma-separated answer and saves it with category 5. The put
     * below always adds at least one key, so the built string always ends in a comma for substring
     * to remove.
     */
    private Runnable delayRun = () -> {
        Logcat.c("填空题：" + fillIndex + "内容：" + fillString);
        //把第几个填入填空题
        fillMap.put(fillIndex, fillString);
        // Slots are joined in the key set's iteration order, and ASCII commas inside a blank
        // become full-width "，" so that splitting on "," stays aligned with the blanks. For
        // example, blanks "x,y" and "z" save as "x，y,z".
        Set<Integer> integers = fillMap.keySet();
        StringBuilder _SB = new StringBuilder();
        if (null != integers) {
            for (Integer _Index : integers) {
                //空格需要保留,替换逗号为中文
                _SB.append(fillMap.get(_Index).replaceAll(",", "，"));
                _SB.append(",");
            }
        }
        // Reads problemId and fillRealAnswer from the fields, which refreshFillUI sets before any
        // blank can post this run.
        String save2Cache = _SB.toString();
        //更新移除的最后一个逗号
        updateCache(save2Cache.substring(0, save2Cache.length() - 1), 5, fillRealAnswer, problemId);
    };

    /**
     * 更新判断
     *
     * @param b
     */
    @Override
    public void refreshJudgeUI(JudgeBean.ContentBean b) {
        // True/false questions compare the literal strings "正确" and "错误". Any other value for
        // either answer leaves both buttons with their default look.
        showContent();
        String imgUrl = b.getTitle_image();
        if (TextUtils.isEmpty(imgUrl)) {
            titleImg.setVisibility(View.GONE);
        } else {
            titleImg.setVisibility(View.VISIBLE);
            //需要图片初始化
            FragmentActivity activity = getActivity();
            if (!(activity == null || activity.isDestroyed())) {
                Glide.with(activity)
                        .load(imgUrl)
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .into(titleImg);
            }
        }
        String title = HtmlStrUtil.toPlainText(b.getContent());
        titleTv.setText(String.valueOf(index + 1).concat("、 (").concat("判断题)\n").concat(title));
        choiceRecycler.setVisibility(View.GONE);
        judgeRg.setVisibility(View.VISIBLE);
        //正确答案
        String realAnswer = b.getReal_answer();
        //客户答案--判断题
        String workerAnswer = b.getWorker_answer();
        //当前ID
        String problemId = b.getProblem_id();

        // Both buttons are found inside the RadioGroup, so the layout must place correctRb and
        // wrongRb in judgeRg.
        RadioButton correctRb = judgeRg.findViewById(R.id.correctRb);
        RadioButton wrongRb = judgeRg.findViewById(R.id.wrongRb);
        //客户答案有值,不可作选择
        if (TextUtils.isEmpty(workerAnswer)) {
            workerAnswer = getCurrentCache();
        }
        // For an existing answer, the button matching the real answer always gets the selected
        // icon. A wrong pick also gets the wrong icon, and then the group is locked.
        if (!TextUtils.isEmpty(workerAnswer)) {
            if ("正确".equals(realAnswer)) {
                if ("正确".equals(workerAnswer)) {
                    correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                } else if ("错误".equals(workerAnswer)) {
                    correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                    wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_wrong));
                }
            } else if ("错误".equals(realAnswer)) {
                if ("正确".equals(workerAnswer)) {
                    correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_wrong));
                    wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                } else if ("错误".equals(workerAnswer)) {
                    wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                }
            }
            disableRadioGroup(judgeRg);
        } else {
            // Unanswered questions save an empty answer with category 3 to seed the cache entry.
            updateCache("", 3, realAnswer, problemId);
        }

        // The first check paints the result, locks the group and saves the chosen literal. Since
        // the group is disabled right after, later checks cannot arrive by touch.
        judgeRg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.correctRb) {
                if ("正确".equals(realAnswer)) {
                    correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                } else if ("错误".equals(realAnswer)) {
                    correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_wrong));
                    wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                }
                disableRadioGroup(judgeRg);
                updateCache("正确", 3, realAnswer, problemId);
            } else if (checkedId == R.id.wrongRb) {
                if ("正确".equals(realAnswer)) {
                    correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                    wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_wrong));
                } else if ("错误".equals(realAnswer)) {
                    wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                }
                disableRadioGroup(judgeRg);
                updateCache("错误", 3, realAnswer, problemId);
            }
        });
    }

    @Override
    public void cannot(String msg) {
        showContent();
        // Shows a non-cancelable message. Its only button closes the host activity, and the cast
        // requires the host to be an AppCompatActivity.
        MessageDialog.build((AppCompatActivity) getActivity())
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setOkButton("确定", (baseDialog, v) -> {
                    //结束掉当前的Activity
                    getActivity().finish();
                    return false;
                })
                .show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times while onDestroy runs once, so registration is guarded against
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Rebuilds fill-in (5) and multiple-choice (2) questions from the cached record when the
        // page becomes visible again. Other categories keep their current UI.
        if (index != -1) {
            MMKV mmkv = MMKV.defaultMMKV();
            PracticeVo xxxx = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")).concat(String.valueOf(bean.getFlagId())), PracticeVo.class);
            if (null != xxxx) {
                HashMap<Integer, PracticeVo.QuestionAnswer> mapXX = xxxx.getMap();
                // Same key and bounds rules as updateCache. An unseeded position is left as it is.
                if (null != mapXX && mapXX.size() > index) {
                    PracticeVo.QuestionAnswer questionAnswer = mapXX.get(index);
                    if (null != questionAnswer) {
                        int category = questionAnswer.getCategory();
                        String correctAnswer = questionAnswer.getCorrectAnswer();
                        String answerContent = questionAnswer.getAnswerContent();
                        // The cached title is already plain text, so refreshFillUI's HTML-to-text
                        // pass runs on plain text. The cached answer travels as the worker answer.
                        if (category == 5) {
                            FillBean.ContentBean mBean = new FillBean.ContentBean();
                            mBean.setCategory(String.valueOf(category));
                            mBean.setContent(questionAnswer.getTitle());
                            mBean.setOption(questionAnswer.getOption());
                            mBean.setProblem_id(questionAnswer.getProblemId());
                            mBean.setReal_answer(correctAnswer);
                            mBean.setWorker_answer(answerContent);
                            mBean.setTitle_image(questionAnswer.getTitle_image());
                            refreshFillUI(mBean);
                        } else if (category == 2) {
                            QuestionBean.ContentBean questionBean = new QuestionBean.ContentBean();
                            questionBean.setCategory(String.valueOf(category));
                            questionBean.setContent(questionAnswer.getTitle());
                            List<QuestionBean.ContentBean.OptionBean> options = questionAnswer.getOptions();
                            questionBean.setOption(options);
                            questionBean.setProblem_id(questionAnswer.getProblemId());
                            questionBean.setReal_answer(correctAnswer);
                            questionBean.setWorker_answer(answerContent);
                            questionBean.setTitle_image(questionAnswer.getTitle_image());
                            refreshChoiceUI(questionBean);
                            // A cached multiple-choice answer locks the list, even if
                            // refreshChoiceUI's bind pass did not lock it.
                            if (!TextUtils.isEmpty(answerContent)) {
                                disableRecycler(choiceRecycler);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 监听事件--刷新当前题目
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLayout(ExerciseMessageEvent event) {
        // Does the same rebuild as onVisible, triggered by an ExerciseMessageEvent on the main
        // thread. It calls getCategory on the map entry directly, without the null check onVisible
        // has.
        if (index != -1) {
            MMKV mmkv = MMKV.defaultMMKV();
            PracticeVo xxxx = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()).concat(("_" + bean.getLevelId() + "_")).concat(String.valueOf(bean.getFlagId())), PracticeVo.class);
            if (null != xxxx) {
                HashMap<Integer, PracticeVo.QuestionAnswer> mapXX = xxxx.getMap();
                if (null != mapXX && mapXX.size() > index) {
                    PracticeVo.QuestionAnswer questionAnswer = mapXX.get(index);
                    int category = questionAnswer.getCategory();
                    String correctAnswer = questionAnswer.getCorrectAnswer();
                    String answerContent = questionAnswer.getAnswerContent();
                    if (category == 5) {
                        FillBean.ContentBean mBean = new FillBean.ContentBean();
                        mBean.setCategory(String.valueOf(category));
                        mBean.setContent(questionAnswer.getTitle());
                        List<String> options = questionAnswer.getOption();
                        mBean.setOption(options);
                        mBean.setProblem_id(questionAnswer.getProblemId());
                        mBean.setReal_answer(correctAnswer);
                        mBean.setWorker_answer(answerContent);
                        mBean.setTitle_image(questionAnswer.getTitle_image());
                        refreshFillUI(mBean);
                    } else if (category == 2) {
                        QuestionBean.ContentBean questionBean = new QuestionBean.ContentBean();
                        questionBean.setCategory(String.valueOf(category));
                        questionBean.setContent(questionAnswer.getTitle());
                        List<QuestionBean.ContentBean.OptionBean> options = questionAnswer.getOptions();
                        questionBean.setOption(options);
                        questionBean.setProblem_id(questionAnswer.getProblemId());
                        questionBean.setReal_answer(correctAnswer);
                        questionBean.setWorker_answer(answerContent);
                        questionBean.setTitle_image(questionAnswer.getTitle_image());
                        refreshChoiceUI(questionBean);
                        if (!TextUtils.isEmpty(answerContent)) {
                            disableRecycler(choiceRecycler);
                        }
                    }
                }
            }

        }
    }

    /**
     * 将ViewGroup下的所有RadioButton都设置成不可选状态
     */
    public void disableRadioGroup(RadioGroup vg) {
        // Disables each direct child of the group, which here are the two true/false buttons.
        for (int i = 0; i < vg.getChildCount(); i++) {
            vg.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * 将RecyclerView下的所有Item全都设置成不可选状态
     */
    public void disableRecycler(RecyclerView vg) {
        // Only the first call adds an intercepting listener and it is never removed, so once disabled,
        // the list stays untouchable for this view.
        if (vg.getTag(R.id.choiceRecycler) != null) {
            return;
        }
        // The tag is stored under the view id as key. Its presence is the only marker that the
        // intercepting listener is already attached.
        vg.setTag(R.id.choiceRecycler, Boolean.TRUE);
        vg.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Returning true claims every gesture before the items see it, so taps no longer
                // change the selection and the list does not scroll.
                return true; //将所有滑动与点击事件拦截
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * 选择题Adapter
     */
    private class ExerciseAdapter extends EasyAdapter<ExerciseViewHolder> {

        @Override
        public void onBindItem(ExerciseViewHolder holder, int position) {
            // Paints one option: its letter icon, its text or image, and, once answered, the right
            // or wrong styling. It reads the adapter's live selection, so a notifyDataSetChanged
            // after a selection repaints the results.
            ChoiceBean choiceBean = mChoiceBeanList.get(position);
            String realAnswer = choiceBean.getReal_answer();
            String choiceImg = choiceBean.getImg();
            String choiceContent = choiceBean.getContent();
            String workAnswer = choiceBean.getWorker_answer();

            // Positions 0 to 4 get letter icons. Later positions keep the icon already on the
            // view.
            switch (position) {
                case 0:
                    holder.optionIcon.setImageResource(R.drawable.rb_a_normal);
                    break;
                case 1:
                    holder.optionIcon.setImageResource(R.drawable.rb_b_normal);
                    break;
                case 2:
                    holder.optionIcon.setImageResource(R.drawable.rb_c_normal);
                    break;
                case 3:
                    holder.optionIcon.setImageResource(R.drawable.rb_d_normal);
                    break;
                case 4:
                    holder.optionIcon.setImageResource(R.drawable.rb_e_normal);
                    break;
                default:
                    break;
            }
            // An option shows either its image or its plain-text content, never both.
            if (TextUtils.isEmpty(choiceImg)) {
                holder.contentText.setText(HtmlStrUtil.toPlainText(choiceContent));
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentImage.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.GONE);
                holder.contentImage.setVisibility(View.VISIBLE);
                //需要图片初始化
                FragmentActivity activity = getActivity();
                if (!(activity == null || activity.isDestroyed())) {
                    Glide.with(activity)
                            .load(choiceImg)
                            .placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon)
                            .into(holder.contentImage);
                }
            }
            //根据题型显示答题结果
            String category = choiceBean.getCategory();
            if ("1".equals(category)) {
                // -1 means no selection. Nothing is painted and the list stays usable until a
                // choice is made.
                int selectItem = mAdapter.getSingleSelected();
                if (selectItem != -1) {
                    //获取正确答案
                    if (OptionAnswerTypeEnum.fromCode(selectItem).getName().equals(realAnswer)) {
                        if (position == selectItem) {
                            //正确
                            holder.optionIcon.setImageResource(R.drawable.rb_selected);
                            holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_one));
                        }
                    } else {
                        if (position == selectItem) {
                            //错误
                            holder.optionIcon.setImageResource(R.drawable.rb_wrong);
                            holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_two));
                        }
                        //正确判断 --目前采用枚举动态判断
                        OptionAnswerTypeEnum optionAnswerTypeEnum = OptionAnswerTypeEnum.fromName(realAnswer);
                        //答案有对应的选项
                        if (optionAnswerTypeEnum != null) {
                            if (position == optionAnswerTypeEnum.getCode()) {
                                //正确
                                holder.optionIcon.setImageResource(R.drawable.rb_selected);
                                holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_one));
                            }
                        }

                    }
                    // Any single-choice answer locks the list, whether right or wrong.
                    disableRecycler(choiceRecycler);
                }
            } else if ("2".equals(category)) {      //多选
                // Each selected index is checked against realAnswer with a substring test, so "A"
                // counts as correct when realAnswer is "A,C".
                List<Integer> integerList = mAdapter.getMultiSelected();
                if (integerList.size() > 0) {
                    for (int i = 0; i < integerList.size(); i++) {
                        int chosenIndex = integerList.get(i);            //已选项(int值)
                        OptionAnswerTypeEnum optionAnswerTypeEnum = OptionAnswerTypeEnum.fromCode(chosenIndex);
                        String chosenOption = optionAnswerTypeEnum.getName();     //已选项(string值)

                        //判断正误
                        if (realAnswer.contains(chosenOption)) {      //如果答案里有这个选项 (正确)

                            //当 答案小于正确选项，禁用未被选的项，仅用于解析模式，即workAnswer!=null
                            String[] realChosenArray = realAnswer.split(",");
                            // This path applies only with fewer picks than correct answers and a
                            // saved worker answer, as in a restore. For this row, the first loop
                            // below paints tag_two when its position differs from any correct
                            // answer's code, and the second repaints tag_one when the row is a
                            // correct answer that was not the chosen one.
                            if (integerList.size() < realChosenArray.length && !TextUtils.isEmpty(workAnswer)) {
                                //禁用未被选的项
                                for (int j = 0; j < realChosenArray.length; j++) {
                                    OptionAnswerTypeEnum e = OptionAnswerTypeEnum.fromName(realChosenArray[j]);
                                    if (position != e.getCode()) {
                                        holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_two));
                                        holder.itemView.setEnabled(false);
                                    }
                                }
                                //显示正确答案
                                for (int j = 0; j < realChosenArray.length; j++) {
                                    OptionAnswerTypeEnum e = OptionAnswerTypeEnum.fromName(realChosenArray[j]);
                                    if (!realChosenArray[j].equals(chosenOption) && e.getCode() == position) {
                                        holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_one));
                                        holder.itemView.setEnabled(false);
                                    }
                                }

                            }

                            //被选中的项
                            if (chosenIndex == position) {
                                //正确就显示正确答案标识
                                holder.optionIcon.setImageResource(R.drawable.rb_selected);
                                // A correct pick gets the selected icon and tag_one, and its row
                                // is disabled. A correct pick alone does not lock the whole list.
                                holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_one));
                                holder.itemView.setEnabled(false);
                            }
                        } else {      //已选项和答案中找不到对应或找不到此选项，即答案不包含此选项(错误)
                            // A wrong pick marks its own row. Every other row that is a correct
                            // answer gets the selected styling.
                            if (position == chosenIndex) {
                                holder.optionIcon.setImageResource(R.drawable.rb_wrong);      //显示错误答案标识
                                holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_two));
                                holder.itemView.setEnabled(false);                     //按钮已选后，不可再被选择
                            } else {
                                //正确选项显示正确答案标识
                                String[] realChosenArray = realAnswer.split(",");
                                for (int i1 = 0; i1 < realChosenArray.length; i1++) {
                                    OptionAnswerTypeEnum e = OptionAnswerTypeEnum.fromName(realChosenArray[i1]);
                                    if (e.getCode() == position) {
                                        holder.optionIcon.setImageResource(R.drawable.rb_selected);
                                        holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_one));
                                        holder.itemView.setEnabled(false);
                                    }
                                }
                            }
                            // The whole list is locked after any wrong pick, so the learner sees
                            // the result and cannot try again.
                            disableRecycler(choiceRecycler);        //ExerciseFragment页面内禁用多选题
                        }
                    }

                }
            }
        }

        @Override
        public int getItemCount() {
            // Backed by the fragment's list, which refreshChoiceUI refills before calling
            // notifyDataSetChanged.
            return mChoiceBeanList.size();
        }

        @NonNull
        @Override
        public ExerciseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item's own root layout params are dropped. The
            // layout manager in initView supplies full-width params instead.
            View inflate = View.inflate(getActivity(), R.layout.item_question, null);
            return new ExerciseViewHolder(inflate);
        }


    }

    /**
     * Caches the option row's letter icon, text and image views so binding skips repeated lookups.
     */
    private static class ExerciseViewHolder extends RecyclerView.ViewHolder {
        private ImageView optionIcon;
        private TextView contentText;
        private ImageView contentImage;

        public ExerciseViewHolder(View inflate) {
            super(inflate);
            // The ids must exist in item_question, otherwise these fields are null and binding
            // fails.
            optionIcon = inflate.findViewById(R.id.ivOptions);
            contentText = inflate.findViewById(R.id.tvOptionContent);
            contentImage = inflate.findViewById(R.id.ivOptionContent);
        }
    }

}
