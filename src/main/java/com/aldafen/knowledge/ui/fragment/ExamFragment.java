/*
 * Shows one exam question read-only, with the worker's answer marked against the real answer.
 * newInstance stores the question's position and a serialized ExamBean as arguments. init looks up
 * the views and builds the option list, then lazyLoadData reads the arguments back and passes them
 * to ExamPresenter.loadQuestion. The IExamView callbacks refreshChoiceUI, refreshFillUI and
 * refreshJudgeUI fill in the numbered title and then the option list, the fill-in rows, the essay
 * box or the true/false group. ExamAdapter paints option rows from the shared mChoiceBeanList and
 * its own selection state, and each shown answer widget is locked or disabled so the review cannot
 * be edited.
 */
package com.aldafen.knowledge.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.adapter.EasyAdapter;
import com.aldafen.knowledge.bean.ChoiceBean;
import com.aldafen.knowledge.bean.FillBean;
import com.aldafen.knowledge.bean.JudgeBean;
import com.aldafen.knowledge.bean.QuestionBean;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.ui.presenter.ExamPresenter;
import com.aldafen.knowledge.ui.v.IExamView;
import com.aldafen.library.base.BaseMvpFragment;
import com.aldafen.library.constant.OptionAnswerTypeEnum;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.HtmlStrUtil;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.library.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(presenter = ExamPresenter.class)
public class ExamFragment extends BaseMvpFragment implements IExamView {
    /**
     * Nothing in this class assigns mExamPresenter, so it must be set from outside before
     * lazyLoadData runs setDates, or the loadQuestion call fails.
     */
    @PresenterVariable
    private ExamPresenter mExamPresenter;

    /**
     * Category "4" (essay) answers are shown here as read-only text inside answersLayout.
     */
    private EditText answersEditText;
    /**
     * Holds the option rows for categories "1" and "2". It is hidden for true/false questions and
     * locked by disableRecycler once filled.
     */
    private RecyclerView choiceRecycler;
    private RadioGroup judgeRg;
    /**
     * Hidden by refreshFillUI, because fill-in questions show their title in fillTitle inside
     * llFill instead.
     */
    private LinearLayout llTitle;
    private LinearLayout llFill;
    private ImageView titleImg;
    private TextView titleTv;
    private TextView fillTitle;
    private LinearLayout llTemp;//填空题答题区域
    private FrameLayout answersLayout;
    //填空题结果展示
    private LinearLayout flFillResult;
    private TextView tvFillResult;

    /**
     * Created in initView. onBindItem reads this adapter's selection, so the selection must be set
     * before notifyDataSetChanged.
     */
    private ExamAdapter mAdapter;

    /**
     * The caller's position is stored under "index" and later shown as index + 1 in the title. The
     * bean travels through the Bundle as a Serializable.
     */
    public static ExamFragment newInstance(int position, ExamBean bean) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putSerializable("bean", bean);
        ExamFragment fragment = new ExamFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stays -1 until setDates reads the arguments. A missing "index" argument also leaves -1,
     * which would number the title "0、".
     */
    private int index = -1;

    /**
     * The adapter's data. refreshChoiceUI clears and refills it, and onBindItem and getItemCount
     * read it by position.
     */
    private List<ChoiceBean> mChoiceBeanList = new ArrayList<>();
    private ExamBean bean;
    /**
     * getArguments() is only non-null when the fragment was built through newInstance. The views
     * must already exist, because the presenter's callbacks write into them.
     */
    private void setDates() {
        this.index = getArguments().getInt("index", -1);
        this.bean = (ExamBean) getArguments().getSerializable("bean");

        mExamPresenter.loadQuestion(bean, index);
    }

