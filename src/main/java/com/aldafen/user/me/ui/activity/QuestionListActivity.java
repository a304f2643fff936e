/*
 * Shows an answer-sheet grid for an exam: the question count from the "size" extra becomes cells
 * numbered 1 to size. Tapping a cell opens QuestionActivity for that number with the rest of the
 * extras passed through. The header counters and title are filled straight from the Intent
 * strings.
 */
package com.aldafen.user.me.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.user.R;
import com.aldafen.user.adapter.GridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuestionListActivity extends BaseMvpActivity {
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
    protected int getContentView() {
        return R.layout.activity_question_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        // initData must run before initView, which reads Qsize, Qsort and the counts it sets.
        initData();
        initView();
        willPassQ = new ArrayList<String>();
        willFinishQ = new ArrayList<String>();
    }

    private void initData(){
        Intent intent = getIntent();
        // Without an "id" extra all fields stay null, and the Integer.parseInt in initView then
        // throws NumberFormatException.
        if (intent.hasExtra("id")){
            question_id = intent.getStringExtra("id");
            Qsize = intent.getStringExtra("size");
            Qpass = intent.getStringExtra("pass");
            Qclear = intent.getStringExtra("clear");
            Qname = intent.getStringExtra("name");
            correctSel = intent.getStringExtra("isCorrect");
            wrongSel = intent.getStringExtra("isWrong");
            trueBeans = intent.getStringExtra("trueBeans");
            Qsort = intent.getStringExtra("sort");
        }
    }

    private void initView(){
        correctQ = (TextView)findViewById(R.id.correctQ);
        wrongQ = (TextView)findViewById(R.id.wrongQ);
        selQ = (TextView)findViewById(R.id.selQ);
        totalQ = (TextView)findViewById(R.id.totalQ);
        selQ.setText(Qsort);
        totalQ.setText(Qsize);
        correctQ.setText(correctSel);
        wrongQ.setText(wrongSel);
        ((TextView)findViewById(R.id.tvTitle)).setText(Qname);
        findViewById(R.id.ivBack).setOnClickListener(view -> QuestionListActivity.this.finish());
        questionGrid = (GridView)findViewById(R.id.QuestionList);

        gridData = new ArrayList<String>();
        // Size "20" gives labels "1" to "20"; "0" gives an empty grid, and a non-numeric or null
        // size throws NumberFormatException.
        for (int i = 1;i<=Integer.parseInt(Qsize);i++)
        {
            gridData.add(Integer.toString(i));
        }
        gridAdapter = new GridViewAdapter(QuestionListActivity.this,gridData,trueBeans);
        questionGrid.setAdapter(gridAdapter);
        questionGrid.setOnItemClickListener((adapterView, view, i, l) -> {
            // Grid positions start at 0, so tapping the fifth cell (i = 4) selects question "5";
            // the header updates before the new screen starts.
            Qsort = Integer.toString(i+1);
            selQ.setText(Qsort);
            // Starts a new QuestionActivity on top without finishing this one; isBlank is not
            // forwarded, so its NoBlank stays null.
            Intent intent = new Intent(QuestionListActivity.this,QuestionActivity.class);
            intent.putExtra("id", question_id);
            intent.putExtra("pass", Qpass);
            intent.putExtra("sort", Qsort);
            intent.putExtra("clear", Qclear);
            intent.putExtra("size", Qsize);
            intent.putExtra("name", Qname);
            intent.putExtra("isCorrect", correctSel);
            intent.putExtra("isWrong", wrongSel);
            intent.putExtra("trueBeans", trueBeans);
            startActivity(intent);
        });
    }
}
