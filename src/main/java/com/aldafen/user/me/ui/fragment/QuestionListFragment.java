/*
 * Answer-sheet grid shown in the host's question_main_container. It reads the question context
 * from its arguments, shows the counts and title, and lists one cell per question from 1 to size.
 * Tapping a cell replaces this fragment with a new QuestionFragment for that number, which then
 * requests the question, so the list and question fragments take turns in the same container.
 */
package com.aldafen.user.me.ui.fragment;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aldafen.library.base.BaseMvpFragment;
import com.aldafen.user.R;
import com.aldafen.user.adapter.GridViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 答题-->试卷预览
 */
public class QuestionListFragment extends BaseMvpFragment {
    private TextView correctQ;
    private TextView wrongQ;
    private TextView selQ;
    private TextView totalQ;
    private GridView questionGrid;
    private GridViewAdapter gridAdapter;
    private String Qsort,Qsize,Qname,Qpass,question_id,trueBeans;
    private String correctSel,wrongSel,Qclear;
    private List<String> willPassQ,willFinishQ;

    private ArrayList<String> gridData = null;

    @Override
    public int getLayoutId() {
        // Shares the layout of QuestionListActivity, so the same view ids are found here.
        return R.layout.activity_question_list;
    }

    @Override
    protected void init() {
        showContent();
        // initData fills the fields initView reads; in the other order parseInt would see a null
        // size and throw.
        initData();
        initView();
        willPassQ = new ArrayList<>();
        willFinishQ = new ArrayList<>();
    }

    private void initData(){
        if (getArguments() != null){
            question_id = getArguments().getString("id");
            Qpass = getArguments().getString("pass");
            Qsort = getArguments().getString("sort");
            Qclear = getArguments().getString("clear");
            Qsize = getArguments().getString("size");
            Qname = getArguments().getString("name");
            correctSel = getArguments().getString("isCorrect");
            wrongSel = getArguments().getString("isWrong");
            trueBeans = getArguments().getString("trueBeans");
        }
    }

    private void initView(){
        // Back finishes the host activity; requireNonNull throws if the fragment is detached.
        findViewById(R.id.ivBack).setOnClickListener(view -> Objects.requireNonNull(getActivity()).finish());
        correctQ = (TextView)findViewById(R.id.correctQ);
        wrongQ = (TextView)findViewById(R.id.wrongQ);
        selQ = (TextView)findViewById(R.id.selQ);
        totalQ = (TextView)findViewById(R.id.totalQ);
        selQ.setText(Qsort);
        totalQ.setText(Qsize);
        correctQ.setText(correctSel);
        wrongQ.setText(wrongSel);
        ((TextView)findViewById(R.id.tvTitle)).setText(Qname);
        questionGrid = (GridView)findViewById(R.id.QuestionList);

        gridData = new ArrayList<String>();
        // Size "12" yields cells "1" to "12"; a null or non-numeric size throws
        // NumberFormatException.
        for (int i = 1;i<=Integer.parseInt(Qsize);i++)
        {
            gridData.add(Integer.toString(i));
        }
        gridAdapter = new GridViewAdapter(getActivity(),gridData,trueBeans);
        questionGrid.setAdapter(gridAdapter);
        questionGrid.setOnItemClickListener((adapterView, view, i, l) -> {
            // Position i is zero-based, so the first cell selects question "1".
            Qsort = Integer.toString(i+1);
            selQ.setText(Qsort);
            // isBlank is not put in this bundle, so the new QuestionFragment's NoBlank is null.
            Bundle bundle = new Bundle();
            bundle.putString("id", question_id);
            bundle.putString("pass", Qpass);
            bundle.putString("sort", Qsort);
            bundle.putString("clear", Qclear);
            bundle.putString("size", Qsize);
            bundle.putString("name", Qname);
            bundle.putString("isCorrect", correctSel);
            bundle.putString("isWrong", wrongSel);
            bundle.putString("trueBeans", trueBeans);
            Fragment fragment = new QuestionFragment();
            fragment.setArguments(bundle);
            // Skipped when no FragmentManager is attached; otherwise the chosen question replaces
            // this grid.
            if (getFragmentManager()!=null) {
                getFragmentManager().beginTransaction().replace(R.id.question_main_container, fragment, null).commit();
            }
        });
    }
}