    /**
     * Disables each child, whatever its type, but leaves check state and button drawables alone.
     * The marks painted beforehand stay visible.
     */
    public void disableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }

    private RecyclerView.OnItemTouchListener mLockListener;

    public void disableRecycler(RecyclerView recyclerView) {
        // Returning true claims every gesture for this listener, and its onTouchEvent does
        // nothing. Option rows then get no taps and the list does not scroll by touch. Each call
        // replaces the previous listener, so only one is attached, and once locked the list stays
        // locked.
        if (mLockListener != null) {
            recyclerView.removeOnItemTouchListener(mLockListener);
        }
        mLockListener = new RecyclerView.OnItemTouchListener() {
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
        };
        recyclerView.addOnItemTouchListener(mLockListener);
    }

    /**
     * Inner, not static, so it reads the fragment's mChoiceBeanList and mAdapter directly.
     * EasyAdapter keeps the single or multi selection that the colouring below is based on.
     */
    private class ExamAdapter extends EasyAdapter<ExamViewHolder> {

        @Override
        public void onBindItem(ExamViewHolder holder, int position) {
            // real_answer, worker_answer and category are copied onto every ChoiceBean of a
            // question, so each row can judge itself without the question object.
            ChoiceBean choiceBean = mChoiceBeanList.get(position);
            String real_answer = choiceBean.getReal_answer();
            String img = choiceBean.getImg();
            String content = choiceBean.getContent();
            String worker_answer = choiceBean.getWorker_answer();
            // Gives positions 0 to 4 their letter badge. Rows beyond the fifth get no image from
            // this switch, and a badge set here can be replaced by the right or wrong marks below.
            switch (position) {
                case 0:
                    holder.optionImage.setImageResource(R.drawable.rb_a_normal);
                    break;
                case 1:
                    holder.optionImage.setImageResource(R.drawable.rb_b_normal);
                    break;
                case 2:
                    holder.optionImage.setImageResource(R.drawable.rb_c_normal);
                    break;
                case 3:
                    holder.optionImage.setImageResource(R.drawable.rb_d_normal);
                    break;
                case 4:
                    holder.optionImage.setImageResource(R.drawable.rb_e_normal);
                    break;
            }

            // An option shows either plain text or an image, never both. Glide loads only while
            // the activity is alive, and shows default_icon while loading and on failure.
            if (TextUtils.isEmpty(img)) {
                holder.optionText.setText(HtmlStrUtil.toPlainText(content));
                holder.optionText.setVisibility(View.VISIBLE);
                holder.optionContentImage.setVisibility(View.GONE);
            } else {
                holder.optionText.setVisibility(View.GONE);
                holder.optionContentImage.setVisibility(View.VISIBLE);
                FragmentActivity activity = getActivity();
                if (activity != null && !activity.isDestroyed()){
                    Glide.with(activity).load(img).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(holder.optionContentImage);
                }
            }
            String category = choiceBean.getCategory();
            if ("1".equals(category)) {
                // -1 is what refreshChoiceUI sets when the worker gave no answer. The row then
                // keeps only its letter badge and its text or image.
                if (mAdapter.getSingleSelected() == -1) {
                    return;
                }
                else {
                    // Converts the selected position to its option name and compares it with
                    // real_answer. If they match, only the picked row gets rb_selected on tag_one.
                    // Otherwise the picked row gets rb_wrong on tag_two, and the row whose code
                    // matches fromName(real_answer) gets rb_selected on tag_one.
                    OptionAnswerTypeEnum oate = OptionAnswerTypeEnum.fromCode(mAdapter.getSingleSelected());
                    String s = oate.getName();
                    if (s.equals(real_answer)) {//该项正确
                        if (position == mAdapter.getSingleSelected()) {
                            holder.optionImage.setImageResource(R.drawable.rb_selected);
                            holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_one));
                        }
                    } else {//该项错误
                        if (position == mAdapter.getSingleSelected()) {
                            holder.optionImage.setImageResource(R.drawable.rb_wrong);
                            holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_two));
                        }
                        // When fromName returns null, no row is marked as the correct one and only
                        // the wrong pick is painted.
                        oate = OptionAnswerTypeEnum.fromName(real_answer);
                        if (oate != null && position == oate.getCode()) {
                            holder.optionImage.setImageResource(R.drawable.rb_selected);
                            holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_one));
                        }
                    }
                    // Rebinding an answered row locks the list again. disableRecycler swaps out
                    // its previous listener, so repeated binds still leave a single lock.
                    disableRecycler(choiceRecycler);
                }
            } else if ("2".equals(category)) {
                // Each selected position is checked against this row in turn. A later selection
                // can repaint what an earlier one set, so the last matching branch decides the
                // row's look.
                List<Integer> positions = mAdapter.getMultiSelected();
                if (positions.size() > 0) {
                    for (int i = 0; i < positions.size(); i++) {
                        int pos = positions.get(i);
                        String s = OptionAnswerTypeEnum.fromCode(pos).getName();
                        //如果real_answer 包含了选中的选项则
                        if (real_answer.contains(s)) {
                            // Only for a partial answer, with fewer picks than correct answers.
                            // Example: correct names at codes 0 and 2, worker picked only 0. Row 1
                            // gets tag_two from the first loop and nothing else. Row 2 gets
                            // tag_two, then tag_one from the second loop. Row 0 gets tag_two, then
                            // rb_selected on tag_one below.
                            String[] real_answers = real_answer.split(",");
                            if (positions.size() < real_answers.length) {
                                if (!TextUtils.isEmpty(worker_answer)) {
                                    for (int j = 0; j < real_answers.length; j++) {
                                        String realAnsw = real_answers[j];
                                        // With two or more correct answers, every row differs from
                                        // at least one of their codes, so every row is first
                                        // painted tag_two and disabled. The next loop and the
                                        // selected check then repaint the correct rows.
                                        if (position != OptionAnswerTypeEnum.fromName(realAnsw).getCode()) {
                                            holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_two));
                                            holder.itemView.setEnabled(false);
                                        }
                                    }

                                    // Skips the correct answer currently being processed (s), so
                                    // only the other correct rows are turned back to tag_one here.
                                    for (int j = 0; j < real_answers.length; j++) {
                                        String realAnsw = real_answers[j];
                                        if (!realAnsw.equals(s)) {
                                            if (OptionAnswerTypeEnum.fromName(realAnsw).getCode() == position) {
                                                holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_one));
                                                holder.itemView.setEnabled(false);
                                            }
                                        }
                                    }
                                }
                            }
                            //优先刷选中
                            if (pos == position) {
                                holder.optionImage.setImageResource(R.drawable.rb_selected);
                                holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_one));
                            }
                        } else {//选中的选项不在正确答案中
                            //找出已经选中的进行错误标注
                            //再找出正确答案进行标注
                            if (position == pos) {
                                holder.optionImage.setImageResource(R.drawable.rb_wrong);
                                holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_two));
                            } else {
                                String[] real_answers = real_answer.split(",");
                                for (int j = 0; j < real_answers.length; j++) {
                                    String realAnsw = real_answers[j];
                                    if (OptionAnswerTypeEnum.fromName(realAnsw).getCode() == position) {
                                        holder.optionImage.setImageResource(R.drawable.rb_selected);
                                        holder.itemView.setBackgroundColor(getResources().getColor(R.color.tag_one));
                                    }
                                }
                            }
                            // The list is already locked by refreshChoiceUI. This call only
                            // replaces that lock with a new one.
                            disableRecycler(choiceRecycler);
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return mChoiceBeanList.size();
        }

        @NonNull
        @Override
        public ExamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item root carries no layout params. RecyclerView
            // then falls back to the layout manager's generateDefaultLayoutParams, set up in
            // initView.
            View view = View.inflate(getActivity(), R.layout.item_question, null);
            return new ExamViewHolder(view);
        }
    }

    /**
     * Static, and caches the badge, the text and the content image of one item_question row so
     * that binding does no lookups.
     */
    private static class ExamViewHolder extends RecyclerView.ViewHolder {
        private ImageView optionImage;
        private TextView optionText;
        private ImageView optionContentImage;
        public ExamViewHolder(@NonNull View itemView) {
            super(itemView);
            optionImage = itemView.findViewById(R.id.ivOptions);
            optionText = itemView.findViewById(R.id.tvOptionContent);
            optionContentImage = itemView.findViewById(R.id.ivOptionContent);
        }
    }

    /**
     * Must run before any refresh callback, since those write to these views and to mAdapter.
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

        mAdapter = new ExamAdapter();
        // Overridden so rows without their own params fill the list's width and wrap their height.
        RecyclerView.LayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        choiceRecycler.setLayoutManager(layoutManager);
        choiceRecycler.addItemDecoration(new SpacesItemDecoration(20));
        choiceRecycler.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question;
    }

    /**
     * The loading state stays until a refresh callback calls showContent.
     */
    @Override
    protected void init() {
        showLoading();
        initView();
    }

    /**
     * The base class's work runs first, then the question is requested. Without this, the fragment
     * stays in its loading state.
     */
    @Override
    public void lazyLoadData() {
        super.lazyLoadData();
        setDates();
    }

    //选择题
    @Override
    public void refreshChoiceUI(QuestionBean.ContentBean content) {
        // Handles categories "1" single choice, "2" multiple choice and "4" essay. Any other
        // category only hides the loading state and leaves the title unset.
        showContent();
        // Clearing first means a repeated callback replaces the options instead of adding a second
        // copy.
        if (mChoiceBeanList.size() > 0) {
            mChoiceBeanList.clear();
        }
        String titleImage = content.getTitle_image();
        if (TextUtils.isEmpty(titleImage)) {
            titleImg.setVisibility(View.GONE);
        } else {
            titleImg.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity).load(titleImage).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(titleImg);
            }
        }
        String content1 = content.getContent();
        content1 = HtmlStrUtil.toPlainText(content1);
        // The full-width "（）" becomes seven underscores, and every remaining "(" and ")" becomes
        // "___", including brackets around ordinary text. For example, "a(b)c" becomes
        // "a___b___c".
        content1 = content1.replaceAll("（）", "_______").replaceAll("[(]", "___").replaceAll("[)]", "___");
        String category = content.getCategory();
        if ("1".equals(category)) {
            // For index 0 this gives "1、 (单选题)\n" followed by the question text. The other
            // branches follow the same pattern with their own label.
            titleTv.setText(String.valueOf(index + 1).concat("、 (")
                    .concat("单选题").concat(")\n").concat(content1));
            choiceRecycler.setVisibility(View.VISIBLE);
            List<QuestionBean.ContentBean.OptionBean> option = content.getOption();
            String worker_answer = content.getWorker_answer();
            String real_answer = content.getReal_answer();
            for (int j = 0; j < option.size(); j ++) {
                QuestionBean.ContentBean.OptionBean optionBean = option.get(j);
                ChoiceBean choiceBean = new ChoiceBean();
                choiceBean.setTitle(optionBean.getTitle());
                choiceBean.setContent(optionBean.getContent());
                choiceBean.setImg(optionBean.getImage());
                choiceBean.setCategory(category);
                choiceBean.setReal_answer(real_answer);
                choiceBean.setWorker_answer(worker_answer);
                mChoiceBeanList.add(choiceBean);
            }
            mAdapter.setSelectMode(EasyAdapter.SelectMode.SINGLE_SELECT);
            // -1 marks "no answer" for onBindItem. Otherwise the worker's option name is turned
            // into a row position through the enum's code.
            if (TextUtils.isEmpty(worker_answer)) {
                mAdapter.setSelected(new int[]{-1});
            } else {
                mAdapter.setSelected(new int[]{
                        OptionAnswerTypeEnum.fromName(worker_answer).getCode()
                });
            }

            // The data and selection are in place before the refresh, so the first bind already
            // paints the marks. The lock right after stops any taps from changing the selection.
            mAdapter.notifyDataSetChanged();
            disableRecycler(choiceRecycler);
            mAdapter.setOnItemSingleSelectListener((position, isSelected) -> {
                int checkedPosition = mAdapter.getSingleSelected();
                String name = OptionAnswerTypeEnum.fromCode(checkedPosition).getName();
            });
        } else if ("2".equals(category)) {
            titleTv.setText(String.valueOf(index + 1).concat("、 (")
                    .concat("多选题").concat(")\n").concat(content1));
            choiceRecycler.setVisibility(View.VISIBLE);
            String worker_answer = content.getWorker_answer();
            String real_answer = content.getReal_answer();
            List<QuestionBean.ContentBean.OptionBean> option = content.getOption();
            for (int j = 0; j < option.size(); j ++) {
                QuestionBean.ContentBean.OptionBean optionBean = option.get(j);
                ChoiceBean choiceBean = new ChoiceBean();
                choiceBean.setTitle(optionBean.getTitle());
                choiceBean.setContent(optionBean.getContent());
                choiceBean.setImg(optionBean.getImage());
                choiceBean.setCategory(category);
                choiceBean.setReal_answer(real_answer);
                choiceBean.setWorker_answer(worker_answer);
                mChoiceBeanList.add(choiceBean);
            }
            mAdapter.setSelectMode(EasyAdapter.SelectMode.MULTI_SELECT);
            // A comma-separated answer is mapped name by name. For example, a two-name answer
            // gives a two-element position array for the multi selection. An empty answer sets no
            // selection here.
            if (!TextUtils.isEmpty(worker_answer)) {
                String[] split = worker_answer.split(",");
                int[] ints = new int[split.length];
                for (int j = 0; j < split.length; j++) {
                    ints[j] = OptionAnswerTypeEnum.fromName(split[j]).getCode();
                }
                mAdapter.setSelected(ints);
            }
            mAdapter.notifyDataSetChanged();
            disableRecycler(choiceRecycler);
            mAdapter.setOnItemMultiSelectListener((operation, position, isSelected) -> {
                List<Integer> integers = mAdapter.getMultiSelected();
                if (integers.size() > 0) {
                    String s = "";
                    for (int i = 0; i < integers.size(); i++) {
                        s += OptionAnswerTypeEnum.fromCode(integers.get(i)).getName();
                        if (i == integers.size() - 1) {
                            s += "";
                        } else {
                            s += ",";
                        }
                    }
                }
            });
        } else if ("4".equals(category)) {
            titleTv.setText(String.valueOf(index + 1).concat("、 (")
                    .concat("问答题").concat(")\n").concat(content1));
            // Shows the worker's text. With focus turned off, the field cannot be focused and no
            // keyboard opens.
            answersLayout.setVisibility(View.VISIBLE);
            String worker_answer = content.getWorker_answer();
            String real_answer = content.getReal_answer();
            answersEditText.setText(worker_answer);
            answersEditText.setFocusableInTouchMode(false);
            answersEditText.setFocusable(false);
        }
    }

    /**
     * Builds the numbered fill-in title and one read-only input row per blank. Each row is shaded
     * right or wrong against the matching comma-separated real answer, and the full answer list is
     * shown when any blank is wrong. real_answer must be non-null, because it is split before any
     * check.
     */
    @Override
    public void refreshFillUI(FillBean.ContentBean content) {
        showContent();
        String titleImage = content.getTitle_image();
        if (TextUtils.isEmpty(titleImage)) {
            titleImg.setVisibility(View.GONE);
        } else {
            titleImg.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity).load(titleImage).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(titleImg);
            }
        }
        String content1 = content.getContent();
        content1 = HtmlStrUtil.toPlainText(content1);
        llFill.setVisibility(View.VISIBLE);
        List<String> option = content.getOption();
        String worker_answer = content.getWorker_answer();
        String real_answer = content.getReal_answer();
        String[] real_answers = real_answer.split(",");
        // Removes rows from an earlier call so repeated callbacks do not stack answer rows.
        llTemp.removeAllViews();
        //根据option 选项的多少，展示相应的item
        //首先给出旧（）的内容
        if (option != null && option.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // Each blank j is rebuilt as the j-th '_'-separated piece followed by "___<j+1>___",
            // and any text after the last used piece is kept. For "AB_CD" with two options this
            // gives "AB___1___CD___2___". A run of underscores or a bracket pair counts as one
            // blank, and a blank without a matching piece gets empty text before it.
            String[] strings = content1.split("_+|（\\s*）|\\(\\s*\\)");
            for (int j = 0; j < option.size(); j++) {
                stringBuilder.append(j < strings.length ? strings[j] : "").append("___").append(j + 1).append("___");
            }
            // Extra pieces after the last blank are joined back with "___" between them. Example:
            // "A_B_C" with one option gives strings A, B, C, and the result is "A___1___B___C".
            for (int j = option.size(); j < strings.length; j++) {
                stringBuilder.append(j > option.size() ? "___" : "").append(strings[j]);
            }
            content1 = stringBuilder.toString();
            //然后给出答题区域
            for (int j = 0; j < option.size(); j++) {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                ViewGroup.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                ((LinearLayout.LayoutParams) params2).setMargins(0, 60, 0, 0);
                linearLayout.setLayoutParams(params2);
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                        , ViewGroup.LayoutParams.MATCH_PARENT, 0.1f);
                textView.setLayoutParams(params);
                textView.setTextSize(13);
                textView.setTextColor(getResources().getColor(R.color.text_black));
                textView.setText(String.valueOf(j + 1).concat("、"));
                EditText editText = new EditText(getActivity());
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0
                        , ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                editText.setLayoutParams(params1);
                editText.setTextSize(13);
                editText.setTextColor(getResources().getColor(R.color.text_black));
                if (!TextUtils.isEmpty(worker_answer)) {
                    // The -1 limit keeps trailing empty parts, so "x," yields "x" and "". An empty
                    // last blank still has its slot. Both answer strings need at least as many
                    // parts as there are options.
                    String[] worker_answers = worker_answer.split(",", -1);
                    String worker_ans = worker_answers[j];
                    editText.setText(worker_ans);
                    // Exact, case-sensitive string equality. Any difference, including spaces,
                    // counts as wrong.
                    if (real_answers[j].equals(worker_ans)) {
                        editText.setBackground(getResources().getDrawable(R.drawable.edit_color_right));
                    } else {
                        editText.setBackground(getResources().getDrawable(R.drawable.edit_color_wrong));
                        // Any wrong blank reveals every correct answer. Example: real answer "a,b"
                        // shows "1、a\n2、b\n". Later wrong blanks rebuild the same text.
                        flFillResult.setVisibility(View.VISIBLE);
                        StringBuilder ralAnswer = new StringBuilder();
                        for (int k = 0; k < real_answers.length; k++) {
                            ralAnswer.append(k + 1).append("、").append(real_answers[k]).append("\n");
                        }
                        tvFillResult.setText(ralAnswer.toString());
                    }
                }
                // Disabled whether the worker answered or not, so the rows are for display only.
                editText.setEnabled(false);
                linearLayout.addView(textView);
                linearLayout.addView(editText);
                llTemp.addView(linearLayout);
            }
        }
        // The numbered "___n___" markers contain no brackets and are left alone. With options
        // present, bracket pairs were already consumed by the split, so only stray brackets are
        // replaced here.
        content1 = content1.replaceAll("（）", "_______").replaceAll("[(]", "___").replaceAll("[)]", "___");
        fillTitle.setText(String.valueOf(index + 1).concat("、 (")
                .concat("填空题").concat(")\n").concat(content1));
        llTitle.setVisibility(View.GONE);
    }

    /**
     * Marks the true/false answer through the radio buttons' drawables only. When answered, the
     * button for the real answer always gets rb_selected, and a wrong pick gets rb_wrong. With no
     * worker answer, both buttons keep their default look.
     */
    @Override
    public void refreshJudgeUI(JudgeBean.ContentBean content) {
        showContent();
        String titleImage = content.getTitle_image();
        if (TextUtils.isEmpty(titleImage)) {
            titleImg.setVisibility(View.GONE);
        } else {
            titleImg.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity).load(titleImage).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(titleImg);
            }
        }
        String content1 = content.getContent();
        content1 = HtmlStrUtil.toPlainText(content1);
        content1 = content1.replaceAll("（）", "_______").replaceAll("[(]", "___").replaceAll("[)]", "___");
        titleTv.setText(String.valueOf(index + 1).concat("、 (")
                .concat("判断题").concat(")\n").concat(content1));
        choiceRecycler.setVisibility(View.GONE);
        judgeRg.setVisibility(View.VISIBLE);

        String real_answer = content.getReal_answer();
        String worker_answer = content.getWorker_answer();
        RadioButton rbCorrect = (RadioButton) judgeRg.findViewById(R.id.correctRb);
        RadioButton rbWrong = (RadioButton) judgeRg.findViewById(R.id.wrongRb);
        // Example: real "正确", worker "错误". correctRb shows rb_selected and wrongRb shows rb_wrong.
        // A real answer other than these two strings paints nothing.
        if (!TextUtils.isEmpty(worker_answer)) {
            if ("正确".equals(real_answer)) {
                if ("正确".equals(worker_answer)) {
                    rbCorrect.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                } else if ("错误".equals(worker_answer)) {
                    rbCorrect.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                    rbWrong.setButtonDrawable(getResources().getDrawable(R.drawable.rb_wrong));
                }
            } else if ("错误".equals(real_answer)) {
                if ("正确".equals(worker_answer)) {
                    rbCorrect.setButtonDrawable(getResources().getDrawable(R.drawable.rb_wrong));
                    rbWrong.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                } else if ("错误".equals(worker_answer)) {
                    rbWrong.setButtonDrawable(getResources().getDrawable(R.drawable.rb_selected));
                }
            }
        }
        // Runs after marking, and even when there is no answer, so the group can never be checked
        // by the user.
        disableRadioGroup(judgeRg);
    }
}
