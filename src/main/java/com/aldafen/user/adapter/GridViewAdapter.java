/*
 * Backs a grid of question numbers in which each cell's background shows that question's result.
 * Cell i shows questions.get(i) and reads character i of the answers string. Cells are recycled
 * through a ViewHolder kept in the view's tag, so findViewById runs only when a cell is first
 * inflated.
 */
package com.aldafen.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldafen.user.R;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> questions;
    /**
     * Holds one character per question, in question order; it must be at least as long as
     * questions, or charAt throws StringIndexOutOfBoundsException.
     */
    private String answers;
    char correctMark = '1';
    char wrongMark = '2';
    char blankMark = '0';

    public GridViewAdapter() {
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_question, viewGroup, false);
            holder = new ViewHolder();
            holder.questionNo = convertView.findViewById(R.id.questionNO);
            holder.background = convertView.findViewById(R.id.gridBackground);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.questionNo.setText(questions.get(i));

        // Example: answers "120" gives oval1, then oval5, then resource 0. Resource 0 clears any
        // background left on a recycled cell, so the blank mark '0' and any other character look
        // the same.
        if (answers.charAt(i) == correctMark) {
            holder.background.setBackgroundResource(R.drawable.oval1);
        } else if (answers.charAt(i) == wrongMark) {
            holder.background.setBackgroundResource(R.drawable.oval5);
        } else {
            holder.background.setBackgroundResource(0);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView questionNo;
        LinearLayout background;
    }

    /**
     * The questions list is stored, not copied, so changes the caller makes to it show on the next
     * getView.
     */
    public GridViewAdapter (Context context, ArrayList<String> questions, String answers) {
        this.context = context;
        this.questions = questions;
        this.answers = answers;
    }
}
