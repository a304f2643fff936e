/*
 * Shows one question from a wrong-answer review set and keeps the user's answers in MMKV.
 * lazyLoadData reads the index and ExamBean passed through newInstance and hands them to
 * WrongbookPresenter. The IWrongbookView callbacks draw a fill-in, true/false, single-choice,
 * multi-choice or free-text question into the shared views of fragment_question. Every answer
 * change rewrites one PracticeVo stored under a key built from the ExamBean, with one entry per
 * question index. onVisible and a WrongQuestionMessageEvent redraw fill-in and multi-choice
 * questions from that stored record once index has been set.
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
import com.aldafen.knowledge.ui.presenter.WrongbookPresenter;
import com.aldafen.knowledge.ui.v.IWrongbookView;
import com.aldafen.library.base.BaseMvpFragment;
import com.aldafen.library.constant.OptionAnswerTypeEnum;
import com.aldafen.library.event.WrongQuestionMessageEvent;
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

@CreatePresenter(presenter = {WrongbookPresenter.class})
public class WrongBookFragment extends BaseMvpFragment implements IWrongbookView {
    private ImageView titleImg;
    private TextView titleTv;
    private RecyclerView choiceRecycler;
    private RadioGroup judgeRg;
    private EditText answersEditText;
    private LinearLayout llTitle;
    private LinearLayout llFill;
    private TextView fillTitle;
    private FrameLayout answersLayout;
    private LinearLayout llTemp;
    private WrongAdapter mAdapter;
    // Backing list for WrongAdapter; refreshChoiceUI clears it and adds one ChoiceBean per option
    // before calling notifyDataSetChanged.
    private List<ChoiceBean> mChoiceBeanList = new ArrayList<>();

    @PresenterVariable
    private WrongbookPresenter mWrongbookPresenter;
    // Set in setDates from the fragment arguments. Its typeId, levelId and flagId form the MMKV
    // key, so every cache method needs it set first.
    private ExamBean bean;
    //当前题目的下标
    private int index=-1;
    // Hidden unless a fill-in blank was answered wrongly; then tvFillResult lists every correct
    // answer.
    private LinearLayout flFillResult;
    private TextView tvFillResult;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question;
    }

    @Override
    protected void init() {
        // The loading view stays until one of the refresh callbacks or cannot calls showContent.
        showLoading();
        initView();
        //将触摸事件转发给 Activity
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false means this view does not consume the touch after the activity
                // has seen it.
                getActivity().onTouchEvent(event);
                return false;
            }
        });
    }


    // Must run before any refresh callback, since those write into these views and into mAdapter.
    private void initView() {
        answersEditText = (EditText) findViewById(R.id.answersEditText);
        titleImg= (ImageView)findViewById(R.id.titleImg);
        titleTv=(TextView)findViewById(R.id.titleTv);
        choiceRecycler=(RecyclerView)findViewById(R.id.choiceRecycler);
        judgeRg=(RadioGroup)findViewById(R.id.judgeRg);
        llTitle=(LinearLayout)findViewById(R.id.llTitle);
        llFill=(LinearLayout)findViewById(R.id.llFill);
        fillTitle=(TextView)findViewById(R.id.fillTitle);
        llTemp=(LinearLayout)findViewById(R.id.llTemp);
        answersLayout=(FrameLayout)findViewById(R.id.answersLayout);
        flFillResult=(LinearLayout)findViewById(R.id.flFillResult);
        tvFillResult=(TextView)findViewById(R.id.tvFillResult);
        mAdapter = new WrongAdapter();
        // Option rows are inflated without a parent in onCreateViewHolder, so they have no layout
        // params; this default gives each row full width and the height of its content.
        LinearLayoutManager layoutManage=new RecyclerViewNoBugLinearLayoutManager(mContext){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManage.setOrientation(LinearLayoutManager.VERTICAL); //设置 RecyclerView 布局方式为竖直布局
        choiceRecycler.setLayoutManager(layoutManage);
        choiceRecycler.addItemDecoration(new SpacesItemDecoration(20));
        choiceRecycler.setAdapter(mAdapter);
    }

    // The question index and the ExamBean go into the arguments under the keys setDates reads
    // back; the bean travels as a Serializable.
    public static  WrongBookFragment newInstance(int i, ExamBean bean) {
        Bundle bundle=new Bundle();
        bundle.putInt("index",i);
        bundle.putSerializable("bean",bean);
        WrongBookFragment wrongBookFragment=new WrongBookFragment();
        wrongBookFragment.setArguments(bundle);
        return wrongBookFragment;
    }

    private void setDates() {
        // Defaults to -1 when no index was passed, which keeps onVisible and refreshLayout away
        // from the cache.
        index=getArguments().getInt("index",-1);
        bean = (ExamBean) getArguments().getSerializable("bean");

        // Called only from lazyLoadData, so bean and index are set before any cache method needs
        // them.
        mWrongbookPresenter.loadWrongQuestion(bean,index);
    }


    //缓存当前答案和当前题目的下标

    /**
     * @param answer  答案
     * @param type  类型
     * @param real_answer  真实答案
     * @param problem_id  题目id
     */
    private void updateCache(String answer, int type, String real_answer,  String problem_id){
        // Reads, changes and writes back the whole PracticeVo. It expects a stored record whose
        // map already has an entry at index, which is why the Init variants seed it first. It sets
        // that entry's type, answer, problem id and correct answer, marks index as the current
        // question, and encodes the record under the same key.
        MMKV mmkv = MMKV.defaultMMKV();
        // The key is typeId, levelId and flagId joined by "_". For example, 1, 2 and 3
        // give "1_2_3". Every cache method here must build the same key.
        PracticeVo vo = mmkv.decodeParcelable(String.valueOf(bean.getTypeId())+("_" + bean.getLevelId() + "_")+String.valueOf(bean.getFlagId()), PracticeVo.class);
        vo.setIndex(index);
        HashMap<Integer, PracticeVo.QuestionAnswer> map = vo.getMap();
        PracticeVo.QuestionAnswer answerBean = map.get(index);
            answerBean.setCategory(type);
            answerBean.setAnswerContent(answer);
            answerBean.setProblemId(problem_id);
            answerBean.setCorrectAnswer(real_answer);
            Logcat.c("缓存的内容"+answerBean.toString());
        map.put(index,answerBean);
        vo.setMap(map);
        mmkv.encode(String.valueOf(bean.getTypeId())+("_" + bean.getLevelId() + "_")+String.valueOf(bean.getFlagId()), vo);
    }

    // Text of each blank, keyed by blank number from 0; delayRun joins the values into the
    // comma-separated answer saved for a fill-in question.
    private Map<Integer,String>fillMap=new HashMap<>();
    //初始化填空题的缓存
    private void updateInitCache(int type, String real_answer, List<String> options, String titleImg,String title) {
        // Seeds the record for a fill-in question with an empty answer, the correct answer, the
        // blank list, the image and the plain-text title, so onVisible and refreshLayout can
        // redraw it from the cache alone. It also resets fillMap to one empty entry per option.
        // Nothing is written when the record is absent or its map holds no more than index
        // entries.
        MMKV mmkv = MMKV.defaultMMKV();
        PracticeVo vo = mmkv.decodeParcelable(String.valueOf(bean.getTypeId())+("_" + bean.getLevelId() + "_")+String.valueOf(bean.getFlagId()), PracticeVo.class);
        if(vo!=null){
            vo.setIndex(index);
            HashMap<Integer, PracticeVo.QuestionAnswer> map = vo.getMap();
            if (map!=null&&map.size()>index){
                PracticeVo.QuestionAnswer answerBean = map.get(index);
                answerBean.setCategory(type);
                // Takes the id from the problemId field, not from a parameter, so callers assign
                // problemId before calling.
                answerBean.setProblemId(problemId);
                for (int i=0;i<options.size();i++){
                    fillMap.put(i,"");
                }
                answerBean.setAnswerContent("");
                answerBean.setCorrectAnswer(real_answer);
                answerBean.setOption(options);
                answerBean.setTitle_image(titleImg);
                answerBean.setTitle(title);
                map.put(index,answerBean);
                vo.setMap(map);
                mmkv.encode(String.valueOf(bean.getTypeId())+("_" + bean.getLevelId() + "_")+String.valueOf(bean.getFlagId()), vo);
            }
        }

    }

    // Seeds the record for a multi-choice question with an empty answer, the correct answer, the
    // option beans, the image and the title, under the same guards as updateInitCache. It also
    // reads the problem id from the problemId field, which refreshChoiceUI assigns just before the
    // call.
    private void updateMutilChoiceCache(int type, String real_answer, List<QuestionBean.ContentBean.OptionBean> options, String titleImg,String title) {
        MMKV mmkv = MMKV.defaultMMKV();
        PracticeVo vo = mmkv.decodeParcelable(String.valueOf(bean.getTypeId())+("_" + bean.getLevelId() + "_")+String.valueOf(bean.getFlagId()), PracticeVo.class);
        if(vo!=null){
            vo.setIndex(index);
            HashMap<Integer, PracticeVo.QuestionAnswer> map = vo.getMap();
            if (map!=null&&map.size()>index){
                PracticeVo.QuestionAnswer answerBean = map.get(index);
                answerBean.setCategory(type);
                answerBean.setProblemId(problemId);
                answerBean.setAnswerContent("");
                answerBean.setCorrectAnswer(real_answer);
                answerBean.setOptions(options);
                answerBean.setTitle_image(titleImg);
                answerBean.setTitle(title);
                map.put(index,answerBean);
                vo.setMap(map);
                mmkv.encode(String.valueOf(bean.getTypeId())+("_" + bean.getLevelId() + "_")+String.valueOf(bean.getFlagId()), vo);
            }
        }

    }
    //从缓存中取当前题目的答案
    private String getCurrentCache() {
        // Returns the saved answer for index, or an empty string when the map has no entry there;
        // the stored record and its map must already exist.
        MMKV mmkv = MMKV.defaultMMKV();
        PracticeVo vo = mmkv.decodeParcelable(String.valueOf(bean.getTypeId())+("_" + bean.getLevelId() + "_")+String.valueOf(bean.getFlagId()), PracticeVo.class);
        HashMap<Integer, PracticeVo.QuestionAnswer> map = vo.getMap();
        PracticeVo.QuestionAnswer answerBean = map.get(index);
        if (answerBean==null){
            return  "";
        }else{
            return  answerBean.getAnswerContent();
        }
    }

    // Drops the loading view and shows a modal message that back and outside taps cannot dismiss;
    // confirming finishes the hosting activity, so the message ends this screen.
    @Override
    public void cannot(String manage) {
        showContent();
        MessageDialog.build((AppCompatActivity) getActivity())
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitle("提示")
                .setMessage(manage)
                .setCancelable(false)
                .setOkButton("确定", (dialog, v) -> {
                    getActivity().finish();
                    return false;
                }).show();
        return;
    }


    // Last blank edited and its text. delayRun writes this pair into fillMap before saving, and
    // refreshFillUI also sets them while it builds the blanks.
    private int fillIndex=-1;
    private String fillString="";
    // Draws a fill-in question as an image, a stem with numbered gaps and one numbered EditText
    // per option. When a saved answer exists, each box is filled, locked and tinted by comparing
    // it with the correct answer at the same position. Without one, the boxes stay editable and
    // each edit is saved after a pause.
    @Override
    public void refreshFillUI(FillBean.ContentBean bean) {
        showContent();
        String titleImg1 = bean.getTitle_image();
        if (TextUtils.isEmpty(titleImg1)) {
            //隐藏
            titleImg.setVisibility(View.GONE);
        } else {
            //显示
            titleImg.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity)
                        .load(titleImg1)
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .into(titleImg);
            }
        }
        // The stem as plain text; the same string is stored as the question title in the cache.
        String content=HtmlStrUtil.toPlainText( bean.getContent());
        llFill.setVisibility(View.VISIBLE);
        final List<String> options=bean.getOption();
        // The cached answer wins. The answer carried by bean is used only when the cache has none.
        String current = getCurrentCache();
        problemId=bean.getProblem_id();
        fillRealAnswer = bean.getReal_answer();
        if (TextUtils.isEmpty(current)){
            current=bean.getWorker_answer() == null ? "" : bean.getWorker_answer();
            // problemId and fillRealAnswer are assigned just above because updateInitCache reads
            // problemId from the field and delayRun later reads both.
            updateInitCache(5,fillRealAnswer,options,titleImg1,content);
        }
        // Correct answers, one per blank. The default split drops trailing empty strings, so
        // "x,y," gives two entries.
        final String [] answers =fillRealAnswer.split(",");
        llTemp.removeAllViews();
        if(options!=null&&options.size()>0) {
            // The stem is cut at every underscore and rebuilt with numbered gaps, one per option.
            // For example, "A_B_" splits to ["A","B"], and with two options it becomes
            // "A___1___B___2___". Any text after the last used piece is kept. A run of
            // underscores or a bracket pair counts as one blank.
            String[] blanks = content.trim().split("_+|（\\s*）|\\(\\s*\\)");
            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < options.size(); i++) {
                // Options beyond the pieces of the split stem get empty text before their gap.
                sb1.append(i < blanks.length ? blanks[i] : "").append("___").append(i + 1).append("___");
            }
            // With one option, "A_B_C" splits to ["A","B","C"]. The first loop gives "A___1___",
            // then "B" is added bare and "C" after "___", ending in "A___1___B___C".
            for (int i = options.size(); i < blanks.length; i++) {
                sb1.append(i > options.size() ? "___" : "").append(blanks[i]);
            }
            content = sb1.toString();
            for (int j = 0; j < options.size(); j++) {
                final LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each blank row sits 60 pixels below the one before it.
                lp.setMargins(0, 60, 0, 0);
                linearLayout.setLayoutParams(lp);
                final TextView textView = new TextView(getActivity());
                // Both widths are zero and the weights are 0.1 and 1, so the number label takes
                // 0.1/1.1, about 9%, of the row and the EditText takes the rest.
                LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT,0.1f);
                textView.setLayoutParams(tlp);
                textView.setTextSize(13);
                textView.setTextColor(getResources().getColor(R.color.text_black));
                textView.setText( String.valueOf(j + 1).concat("、"));
                final EditText editText = new EditText(getActivity());
                LinearLayout.LayoutParams etlp = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT,1f);
                editText.setLayoutParams(etlp);
                editText.setTextSize(13);
                editText.setTextColor(getResources().getColor(R.color.text_black));
                // An answer made only of commas, such as ",," from blanks left empty, counts as no
                // answer. The box stays editable, and delayRun is posted to save the empty state
                // after 10 ms.
                if (TextUtils.isEmpty(current.replaceAll("\\,", ""))) {
                    fillIndex = j;
                    fillString = "";
                    fillMap.put(j, "");
                    handler.postDelayed(delayRun, 10);
                } else {
                    // The -1 limit keeps trailing empty pieces, so "a,," yields three entries and
                    // the pieces stay aligned with the blanks.
                    String[] answerss = current.split(",", -1);
                    editText.setText(answerss[j]);
                    fillIndex = j;
                    fillString = answerss[j];
                    editText.setEnabled(false);
                    // The comparison is exact and made per position; a single mismatch shows the
                    // result panel.
                    if (answers [j].equals(answerss[j])){
                        editText.setBackground(getResources().getDrawable(R.drawable.edit_color_right));
                    }else{
                        editText.setBackground(getResources().getDrawable(R.drawable.edit_color_wrong));
                        flFillResult.setVisibility(View.VISIBLE);
                        // Lists every correct answer numbered from 1; for example, answers x and y
                        // give "1、x\n2、y\n".
                        StringBuilder sb = new StringBuilder();
                        for (int l=0;l<answers.length;l++){
                            sb.append(l+1).append("、").append(answers[l]).append("\n");
                        }
                        tvFillResult.setText(sb.toString());
                    }
                }
                linearLayout.addView(textView);
                editText.setTag(Integer.valueOf(j));
                // Each watcher knows its own blank number, so an edit changes only that blank's
                // entry in fillMap.
                editText.addTextChangedListener(new TextChange(j, editText));
                linearLayout.addView(editText);
                llTemp.addView(linearLayout);
            }
        }
        // Runs after the rebuild, so it only touches bracket text the split left behind: an empty
        // full-width pair becomes seven underscores and each remaining ASCII parenthesis becomes
        // three.
        content = content.replaceAll("（）", "_______").replaceAll("[()]", "___");
        // The title shows index + 1, so the first question is numbered 1.
        fillTitle.setText( String.valueOf(index + 1).concat("、 (").concat("填空题)\n").concat(content));
        // The fill-in layout carries its own title, so the shared title row is hidden.
        llTitle.setVisibility(View.GONE);

    }

    // Watches the EditText of one blank and delays its saving through the shared handler and
    // delayRun.
    class TextChange implements TextWatcher {
        private int position;
        private EditText editText;

        public TextChange(int i, EditText editText) {
            this.position = i;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (delayRun != null) {
                //每次editText有变化的时候，则移除上次发出的延迟线程
                handler.removeCallbacks(delayRun);
            }
            // delayRun writes fillIndex and fillString back into fillMap, so both must point at
            // this blank before the post.
            fillIndex = position;
            fillString = editable.toString();
            fillMap.put(position, fillString);
            //延迟800ms，如果不再输入字符，则写入缓存
            handler.postDelayed(delayRun, 800);
        }
    }
    // Correct answer and problem id of the fill-in question on screen, read by delayRun when it
    // saves; refreshChoiceUI also assigns problemId before seeding a multi-choice record.
    private String fillRealAnswer = "";
    private String problemId="";
    // A Handler built without arguments uses the Looper of the thread that constructs the
    // fragment, and every delayRun post runs there.
    private Handler handler = new Handler();
    // Joins the values of fillMap, in the map's iteration order, with commas and saves them as a
    // type 5 answer. Commas typed inside a blank become full-width commas, so a later split on ","
    // still gives one piece per blank. For example, blanks "a,b" and "c" are saved as "a，b,c".
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            fillMap.put(fillIndex, fillString);
            Set<Integer> keys = fillMap.keySet();
            StringBuilder sb = new StringBuilder();
            if (keys != null) {
                for (Integer key : keys) {
                    sb.append(fillMap.get(key).replaceAll(",", "，")).append(",");
                }
            }
            String s = sb.toString();
            // fillMap.put at the top ensures at least one entry, so s always ends with a comma,
            // which substring removes.
            String replace =s.substring(0, s.length() - 1);
            updateCache(replace,5,fillRealAnswer,problemId);
        }
    };

    //判断题
    @Override
    public void refreshJudgeUI(JudgeBean.ContentBean bean) {
        // Draws a true/false question with the correctRb and wrongRb buttons. A saved answer,
        // taken from bean or else from the cache, paints the correct choice with rb_selected and a
        // wrong pick with rb_wrong, then locks the group. With no saved answer, an empty type 3
        // entry is cached.
        showContent();
        String titleImg1 = bean.getTitle_image();
        if (TextUtils.isEmpty(titleImg1)) {
            //隐藏
            titleImg.setVisibility(View.GONE);
        } else {
            //显示
            titleImg.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity)
                        .load(titleImg1)
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .into(titleImg);
            }
        }
        String content=HtmlStrUtil.toPlainText( bean.getContent());
        titleTv.setText( String.valueOf(index + 1).concat("、 (").concat("判断题)\n").concat(content));

        choiceRecycler.setVisibility(View.GONE);
        judgeRg.setVisibility(View.VISIBLE);
        // real_answer is compared with the literals "正确" and "错误", the same strings the listener
        // saves as answers.
        final String real_answer = bean.getReal_answer();
        String worker_answer1 = bean.getWorker_answer();
        final String problem_id = bean.getProblem_id();
        // Both buttons are final locals so the listener below can repaint them.
        final RadioButton correctRb = judgeRg.findViewById(R.id.correctRb);
        final RadioButton wrongRb = judgeRg.findViewById(R.id.wrongRb);
        if (TextUtils.isEmpty(worker_answer1)){
            worker_answer1 = getCurrentCache();
        }
        if (!TextUtils.isEmpty(worker_answer1)){
            if ("正确".equals(real_answer)){
                if ("正确".equals(worker_answer1)){
                    //正确答案是正确的，我的答案是正确
                    correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                }else if ("错误".equals(worker_answer1)){
                    //正确答案是正确，我的答案是错误
                    correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                    wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_wrong));
                }
            }else if ("错误".equals(real_answer)){
                if ("正确".equals(worker_answer1)){
                    //正确答案是错误的，我的答案是正确
                    correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_wrong));
                    wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                }else if ("错误".equals(worker_answer1)){
                    //正确答案是错误的，我的答案是错误的
                    wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                }
            }

            disableRadioGroup(judgeRg);
        }else{
            // Type 3 marks a true/false entry in the cache.
            updateCache("", 3, real_answer, problem_id);
        }
        // The first check paints the result, locks both buttons and saves the pick, so only one
        // answer is recorded per question.
        judgeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId== R.id.correctRb){
                    if ("正确".equals(real_answer)){
                        //设置正确的
                        correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                    }else if ("错误".equals(real_answer)){
                        correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_wrong));
                        wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));

                    }
                    disableRadioGroup(judgeRg);
                    updateCache("正确", 3, real_answer, problem_id);

                }else if (checkedId==R.id.wrongRb){
                    if ("正确".equals(real_answer)){
                        //设置正确的
                        correctRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                        wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_wrong));
                    }else if ("错误".equals(real_answer)){
                        wrongRb.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));

                    }
                    disableRadioGroup(judgeRg);
                    updateCache("错误", 3, real_answer, problem_id);

                }
            }
        });
    }
    // Disables every child of the group, which for judgeRg means both answer buttons; the group
    // itself stays enabled.
    public void disableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }

    // Draws the question type named by bean's category: "1" single choice, "2" multi-choice and
    // "4" a free-text answer. Any other value only sets the image. Option rows are rebuilt into
    // mChoiceBeanList, the saved answer comes from bean or else from the cache, and each change is
    // written back through updateCache.
    @Override
    public void refreshChoiceUI(QuestionBean.ContentBean bean) {
        showContent();
        // Clearing first stops options from a previous draw from piling up when onVisible or
        // refreshLayout calls this again.
        if (mChoiceBeanList.size()>0) {
            mChoiceBeanList.clear();
        }
        String titleImg1 = bean.getTitle_image();
        if (TextUtils.isEmpty(titleImg1)) {
            //隐藏
            titleImg.setVisibility(View.GONE);
        } else {
            //显示
            titleImg.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity)
                        .load(titleImg1)
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .into(titleImg);
            }
        }
        String content=HtmlStrUtil.toPlainText( bean.getContent());
        final String category = bean.getCategory();
        final String problem_id = bean.getProblem_id();

        if ("1".equals(category)){
        titleTv.setText( String.valueOf(index + 1).concat("、 (").concat("单选题)\n").concat(content));
        choiceRecycler.setVisibility(View.VISIBLE);
        final List<QuestionBean.ContentBean.OptionBean> options=bean.getOption();
        String saveString = bean.getWorker_answer();
        if (TextUtils.isEmpty(saveString)){
            saveString = getCurrentCache();
        }
        final String realAnswer = bean.getReal_answer();
        //构造选项bean
        for (int i = 0; i < options.size(); i++) {
            QuestionBean.ContentBean.OptionBean optionBean=options.get(i);
            ChoiceBean choiceBean1=new ChoiceBean();
            choiceBean1.setTitle(optionBean.getTitle());
            choiceBean1.setContent(optionBean.getContent());
            choiceBean1.setImg(optionBean.getImage());
            // Category and correct answer travel on each option so onBindItem can decide how to
            // mark the row.
            choiceBean1.setCategory(category);
            choiceBean1.setReal_answer(realAnswer);
            choiceBean1.setWorker_answer(saveString);
            mChoiceBeanList.add(choiceBean1);
        }
            mAdapter.setSelectMode(EasyAdapter.SelectMode.SINGLE_SELECT);
            if (TextUtils.isEmpty(saveString)) {
                // -1 means nothing is selected. An empty type 1 entry is cached so the record
                // holds this question's problem id and correct answer.
                mAdapter.setSelected(new int[]{-1});
                updateCache(saveString, 1, realAnswer, problem_id);
            } else {
                //有作答记录时，选中已作答的选项
                mAdapter.setSelected(new int[]{OptionAnswerTypeEnum.fromName(saveString).getCode()});
            }
            mAdapter.notifyDataSetChanged();
            // A selection is saved as the option's name from OptionAnswerTypeEnum, the reverse of
            // the fromName lookup used for the saved answer.
            mAdapter.setOnItemSingleSelectListener((position, checked) -> updateCache(OptionAnswerTypeEnum.fromCode(mAdapter.getSingleSelected()).getName(), 1, realAnswer, problem_id));


        }else if ("2".equals(category)){
            titleTv.setText( String.valueOf(index + 1).concat("、 (").concat("多选题)\n").concat(content));
            choiceRecycler.setVisibility(View.VISIBLE);
            String saveString = bean.getWorker_answer();
            if (TextUtils.isEmpty(saveString)){
                saveString = getCurrentCache();
            }
            final String realAnswer = bean.getReal_answer();
            final List<QuestionBean.ContentBean.OptionBean> options=bean.getOption();

            //构造选项bean
            for (int i = 0; i < options.size(); i++) {
                QuestionBean.ContentBean.OptionBean optionBean=options.get(i);
                ChoiceBean choiceBean1=new ChoiceBean();
                choiceBean1.setTitle(optionBean.getTitle());
                choiceBean1.setContent(optionBean.getContent());
                choiceBean1.setImg(optionBean.getImage());
                choiceBean1.setCategory(category);
                choiceBean1.setReal_answer(realAnswer);
                // onBindItem reads this saved answer when it decides how to mark multi-choice
                // rows.
                choiceBean1.setWorker_answer(saveString);
                mChoiceBeanList.add(choiceBean1);
            }

            mAdapter.setSelectMode(EasyAdapter.SelectMode.MULTI_SELECT);
            if (!TextUtils.isEmpty(saveString)){
                // The saved answer is a list of option names separated by commas; each name maps
                // to its position code for preselection.
                String[] split = saveString.split(",");
                int[] ints=new int[split.length];
                for (int i=0;i<split.length;i++){
                    int code = OptionAnswerTypeEnum.fromName(split[i]).getCode();
                    ints[i]=code;
                }
                mAdapter.setSelected(ints);
            }else{
                // Assigned before the call because updateMutilChoiceCache reads problemId from the
                // field.
                problemId = problem_id;
                updateMutilChoiceCache( 2, realAnswer, options,titleImg1,content);
            }
            mAdapter.notifyDataSetChanged();
            // Builds the answer from getMultiSelected in its returned order, with names joined by
            // commas and none after the last, so two picks save as name1,name2.
            mAdapter.setOnItemMultiSelectListener((itemView, position, checked) -> {
                List<Integer> b1 = mAdapter.getMultiSelected();
                // Deselecting everything writes an empty answer.
                if (b1.size() > 0) {
                    String currentSelect = "";
                    for (int i = 0; i < b1.size(); i++) {
                        int selectId = b1.get(i);
                        String selectElement = OptionAnswerTypeEnum.fromCode(selectId).getName();
                        if (i == b1.size() - 1) {
                            currentSelect =currentSelect.concat(selectElement);
                        } else {
                            currentSelect = currentSelect.concat(selectElement).concat(",");
                        }
                    }
                    updateCache(currentSelect, 2, realAnswer, problem_id);
                } else {
                    updateCache("", 2, realAnswer, problem_id);
                }
            });


        }else if ("4".equals(category)){
            titleTv.setText( String.valueOf(index + 1).concat("、 (").concat("问答题)\n").concat(content));
            // With a saved answer the field is made unfocusable, so the text is shown but cannot
            // be edited.
            answersLayout.setVisibility(View.VISIBLE);
            String saveString = bean.getWorker_answer();
            if (TextUtils.isEmpty(saveString)){
                saveString=getCurrentCache();
            }
            final String realAnswer = bean.getReal_answer();
            answersEditText.setText(saveString);
            if (!TextUtils.isEmpty(saveString)){
                //禁止点击
                answersEditText.setFocusableInTouchMode(false);
                answersEditText.setFocusable(false);
            }else{
                updateCache(saveString, 4, realAnswer, problem_id);
            }

            // Every text change saves the full text as a type 4 answer, with no delay, unlike the
            // fill-in boxes.
            answersEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String saveString=s.toString();
                    // Clearing the field writes an empty answer.
                    if (saveString.length()>0){
                        updateCache(saveString, 4, realAnswer, problem_id);
                    }else{
                        updateCache("", 4, realAnswer, problem_id);
                    }
                }
            });

        }
    }

    // Redraws the question from the cache when a WrongQuestionMessageEvent arrives on the main
    // thread. Only fill-in (category 5) and multi-choice (category 2) records are redrawn; other
    // categories leave the screen as it is.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLayout(WrongQuestionMessageEvent event){
        // Skipped until setDates has run, since bean is needed to build the key.
        if (index!=-1) {
            MMKV mmkv = MMKV.defaultMMKV();
            PracticeVo cachedPager = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()) + ("_" + bean.getLevelId() + "_") + String.valueOf(bean.getFlagId()), PracticeVo.class);
            if (cachedPager != null) {
                HashMap<Integer, PracticeVo.QuestionAnswer> map = cachedPager.getMap();
                // The map is keyed by question index, so a size above index is taken to mean an
                // entry exists at index.
                if (map != null && map.size() > index) {
                    PracticeVo.QuestionAnswer answerBean = map.get(index);
                    int category = answerBean.getCategory();
                    String correctAnswer = answerBean.getCorrectAnswer();
                    String answerContent = answerBean.getAnswerContent();
                    if (category == 5) {
                        FillBean.ContentBean bean = new FillBean.ContentBean();
                        bean.setCategory(String.valueOf(category));
                        bean.setContent(answerBean.getTitle());
                        bean.setOption(answerBean.getOption());
                        bean.setProblem_id(answerBean.getProblemId());
                        bean.setReal_answer(correctAnswer);
                        bean.setWorker_answer(answerContent);
                        bean.setTitle_image(answerBean.getTitle_image());
                        refreshFillUI(bean);
                    } else if (category == 2) {
                        QuestionBean.ContentBean bean=new QuestionBean.ContentBean();
                        bean.setCategory(String.valueOf(category));
                        // Title and options come from the fields that updateMutilChoiceCache
                        // stored.
                        bean.setContent(answerBean.getTitle());
                        bean.setOption(answerBean.getOptions());
                        bean.setProblem_id(answerBean.getProblemId());
                        bean.setReal_answer(correctAnswer);
                        bean.setWorker_answer(answerContent);
                        bean.setTitle_image(answerBean.getTitle_image());

                        refreshChoiceUI(bean);
                        if (!TextUtils.isEmpty(answerContent)) {
                            // Locks the options after the redraw so an answered question cannot
                            // change.
                            disableRecycler(choiceRecycler);
                        }
                    }
                }
            }
        }
    }

    // Intercepting every event keeps item views from ever seeing a touch. Only the first call adds
    // the listener, and none is removed here.
    public void disableRecycler(RecyclerView rv) {
        // The view tag under R.id.choiceRecycler is the once-only flag; it lives on the
        // RecyclerView itself, so a newly created list starts unlocked.
        if (rv.getTag(R.id.choiceRecycler) != null) {
            return;
        }
        rv.setTag(R.id.choiceRecycler, Boolean.TRUE);
        rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return true;
            }
            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

        });
    }

    // isRegistered prevents a second registration when the fragment starts again after a stop.
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // Paired with the registration in onStart, so events still arrive while the fragment is
    // stopped but not yet destroyed.
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Repeats the redraw from the cache that refreshLayout does, each time onVisible is called.
    // Fill-in and multi-choice questions are rebuilt from the stored record, and an answered
    // multi-choice question has its options locked.
    @Override
    protected void onVisible() {
        super.onVisible();
        if (index!=-1) {
            MMKV mmkv = MMKV.defaultMMKV();
            PracticeVo cachedPager = mmkv.decodeParcelable(String.valueOf(bean.getTypeId()) + ("_" + bean.getLevelId() + "_") + String.valueOf(bean.getFlagId()), PracticeVo.class);
            if (cachedPager != null) {
                HashMap<Integer, PracticeVo.QuestionAnswer> map = cachedPager.getMap();
                if (map != null && map.size() > index) {
                    PracticeVo.QuestionAnswer answerBean = map.get(index);
                    int category = answerBean.getCategory();
                    String correctAnswer = answerBean.getCorrectAnswer();
                    String answerContent = answerBean.getAnswerContent();
                    if (category == 5) {
                        FillBean.ContentBean bean = new FillBean.ContentBean();
                        bean.setCategory(String.valueOf(category));
                        bean.setContent(answerBean.getTitle());
                        bean.setOption(answerBean.getOption());
                        bean.setProblem_id(answerBean.getProblemId());
                        bean.setReal_answer(correctAnswer);
                        bean.setWorker_answer(answerContent);
                        bean.setTitle_image(answerBean.getTitle_image());
                        refreshFillUI(bean);
                    }  else if (category == 2) {
                        QuestionBean.ContentBean bean=new QuestionBean.ContentBean();
                        bean.setCategory(String.valueOf(category));
                        bean.setContent(answerBean.getTitle());
                        bean.setOption(answerBean.getOptions());
                        bean.setProblem_id(answerBean.getProblemId());
                        bean.setReal_answer(correctAnswer);
                        bean.setWorker_answer(answerContent);
                        bean.setTitle_image(answerBean.getTitle_image());

                        refreshChoiceUI(bean);
                        if (!TextUtils.isEmpty(answerContent)) {
                            disableRecycler(choiceRecycler);
                        }
                    }
                }
            }
        }
    }

    // Loading starts here rather than in init, so index and bean stay unset until this runs.
    @Override
    public void lazyLoadData() {
        super.lazyLoadData();
        setDates();
    }

    // Binds the rows of mChoiceBeanList and paints them from the adapter's current selection:
    // correct choices get rb_selected and tag_one, wrong picks get rb_wrong and tag_two.
    private class WrongAdapter extends EasyAdapter<WrongViewHolder> {

        @NonNull
        @Override
        public WrongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent; the layout manager's generateDefaultLayoutParams sets the
            // row's size.
            View view = View.inflate(getActivity(), R.layout.item_question, null);
            return new WrongViewHolder(view);
        }

        @Override
        public void onBindItem(WrongViewHolder holder, int position) {
            ChoiceBean optionBean = mChoiceBeanList.get(position);
            String realAnswer = optionBean.getReal_answer();
            String img = optionBean.getImg();
            String content = optionBean.getContent();
            String workAnswer = optionBean.getWorker_answer();
            // Letter icons exist for the first five positions only; a sixth or later row keeps
            // whatever icon its holder last showed.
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
            }
            // An option shows either its image or its plain text, never both.
            if (TextUtils.isEmpty(img)) {
                holder.optionText.setText(HtmlStrUtil.toPlainText(content));
                holder.optionText.setVisibility(View.VISIBLE);
                holder.optionImage.setVisibility(View.GONE);
            } else {
                holder.optionText.setVisibility(View.GONE);
                holder.optionImage.setVisibility(View.VISIBLE);
                //有图片
                FragmentActivity activity = getActivity();
                if (activity != null && !activity.isDestroyed()) {
                    Glide.with(activity)
                            .load(img)
                            .placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon)
                            .into(holder.optionImage);
                }
            }
            final String category = optionBean.getCategory();
            if ("1".equals(category)) {
                // A single-choice pick paints the chosen row, and if the pick is wrong also the
                // correct row, then locks the list, so the first pick is final.
                int selectPosition = mAdapter.getSingleSelected();
                if (selectPosition != -1) {
                    //判断答案是否正确
                    String optionName = OptionAnswerTypeEnum.fromCode(selectPosition).getName();
                    if (optionName.equals(realAnswer)) {
                        //我的选项是正确的
                        if (position == selectPosition) {
                            holder.optionIcon.setImageResource(R.drawable.rb_selected);
                            holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_one));
                        }
                    }else{
                        //我的选项是错误的，要标记出来我的所有的与正确答案
                        if (position == selectPosition) {
                            //设置自己错误的
                            holder.optionIcon.setImageResource(R.drawable.rb_wrong);
                            holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_two));
                        }
                        // The null check skips marking when realAnswer names no known option.
                        OptionAnswerTypeEnum optionAnswerTypeEnum = OptionAnswerTypeEnum.fromName(realAnswer);
                        if (optionAnswerTypeEnum!=null&&position==optionAnswerTypeEnum.getCode()) {
                            //设置正确的
                            holder.optionIcon.setImageResource(R.drawable.rb_selected);
                            holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_one));
                        }
                    }
                    disableRecycler(choiceRecycler);
                }

            } else if ("2".equals(category)) {
                // Runs over every selected position each time a row is bound. contains is a
                // substring test on the correct answers joined by commas.
                List<Integer> needSubmitName1 = mAdapter.getMultiSelected();
                if (needSubmitName1.size() > 0) {
                    for (int i = 0; i < needSubmitName1.size(); i++) {
                        int selectPosition = needSubmitName1.get(i);
                        String optionName = OptionAnswerTypeEnum.fromCode(selectPosition).getName();
                        if (realAnswer.contains(optionName)) {
                            //选中的选项是正确答案之一
                            String[] split = realAnswer.split(",");
                            // This branch needs two or more correct answers and a saved answer.
                            // The first loop tints every row tag_two, since each position differs
                            // from at least one correct code. The second loop turns the other
                            // correct rows tag_one, and the picked row becomes tag_one just below.
                            if (needSubmitName1.size()<split.length){
                                //没有点完所有正确答案
                                if (!TextUtils.isEmpty(workAnswer)) {
                                    //有作答记录
                                    for (int j = 0; j < split.length; j++) {
                                        if (position != OptionAnswerTypeEnum.fromName(split[j]).getCode()) {
                                            holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_two));
                                            holder.itemView.setEnabled(false);
                                        }
                                    }
                                    for (int k = 0; k < split.length; k++) {
                                        if (!split[k].equals(optionName)) {
                                            int code = OptionAnswerTypeEnum.fromName(split[k]).getCode();
                                            if (code == position) {
                                                holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_one));
                                                holder.itemView.setEnabled(false);
                                            }
                                        }
                                    }
                                }
                            }
                            if (selectPosition == position) {
                                //选中了我的答案
                                holder.optionIcon.setImageResource(R.drawable.rb_selected);
                                holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_one));
                                holder.itemView.setEnabled(false);
                            }
                        }else{
                            //点中的选项不是我的正确答案，那么点中的选项要显示为错的
                            if (position==selectPosition){
                                holder.optionIcon.setImageResource(R.drawable.rb_wrong);
                                holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_two));
                                holder.itemView.setEnabled(false);
                            }else{
                                //正确答案的选项设置为正确的
                                String[] split = realAnswer.split(",");
                                for (int i1 = 0; i1 <split.length ; i1++) {
                                    int optionIndex = OptionAnswerTypeEnum.fromName(split[i1]).getCode();
                                    if (optionIndex==position){
                                        holder.optionIcon.setImageResource(R.drawable.rb_selected);
                                        holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_one));
                                        holder.itemView.setEnabled(false);
                                    }
                                }
                            }
                            // Only a wrong pick locks the list here; correct picks leave it open
                            // for more choices.
                            disableRecycler(choiceRecycler);
                        }
                    }
                }

            }


        }

        @Override
        public int getItemCount() {
            // Sized from mChoiceBeanList, which must be refilled before notifyDataSetChanged.
            return mChoiceBeanList.size();
        }

    }
    // Holds the letter icon, the text and the image of one item_question row.
    private static class WrongViewHolder extends RecyclerView.ViewHolder {
        /**
         * 图标 ABCD
         */
        private ImageView optionIcon;

        /**
         * 条目文本
         */
        private TextView optionText;

        /**
         * 条目图片
         */
        private ImageView optionImage;

        public WrongViewHolder(View itemView) {
            super(itemView);
            optionIcon = itemView.findViewById(R.id.ivOptions);
            optionText = itemView.findViewById(R.id.tvOptionContent);
            optionImage = itemView.findViewById(R.id.ivOptionContent);
        }
    }
}
