/*
 * Binds test records into rows that show name, date, score and pass state, and tallies each
 * record's answer marks while binding. The tallies are written into four string lists at the row's
 * position, and callers read them through the getters, which return the lists themselves rather
 * than copies. A row that has not been bound yet holds empty strings at its index.
 */
package com.aldafen.user.adapter;

import android.content.Context;

import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.user.R;
import com.aldafen.user.bean.MyTestBean;
import com.aldafen.user.presenter.MyTestPresenter;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(presenter = MyTestPresenter.class)
public class MyTestAdapter extends BaseRecyclerAdapter<MyTestBean.ContentBean> {

    // 正确数，错误数，空缺数，对错字符列表
    private List<String> blankNo = new ArrayList<>();
    /**
     * These four lists grow in step. Index k holds the results of row k.
     */
    private List<String> correctNo = new ArrayList<>();
    private List<String> wrongNo = new ArrayList<>();
    private List<String> trueBeans = new ArrayList<>();

    public MyTestAdapter(Context context, List<MyTestBean.ContentBean> datas, int layoutId) {
        super(context, datas, layoutId);

    }

    public List<String> getBlankNo() {
        return blankNo;
    }

    public List<String> getCorrectNo() {
        return correctNo;
    }

    public List<String> getTrueBeans() {
        return trueBeans;
    }

    public List<String> getWrongNo() {
        return wrongNo;
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, MyTestBean.ContentBean item, int position) {

        int blank = 0;
        int correct = 0;
        int wrong = 0;
        String sTrueBeans = "";

        // Reads the first total marks: "1" counts as correct, "2" as wrong and anything else as
        // blank, and the marks are joined in order. For example, marks 1, 1, 2, 0 give correct 2,
        // wrong 1, blank 1 and the string "1120". With a null or empty mark list, every count
        // stays 0 and the string stays empty. A non-empty list must hold at least total entries,
        // and total must parse as an int.
        for (int i = 0; i < Integer.parseInt(item.getTotal()); i++) {
            List<MyTestBean.ContentBean.TrueBean> trueBeans = item.getTrueBeans();
            if (trueBeans != null && trueBeans.size() > 0) {
                String trueBean = trueBeans.get(i).getIs_true();
                sTrueBeans += trueBean;
                if ("1".equals(trueBean)) {
                    correct++;
                } else if ("2".equals(trueBean)) {
                    wrong++;
                } else {
                    blank++;
                }
            }
        }

        // Pads all four lists with empty strings up to this position so that set stays in range;
        // for example, size 2 and position 4 add indexes 2, 3 and 4.
        for (int k = blankNo.size(); k <= position; k++) {
            blankNo.add("");
            correctNo.add("");
            wrongNo.add("");
            trueBeans.add("");
        }
        blankNo.set(position, Integer.toString(blank));
        correctNo.set(position, Integer.toString(correct));
        wrongNo.set(position, Integer.toString(wrong));
        trueBeans.set(position, sTrueBeans);

        holder.setText2(R.id.TestName, item.getName());
        holder.setText2(R.id.TestDate, item.getDate());
        // The score is set before the switch so that pass code "0" can overwrite it with the
        // grading-in-progress label. Code "1" shows pass in blue, "2" shows fail in red, and any
        // other code leaves TestPass as it was; getPass must not be null, or the switch throws
        // NullPointerException.
        holder.setText2(R.id.TestScore, item.getAchievement());
        switch (item.getPass()) {
            case "0":
                holder.setText2(R.id.TestScore, "批卷中");
                holder.setText2(R.id.TestPass, "批卷中");
                break;
            case "1":
                holder.setText2(R.id.TestPass, "通过");
                holder.setTextColor2(R.id.TestPass, context.getResources().getColor(R.color.text_blue));
                break;
            case "2":
                holder.setText2(R.id.TestPass, "未通过");
                holder.setTextColor2(R.id.TestPass, context.getResources().getColor(R.color.text_red));
                break;
            default:
                break;
        }
    }
}
