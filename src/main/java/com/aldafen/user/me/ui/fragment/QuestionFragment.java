/*
 * Shows one exam question inside the host activity's question_main_container. init reads the
 * question context from the fragment arguments and binds the views. It then asks QuestionPresenter
 * for the question identified by id, pass, sort and clear, and the answer comes back through
 * loadSuccess or loadFail from IQuestionView. loadSuccess fills the header from the arguments and
 * the question text, image, type and options from the returned bean. The summary button swaps this
 * fragment for a QuestionListFragment in the same container, whose grid swaps a new
 * QuestionFragment back in, so the two alternate in one slot.
 */
package com.aldafen.user.me.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.aldafen.library.base.BaseMvpFragment;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.user.R;
import com.aldafen.user.adapter.OptionAdapter;
import com.aldafen.user.bean.QuestionBean;
import com.aldafen.user.presenter.QuestionPresenter;
import com.aldafen.user.v.IQuestionView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 我的考试-->试题界面
 */
@CreatePresenter(presenter = QuestionPresenter.class)
public class QuestionFragment extends BaseMvpFragment implements IQuestionView {
    private TextView correctQ;
    private TextView wrongQ;
    private TextView selQ;
    private TextView totalQ;
    private TextView problemID;
    private TextView content;
    private TextView category;
    private String Qname, Qsort, Qsize, Qpass, Qclear, Qid;
    private String NoCorrect, NoIncorrect, NoBlank, trueBeans;
    private ImageView titleImage;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private OptionAdapter optionAdapter;
    private LinearLayout listBtn;
    private List<QuestionBean> questionBeans;
    private String realAnswer;
    private String workerAnswer;
    private RequestOptions mGlideOptions = new RequestOptions()
            .centerCrop()
            .priority(Priority.HIGH);

    @PresenterVariable
    QuestionPresenter questionPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mytest_question;
    }

    @Override
    protected void init() {
        showContent();
        initData();
        initView();
        // Views are bound first so loadSuccess finds its TextViews and RecyclerView ready; with
        // null arguments the request still goes out with null values.
        questionPresenter.submitQuestion(Qid, Qpass, Qsort, Qclear);
    }

    private void initData() {
        questionBeans = new ArrayList<>();
        // Arguments are read once per fragment instance; choosing another question from the list
        // creates a new fragment rather than reloading this one.
        if (getArguments() != null) {
            Qid = getArguments().getString("id");
            Qpass = getArguments().getString("pass");
            Qsort = getArguments().getString("sort");
            Qclear = getArguments().getString("clear");
            Qsize = getArguments().getString("size");
            Qname = getArguments().getString("name");
            NoBlank = getArguments().getString("isBlank");
            NoCorrect = getArguments().getString("isCorrect");
            NoIncorrect = getArguments().getString("isWrong");
            trueBeans = getArguments().getString("trueBeans");
        }
    }

    private void initView() {
        // Back closes the whole host activity, not just this fragment; requireNonNull throws if
        // the fragment is already detached.
        findViewById(R.id.ivBack).setOnClickListener(view -> Objects.requireNonNull(getActivity()).finish());
        correctQ = (TextView) findViewById(R.id.correctQ);
        wrongQ = (TextView) findViewById(R.id.wrongQ);
        selQ = (TextView) findViewById(R.id.selQ);
        totalQ = (TextView) findViewById(R.id.totalQ);
        problemID = (TextView) findViewById(R.id.Qid);
        content = (TextView) findViewById(R.id.QContent);
        category = (TextView) findViewById(R.id.QType);
        titleImage = (ImageView) findViewById(R.id.TitleImage);
        listBtn = (LinearLayout) findViewById(R.id.questionSummary);
        listBtn.setOnClickListener(view -> {
            // Forwards every argument, including isBlank, to the list under the same keys.
            Bundle bundle = new Bundle();
            bundle.putString("id", Qid);
            bundle.putString("pass", Qpass);
            bundle.putString("sort", Qsort);
            bundle.putString("clear", Qclear);
            bundle.putString("size", Qsize);
            bundle.putString("name", Qname);
            bundle.putString("isBlank", NoBlank);
            bundle.putString("isCorrect", NoCorrect);
            bundle.putString("isWrong", NoIncorrect);
            bundle.putString("trueBeans", trueBeans);
            Fragment fragment = new QuestionListFragment();
            fragment.setArguments(bundle);
            // getFragmentManager returns null when the fragment is not attached, so the swap is
            // skipped then instead of throwing.
            if (getFragmentManager()!=null) {
                // Replaces this fragment in the host's container; that id must exist in the host
                // layout, as it does in QuestionActivity's.
                getFragmentManager().beginTransaction().replace(R.id.question_main_container, fragment, null).commit();
            }
        });
        //OptionRecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.QOptionRecyclerView);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void loadSuccess(QuestionBean questionBean) {
        // Header counts are the ones passed in as arguments, not recomputed from the loaded
        // question.
        selQ.setText(Qsort);
        totalQ.setText(Qsize);
        correctQ.setText(NoCorrect);
        wrongQ.setText(NoIncorrect);
        // tvTitle is looked up here, not in initView.
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvTitle.setText(Qname);
        problemID.setText(questionBean.getContent().getSort());
        content.setText(questionBean.getContent().getSubContent());
        realAnswer = questionBean.getContent().getReal_answer();
        workerAnswer = questionBean.getContent().getWorker_answer();
        // The response may arrive after the fragment has left its activity or the activity is
        // destroyed; Glide throws on a destroyed activity, so the image is skipped in both cases.
        FragmentActivity activity = getActivity();
        if (activity!=null && !activity.isDestroyed()) {
            // Loads at 192x108 pixels with default_icon as placeholder and on error; the request
            // is tied to the activity's lifecycle, not the fragment's.
            Glide.with(activity).load(questionBean.getContent().getTitle_image())
                    .apply(mGlideOptions)
                    .override(192, 108)
                    .placeholder(R.drawable.default_icon).error(R.drawable.default_icon)
                    .into(titleImage);
        }
        // Same code-to-label mapping as the activity: 1 single choice, 2 multiple choice, 3
        // true/false, 4 question and answer, 5 fill in the blank. Other codes leave the label
        // unchanged, and a null code throws NullPointerException.
        switch (questionBean.getContent().getCategory()) {
            case "1":
                category.setText("单选题");
                break;
            case "2":
                category.setText("多选题");
                break;
            case "3":
                category.setText("判断题");
                break;
            case "4":
                category.setText("问答题");
                break;
            case "5":
                category.setText("填空题");
                break;
        }
        // A new adapter per load carries the options together with the correct and the given
        // answers.
        optionAdapter = new OptionAdapter(getActivity(), questionBean.getContent().getOption(), R.layout.item_options, realAnswer, workerAnswer);
        mRecyclerView.setAdapter(optionAdapter);
    }

    @Override
    public void loadFail(String msg) {
        //数据加载失败的回调。
    }
}
