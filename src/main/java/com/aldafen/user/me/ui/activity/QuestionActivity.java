/*
 * Hosts an exam question screen. initData copies the question extras out of the launching Intent
 * and hands them to a QuestionFragment placed in question_main_container, as a Bundle under the
 * same keys. The extras are the exam id, pass, sort number, clear, size, name, the
 * correct/wrong/blank counts and trueBeans. loadSuccess, the IQuestionView callback, fills the
 * header counters and title from those fields. It takes the question text, image, type label and
 * option list from the returned QuestionBean. The summary button opens QuestionListActivity with
 * the same extras, and Glide loads are paused and resumed with the activity's lifecycle.
 */
package com.aldafen.user.me.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.superLei.aoparms.AopArms;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.user.R;
import com.aldafen.user.adapter.OptionAdapter;
import com.aldafen.user.bean.QuestionBean;
import com.aldafen.user.me.ui.fragment.QuestionFragment;
import com.aldafen.user.presenter.QuestionPresenter;
import com.aldafen.user.v.IQuestionView;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(presenter = QuestionPresenter.class)
public class QuestionActivity extends BaseMvpActivity implements IQuestionView {
    private TextView correctQ;
    private TextView wrongQ;
    private TextView selQ;
    private TextView totalQ;
    private TextView problemID;
    private TextView content;
    private TextView category;
    /**
     * Question context read from the Intent; all stay null if it carries no "id" extra, and they
     * are forwarded unchanged to the fragment and to the list screen.
     */
    private String Qname,Qsort,Qsize,Qpass,Qclear,Qid;
    /**
     * Answer counts shown in the header (NoCorrect, NoIncorrect) plus NoBlank and trueBeans, which
     * are only passed on; like the fields above they are kept as strings exactly as received.
     */
    private String NoCorrect,NoIncorrect,NoBlank,trueBeans;
    private ImageView titleImage;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private OptionAdapter optionAdapter;
    private LinearLayout listBtn;
    private List<QuestionBean> questionBeans;
    /**
     * realAnswer and workerAnswer are set on each loadSuccess from the question content and passed
     * into the OptionAdapter together with the options.
     */
    private String realAnswer;
    private String workerAnswer;
    /**
     * Shared request options: crop to fill the ImageView and load ahead of lower-priority
     * requests.
     */
    private RequestOptions mGlideOptions = new RequestOptions()
            .centerCrop()
            .priority(Priority.HIGH);
    @PresenterVariable
    QuestionPresenter questionPresenter;

    @Override
    protected int getContentView() {
        return R.layout.question_main;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // showContent comes from the base activity; initData then builds and attaches the fragment
        // that requests and shows the question.
        showContent();
        initData();

    }

    @Override
    public void loadSuccess(QuestionBean questionBean) {
        selQ.setText(Qsort);
        totalQ.setText(Qsize);
        correctQ.setText(NoCorrect);
        wrongQ.setText(NoIncorrect);
        // The title TextView is looked up here rather than bound with the other views.
        mTvTitle = (TextView)findViewById(R.id.tvTitle);
        mTvTitle.setText(Qname);
        problemID.setText( questionBean.getContent().getSort());
        content.setText(questionBean.getContent().getSubContent());
        realAnswer = questionBean.getContent().getReal_answer();
        workerAnswer = questionBean.getContent().getWorker_answer();
        // Glide refuses to start a load for a destroyed activity, so a response arriving after the
        // screen closed would otherwise throw.
        if (!QuestionActivity.this.isDestroyed()) {
            // Target size is 192x108 pixels (16:9); default_icon shows while loading and when the
            // load fails.
            Glide.with(this).load(questionBean.getContent().getTitle_image())
                    .apply(mGlideOptions)
                    .override(192,108)
                    .placeholder(R.drawable.default_icon).error(R.drawable.default_icon)
                    .into(titleImage);
        }
        // Maps the category code to its label: 1 single choice, 2 multiple choice, 3 true/false, 4
        // question and answer, 5 fill in the blank. Any other code leaves the label as it was, and
        // a null code throws NullPointerException because a switch on a String dereferences it.
        switch (questionBean.getContent().getCategory())
        {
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
        // A fresh adapter is created per loaded question, replacing the previous one in the
        // RecyclerView.
        optionAdapter = new OptionAdapter(this,questionBean.getContent().getOption(),R.layout.item_options,realAnswer,workerAnswer);
        mRecyclerView.setAdapter(optionAdapter);
    }

    @Override
    public void loadFail(String msg) {
        //数据加载失败的回调。
    }

    /**
     * Runs once from init. The Bundle below uses the same keys as the Intent extras, so
     * QuestionFragment reads them back under identical names.
     */
    private void initData(){
        questionBeans = new ArrayList<>();
        Intent intent = getIntent();
        // Without an "id" extra nothing is read and every field stays null; the Bundle and
        // fragment are still created, carrying null values.
        if (intent.hasExtra("id")){
            Qid = intent.getStringExtra("id");
            Qpass = intent.getStringExtra("pass");
            Qsort = intent.getStringExtra("sort");
            Qclear = intent.getStringExtra("clear");
            Qsize = intent.getStringExtra("size");
            Qname = intent.getStringExtra("name");
            NoBlank = intent.getStringExtra("isBlank");
            NoCorrect = intent.getStringExtra("isCorrect");
            NoIncorrect = intent.getStringExtra("isWrong");
            trueBeans = intent.getStringExtra("trueBeans");
        }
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
        Fragment fragment = new QuestionFragment();
        fragment.setArguments(bundle);
        // replace removes whatever fragment already sits in question_main_container; commit
        // schedules the transaction rather than running it immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.question_main_container, fragment, null).commit();
    }
    /**
     * Binds the header, question and option views and wires the back and summary buttons.
     */
    private void initView()
    {
        findViewById(R.id.ivBack).setOnClickListener(view -> QuestionActivity.this.finish());
        correctQ = (TextView)findViewById(R.id.correctQ);
        wrongQ = (TextView)findViewById(R.id.wrongQ);
        selQ = (TextView)findViewById(R.id.selQ);
        totalQ = (TextView)findViewById(R.id.totalQ);
        problemID = (TextView)findViewById(R.id.Qid);
        content = (TextView)findViewById(R.id.QContent);
        category = (TextView)findViewById(R.id.QType);
        titleImage = (ImageView)findViewById(R.id.TitleImage);
        listBtn = (LinearLayout)findViewById(R.id.questionSummary);
        // Opens the question list with the same extras except isBlank; the list screen parses
        // "size" as an integer to build its grid.
        listBtn.setOnClickListener(view -> {
            Intent intent = new Intent(QuestionActivity.this,QuestionListActivity.class);
            intent.putExtra("id",Qid);
            intent.putExtra("pass",Qpass);
            intent.putExtra("sort",Qsort);
            intent.putExtra("clear",Qclear);
            intent.putExtra("size",Qsize);
            intent.putExtra("name",Qname);
            intent.putExtra("isCorrect",NoCorrect);
            intent.putExtra("isWrong",NoIncorrect);
            intent.putExtra("trueBeans",trueBeans);
            startActivity(intent);
        });
        //OptionRecyclerView
        mRecyclerView = findViewById(R.id.QOptionRecyclerView);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(AopArms.a());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses this activity's Glide requests while it is not in the foreground; onResume
        // restarts them.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }
}
