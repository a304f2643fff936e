/*
 * Shows one exam question per fragment instance and stores the user's answer in a locally cached
 * paper held in MMKV. lazyLoadData reads the question position and exam bean from the arguments
 * and asks MockPresenter to load that question. The IMockView callbacks then draw one of four
 * layouts: single or multiple choice and free-text answers in refreshChoiceUI, fill-in blanks in
 * refreshFillUI, and true/false in refreshJudgeUI. cannot shows a blocking dialog instead. Each
 * answer change goes through updateCache with a category code (1 single, 2 multi, 3 judge, 4 text,
 * 5 fill). bean and index must be set before any cache read or write, because both build the key
 * from bean.
 */
package com.aldafen.knowledge.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.alibaba.android.arouter.launcher.ARouter;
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
import com.aldafen.knowledge.ui.presenter.MockPresenter;
import com.aldafen.knowledge.ui.v.IMockView;
import com.aldafen.library.base.BaseMvpFragment;
import com.aldafen.library.constant.OptionAnswerTypeEnum;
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

/**
 * 模拟考试页面
 */
@CreatePresenter(presenter = MockPresenter.class)
public class MockFragment extends BaseMvpFragment implements IMockView {

    /**
     * Option rows for the current choice question. MockAdapter reads this list directly by
     * position, so it must be cleared and refilled before notifyDataSetChanged.
     */
    private List<ChoiceBean> mChoiceBeanList = new ArrayList<>();
    private TextView titleTv, fillTitle;
    private RecyclerView choiceRecycler;
    private RadioGroup judgeRg;
    private MockAdapter mAdapter;
    private FrameLayout answersLayout;
    private EditText answersEditText;
    private ImageView titleImg;
    private LinearLayout llFill, llTitle, llTemp;
    /**
     * fillString and fillIndex hold the last edited blank's text and position. TextChange sets
     * them and delayRun reads them.
     */
    private String fillString = "";
    private int fillIndex = -1;
    /**
     * Position of this question in the paper, or -1 when the arguments lack it. It is the key into
     * the cached answer map and is shown to the user as index + 1.
     */
    private int index;
    /**
     * Maps each blank position to its current text. refreshFillUI seeds it for every blank so that
     * delayRun joins all blanks, not only the edited ones.
     */
    private Map<Integer, String> fillMap = new HashMap<>();
    /**
     * Kept in a field because delayRun, not refreshFillUI, writes the fill answer.
     */
    private String fillRealAnswer = "";
    @PresenterVariable
    private MockPresenter mMockPresenter;
    private ExamBean bean;
    /**
     * Debounces fill-blank edits: each keystroke reposts delayRun, so it only runs after 800 ms
     * without typing.
     */
    private Handler handler = new Handler();
    /**
     * Saves every blank as one comma-joined string. The put just before the loop guarantees at
     * least one entry, so the final substring always has a trailing comma to drop. For example,
     * blanks {0:"a,b", 1:"c"} are saved as "a，b,c".
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            fillMap.put(fillIndex, fillString);
            Set<Integer> keys = fillMap.keySet();
            StringBuilder stringBuilder = new StringBuilder();
            for (Integer key : keys) {
                // ASCII commas inside a blank become full-width ones, so that refreshFillUI can
                // split the stored string on "," and get one piece per blank.
                String s = fillMap.get(key).replaceAll(",", "，");
                stringBuilder.append(s).append(",");
            }
            String ss = stringBuilder.toString();
            updateCache(ss.substring(0, ss.length() - 1), 5, fillRealAnswer);
        }
    };

    /**
     * 获取缓存试卷的答案
     */
    private String getCurrentCache() {
        // Returns "" when nothing is stored under the key, when the map is missing or has index or
        // fewer entries, or when there is no entry for index.
        MMKV mmkv = MMKV.defaultMMKV();
        // The cache key is typeId, levelId and flagId joined by "_";
        // for example, 1, 2, 3 gives "1_2_3". updateCache builds the same key, and the two must stay
        // identical.
        String string = String.valueOf(bean.getTypeId())
                .concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId())));
        PracticeVo vo = mmkv.decodeParcelable(string, PracticeVo.class);
        if (vo != null) {
            HashMap<Integer, PracticeVo.QuestionAnswer> map = vo.getMap();
            // This is a size check, not a key check, so map.get can still return null. The null
            // test below covers that.
            if (map != null && map.size() > index) {
                PracticeVo.QuestionAnswer questionAnswer = map.get(index);
                if (questionAnswer != null) {
                    return questionAnswer.getAnswerContent();
                }
            }
        }
        return "";
    }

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

        // The layout manager's default params are full width and wrap content. onCreateViewHolder
        // inflates with a null parent, so each option row takes these params and stretches across
        // the list.
        mAdapter = new MockAdapter();
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        choiceRecycler.setLayoutManager(layoutManager);
        // Adds spacing of 20 between option rows through SpacesItemDecoration.
        choiceRecycler.addItemDecoration(new SpacesItemDecoration(20));
        choiceRecycler.setAdapter(mAdapter);
    }

    /**
     * Puts the position and bean into the fragment arguments so they survive recreation. setDates
     * reads them back under the same keys.
     */
    public static MockFragment newInstance(int position, ExamBean bean) {
        Bundle args = new Bundle();
        args.putInt("index", position);
        args.putSerializable("bean", bean);
        MockFragment fragment = new MockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取数据
     */
    private void setDates() {
        // Must run before any call to getCurrentCache or updateCache, since both dereference bean.
        index = getArguments().getInt("index", -1);
        bean = (ExamBean) getArguments().getSerializable("bean");
        // The presenter's result arrives through one of the IMockView methods below.
        mMockPresenter.loadMockQuestion(bean, index);
    }

    /**
     * 更新缓存
     */
    private void updateCache(String answer, int type, String realAnswer) {
        // Only changes an entry that already exists. If no PracticeVo is stored, or its map has
        // index or fewer entries, nothing is written. This method never creates the paper or its
        // entries.
        MMKV mmkv = MMKV.defaultMMKV();
        String string = String.valueOf(bean.getTypeId())
                .concat(("_" + bean.getLevelId() + "_").concat(String.valueOf(bean.getFlagId())));
        PracticeVo vo = mmkv.decodeParcelable(string, PracticeVo.class);
        if (vo != null) {
            // Records this question as the last one touched in the cached paper.
            vo.setIndex(index);
            Logcat.c("缓存的题数" + index);
            HashMap<Integer, PracticeVo.QuestionAnswer> map = vo.getMap();
            if (map != null && map.size() > index) {
                PracticeVo.QuestionAnswer questionAnswer = map.get(index);
                // Each write stores the answer, its category code and the correct answer together,
                // so an unanswered question still records its category and correct answer.
                questionAnswer.setCategory(type);
                questionAnswer.setAnswerContent(answer);
                questionAnswer.setCorrectAnswer(realAnswer);
                map.put(index, questionAnswer);
                vo.setMap(map);
                // Writes the whole PracticeVo back under the same key, replacing the earlier copy.
                mmkv.encode(string, vo);
            }
        }
    }

    @Override
    public void cannot(String msg) {
        // Hides the loading state before showing a dialog that can't be cancelled. OK opens the
        // exam preview screen with score 0 and then finishes the host activity.
        showContent();
        MessageDialog.build((AppCompatActivity) getActivity())
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setOkButton("确定", (baseDialog, v) -> {
                    ARouter.getInstance().build("/KnowledgeCenter/PreviewExamActivity")
                            .withSerializable("bean", bean)
                            .withString("title", "模拟考试").withInt("score", 0).navigation();
                    getActivity().finish();
                    return false;
                })
                .show();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question;
    }

    @Override
    protected void init() {
        // The loading state stays until a refresh callback or cannot calls showContent.
        showLoading();
        initView();
        // Forwards touches on the root view to the activity. Returning false means the event is
        // not consumed here.
        getView().setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                getActivity().onTouchEvent(event);
                return false;
            }
        });
    }


    @Override
    public void lazyLoadData() {
        super.lazyLoadData();
        // Data loading starts only when lazy loading fires, not in init.
        setDates();
    }

    @Override
    public void refreshChoiceUI(QuestionBean.ContentBean questionBean) {
        showContent();
        // The list is reused across refreshes, so old options are removed before the new ones are
        // added.
        if (mChoiceBeanList.size() > 0) {
            mChoiceBeanList.clear();
        }
        String title_image = questionBean.getTitle_image();
        if (TextUtils.isEmpty(title_image)) {
            titleImg.setVisibility(View.GONE);
        } else {
            titleImg.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity).load(title_image).placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon).into(titleImg);
            }
        }
        // The question text arrives as HTML and is shown as plain text.
        String decode = HtmlStrUtil.toPlainText(questionBean.getContent());
        String category = questionBean.getCategory();
        String realAnswer = questionBean.getReal_answer();
        // The category arrives as a string code. Any value other than "1", "2" or "4" leaves the
        // title and answer area untouched; only the title image is updated.
        if ("1".equals(category)) {
            titleTv.setText((index + 1) + "、 (" + "单选题)\n" + decode);
            choiceRecycler.setVisibility(View.VISIBLE);
            // The cached answer is copied into every option row.
            String currentCache = getCurrentCache();
            List<QuestionBean.ContentBean.OptionBean> optionBeans = questionBean.getOption();
            for (int i = 0; i < optionBeans.size(); i++) {
                QuestionBean.ContentBean.OptionBean optionBean = optionBeans.get(i);
                ChoiceBean choiceBean = new ChoiceBean();
                choiceBean.setTitle(optionBean.getTitle());
                choiceBean.setContent(optionBean.getContent());
                choiceBean.setImg(optionBean.getImage());
                choiceBean.setCategory(category);
                choiceBean.setWorker_answer(currentCache);
                mChoiceBeanList.add(choiceBean);
            }
            mAdapter.setSelectMode(EasyAdapter.SelectMode.SINGLE_SELECT);
            mAdapter.notifyDataSetChanged();
            // An unanswered question shows no selection and stores an empty answer, so its entry
            // still gets category 1 and the correct answer.
            if (TextUtils.isEmpty(currentCache)) {//未做题
                mAdapter.setSelected(new int[]{-1});
                updateCache("", 1, realAnswer);
            } else {
                //选择之前的选项答案
                mAdapter.setSelected(new int[]{OptionAnswerTypeEnum.fromName(currentCache).getCode()});
                // Rewrites the same answer so the entry's category and correct answer are
                // refreshed.
                updateCache(currentCache, 1, realAnswer);
            }
            // Turns the adapter's single selected position into the enum name and stores it as the
            // answer.
            mAdapter.setOnItemSingleSelectListener((selectPosition, isSelected) -> {
                String answers = OptionAnswerTypeEnum.fromCode(mAdapter.getSingleSelected()).getName();
                updateCache(answers, 1, realAnswer);
            });
        } else if ("2".equals(category)) {
            titleTv.setText((index + 1) + "、 (" + "多选题)\n" + decode);
            choiceRecycler.setVisibility(View.VISIBLE);
            String currentCache = getCurrentCache();
            List<QuestionBean.ContentBean.OptionBean> optionBeans = questionBean.getOption();
            for (int i = 0; i < optionBeans.size(); i++) {
                QuestionBean.ContentBean.OptionBean optionBean = optionBeans.get(i);
                ChoiceBean choiceBean = new ChoiceBean();
                choiceBean.setTitle(optionBean.getTitle());
                choiceBean.setContent(optionBean.getContent());
                choiceBean.setImg(optionBean.getImage());
                choiceBean.setCategory(category);
                choiceBean.setWorker_answer(currentCache);
                mChoiceBeanList.add(choiceBean);
            }
            // Unlike the single-choice branch, the selection is restored before
            // notifyDataSetChanged here.
            mAdapter.setSelectMode(EasyAdapter.SelectMode.MULTI_SELECT);
            if (!TextUtils.isEmpty(currentCache)) {
                // A cached multi-choice answer is a comma-joined list of enum names. Each name is
                // mapped back to its position code to restore the selection.
                String[] fromType = currentCache.split(",");
                int[] cache = new int[fromType.length];
                for (int i = 0; i < fromType.length; i++) {
                    OptionAnswerTypeEnum optionAnswerTypeEnum = OptionAnswerTypeEnum.fromName(fromType[i]);
                    cache[i] = optionAnswerTypeEnum.getCode();
                }
                mAdapter.setSelected(cache);
                updateCache(currentCache, 2, realAnswer);
            } else {
                updateCache(currentCache, 2, realAnswer);
            }
            mAdapter.notifyDataSetChanged();
            // Joins the selected positions' names with "," and no trailing comma, in the order
            // getMultiSelected returns them. For example, three selections give "N1,N2,N3".
            mAdapter.setOnItemMultiSelectListener((operation, selectPosition, isSelected) -> {
                List<Integer> selectedList = mAdapter.getMultiSelected();
                // With nothing selected, an empty answer is written in place of the previous
                // selection.
                if (selectedList.size() > 0) {
                    String key = "";
                    for (int i = 0; i < selectedList.size(); i++) {
                        OptionAnswerTypeEnum optionAnswerTypeEnum = OptionAnswerTypeEnum.fromCode(selectedList.get(i));
                        String name = optionAnswerTypeEnum.getName();
                        if (i == selectedList.size() - 1) {
                            key = key.concat(name);
                        } else {
                            key = key.concat(name).concat(",");
                        }
                    }
                    updateCache(key, 2, realAnswer);
                } else {
                    updateCache("", 2, realAnswer);
                }
            });
        } else if ("4".equals(category)) {
            titleTv.setText((index + 1) + "、 (" + "问答题)\n" + decode);
            // The cached text is set before the watcher is added, so the prefill itself triggers
            // no extra write.
            answersLayout.setVisibility(View.VISIBLE);
            String currentCache = getCurrentCache();
            answersEditText.setText(currentCache);
            if (!TextUtils.isEmpty(currentCache)) {
                updateCache(currentCache, 4, realAnswer);
            } else {
                updateCache(currentCache, 4, realAnswer);
            }
            // Every text change is written at once, unlike fill blanks, which are debounced.
            answersEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String string = s.toString();
                    // An emptied text field stores an empty answer.
                    if (string.length() > 0) {
                        updateCache(string, 4, realAnswer);
                    } else {
                        updateCache("", 4, realAnswer);
                    }
                }
            });
        }
    }

    @Override
    public void refreshFillUI(FillBean.ContentBean fillBean) {
        showContent();
        String title_image = fillBean.getTitle_image();
        if (TextUtils.isEmpty(title_image)) {
            titleImg.setVisibility(View.GONE);
        } else {
            titleImg.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity).load(title_image).placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon).into(titleImg);
            }
        }
        String decode = HtmlStrUtil.toPlainText(fillBean.getContent());
        llFill.setVisibility(View.VISIBLE);
        fillTitle.setText((index + 1) + "、 (" + "填空题)\n" + decode);
        List<String> optionBeans = fillBean.getOption();
        String currentCache = getCurrentCache();
        // The field is set before any blank watcher can fire delayRun.
        fillRealAnswer = fillBean.getReal_answer();
        // With no cached answer, the worker answer from the question prefills the blanks, but the
        // cache is still set to empty.
        if (TextUtils.isEmpty(currentCache)) {
            //没做过题
            currentCache = fillBean.getWorker_answer();
            updateCache("", 5, fillRealAnswer);
        }
        if (optionBeans != null && optionBeans.size() > 0) {
            // Rebuilds the title with numbered gaps, one for each option. For example, "A_B_C"
            // with two options becomes "A___1___B___2___C". Text after the last blank is kept. A
            // run of underscores or a bracket pair counts as one blank.
            String[] fillTemp = decode.split("_+|（\\s*）|\\(\\s*\\)");
            // Java's split drops trailing empty pieces. For example, "A_B_" splits to ["A","B"],
            // and with two options it becomes "A___1___B___2___".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < optionBeans.size(); i++) {
                builder.append(i < fillTemp.length ? fillTemp[i] : "").append("___").append(i + 1).append("___");
            }
            // Pieces beyond options + 1 are joined back with "___", so extra blanks in the text
            // stay visible without a number.
            for (int i = optionBeans.size(); i < fillTemp.length; i++) {
                builder.append(i > optionBeans.size() ? "___" : "").append(fillTemp[i]);
            }
            decode = builder.toString();
            // Builds one row per blank: a "n、" label at weight 0.1 and an EditText at weight 1.0,
            // with a 60 px top margin. Rows are appended to llTemp.
            for (int i = 0; i < optionBeans.size(); i++) {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 60, 0, 0);
                linearLayout.setLayoutParams(params);
                TextView textView = new TextView(getActivity());
                textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                        0.1f));
                textView.setTextSize(13);
                textView.setTextColor(getResources().getColor(R.color.text_black));
                textView.setText((i + 1) + "、");
                EditText editText = new EditText(getActivity());
                editText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                        1.0f));
                editText.setTextSize(13);
                if (!TextUtils.isEmpty(currentCache)) {
                    // The limit of -1 keeps trailing empty pieces, so an empty last blank still
                    // has an element. For example, "a,," gives ["a","",""].
                    String[] split = currentCache.split(",", -1);
                    editText.setText(split[i]);
                    // Seeding every blank lets delayRun rebuild the full answer after only one
                    // blank is edited.
                    fillMap.put(i, split[i]);
                } else {
                    fillMap.put(i, "");
                }
                linearLayout.addView(textView);
                // The watcher is attached after setText, so restoring the text schedules no write.
                editText.addTextChangedListener(new TextChange(i));
                linearLayout.addView(editText);
                llTemp.addView(linearLayout);
            }
        }
        // Any full-width empty bracket pair left over becomes an underscore run. Then each ASCII
        // parenthesis character on its own becomes "___", which covers titles without options that
        // the split above never touched.
        String replace = decode.replaceAll("（）", "_______");
        String replaceTwo = replace.replaceAll("[()]", "___");
        fillTitle.setText((index + 1) + "、 (" + "填空题)\n" + replaceTwo);
        // Fill questions use fillTitle inside llFill, so the shared title row is hidden.
        llTitle.setVisibility(View.GONE);
    }

    /**
     * Watches one blank and remembers its position, so the shared debounce knows which blank
     * changed.
     */
    class TextChange implements TextWatcher {

        private int blankIndex;

        public TextChange(int i) {
            blankIndex = i;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (delayRun != null) {
                //每次editText有变化的时候，则移除上次发出的延迟线程
                handler.removeCallbacks(delayRun);
            }
            // Only one delayRun is ever pending. If blank 0 and then blank 1 are edited within 800
            // ms, the first run is cancelled, but blank 0's text is already in fillMap and is
            // still saved.
            fillIndex = blankIndex;
            fillString = s.toString();
            // Updated at once so the map stays current even when the pending save is cancelled.
            fillMap.put(blankIndex, fillString);
            //延迟800ms，如果不再输入字符，则执行该线程的run方法
            handler.postDelayed(delayRun, 800);
        }
    }


    @Override
    public void refreshJudgeUI(JudgeBean.ContentBean judgeBean) {
        showContent();
        String title_image = judgeBean.getTitle_image();
        if (TextUtils.isEmpty(title_image)) {
            titleImg.setVisibility(View.GONE);
        } else {
            titleImg.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity).load(title_image).placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon).into(titleImg);
            }
        }
        String s = HtmlStrUtil.toPlainText(judgeBean.getContent());
        titleTv.setText((index + 1) + "、 (" + "判断题)\n" + s);
        choiceRecycler.setVisibility(View.GONE);
        judgeRg.setVisibility(View.VISIBLE);

        // Both buttons are looked up inside the group, so the listener below can swap their
        // drawables.
        final RadioButton correctRb = judgeRg.findViewById(R.id.correctRb);
        final RadioButton wrongRb = judgeRg.findViewById(R.id.wrongRb);

        String currentCache = getCurrentCache();
        String realAnswer = judgeBean.getReal_answer();
        // Only the button drawables are restored. The group's checked state is not set. A cached
        // "正确" marks the correct button; any other non-empty value marks the wrong one. An empty
        // cache leaves the layout's default drawables.
        if (!TextUtils.isEmpty(currentCache)) {
            if ("正确".equals(currentCache)) {
                correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_b_normal));
            } else {
                wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_a_normal));
            }
        }
        // Stores "正确" or "错误" with category 3. It swaps the drawables the same way the restore
        // above does.
        judgeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //通过判断选中的id是哪一个RadioButton来做出相应的改变
                if (checkedId == R.id.correctRb) {
                    correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                    wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_b_normal));
                    updateCache("正确", 3, realAnswer);
                } else if (checkedId == R.id.wrongRb) {
                    wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                    correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_a_normal));
                    updateCache("错误", 3, realAnswer);
                }
            }
        });
    }

    /**
     * Holds the letter badge, the option text and the option image views from item_question.
     */
    private static class MockViewHolder extends RecyclerView.ViewHolder {
        private ImageView optionImage, optionContentImage;
        private TextView optionContent;

        public MockViewHolder(View itemView) {
            super(itemView);
            optionImage = (ImageView) itemView.findViewById(R.id.ivOptions);
            optionContent = (TextView) itemView.findViewById(R.id.tvOptionContent);
            optionContentImage = (ImageView) itemView.findViewById(R.id.ivOptionContent);
        }
    }

    /**
     * EasyAdapter handles single and multi selection. The item count and bound data come from
     * mChoiceBeanList.
     */
    private class MockAdapter extends EasyAdapter<MockViewHolder> {
        @Override
        public int getItemCount() {
            return mChoiceBeanList.size();
        }

        @Override
        public void onBindItem(MockViewHolder holder, int position) {
            ChoiceBean choiceBean = mChoiceBeanList.get(position);
            String image = choiceBean.getImg();
            String content = choiceBean.getContent();
            String category = choiceBean.getCategory();

            // Positions 0 to 4 get letter badge images. Later positions set no badge.
            switch (position) {
                case 0:
                    holder.optionImage.setImageResource(R.drawable.rb_a);
                    break;
                case 1:
                    holder.optionImage.setImageResource(R.drawable.rb_b);
                    break;
                case 2:
                    holder.optionImage.setImageResource(R.drawable.rb_c);
                    break;
                case 3:
                    holder.optionImage.setImageResource(R.drawable.rb_d);
                    break;
                case 4:
                    holder.optionImage.setImageResource(R.drawable.rb_e);
                    break;
                default:
                    break;
            }

            // When an option has an image, the image is shown and the text is hidden.
            if (TextUtils.isEmpty(image)) {
                holder.optionContent.setText(HtmlStrUtil.toPlainText(content));
                holder.optionContent.setVisibility(View.VISIBLE);
                holder.optionContentImage.setVisibility(View.GONE);
            } else {
                holder.optionContent.setVisibility(View.GONE);
                holder.optionContentImage.setVisibility(View.VISIBLE);
                FragmentActivity activity = getActivity();
                if (activity != null && !activity.isDestroyed()) {
                    Glide.with(activity).load(image).placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon).into(holder.optionContentImage);
                }
            }
        }

        @NonNull
        @Override
        public MockViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflating with a null parent leaves the row without layout params, so RecyclerView
            // applies the full-width defaults from initView's layout manager.
            View inflate = View.inflate(getActivity(), R.layout.item_question, null);
            MockViewHolder vh = new MockViewHolder(inflate);
            return vh;
        }
    }

}
