/*
 * Binds the answer options of one question into rows and marks them against a user answer and a
 * correct answer given at construction. The user's choice takes precedence: an option the user
 * chose gets blue text and the selected icon, and an option that is correct but not chosen gets
 * red text and the wrong icon. Any other option keeps black text and its normal icon. Each row
 * also loads the option's image with Glide, with a default icon as both placeholder and error
 * image.
 */
package com.aldafen.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.user.R;
import com.aldafen.user.bean.QuestionBean;

import java.util.List;

public class OptionAdapter extends BaseRecyclerAdapter<QuestionBean.ContentBean.OptionBean> {

    /**
     * Both answer strings must be non-null, since every bind calls equals or contains on them.
     */
    private String userAnswer;
    private String correctAnswer;
    /**
     * Built once per adapter and reused for every row.
     */
    private RequestOptions requestOptions;

    public OptionAdapter(Context context, List<QuestionBean.ContentBean.OptionBean> beans, int layoutId,
                         String userAnswer, String correctAnswer) {
        super(context, beans, layoutId);
        requestOptions = new RequestOptions().centerCrop().priority(Priority.HIGH);
        this.userAnswer = userAnswer;
        this.correctAnswer = correctAnswer;
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, QuestionBean.ContentBean.OptionBean item, int position) {

        // A reused row first gets back the layout's black text.
        holder.setTextColor2(R.id.OptionContent, context.getResources().getColor(R.color.text_black));

        // Options without choice content are matched by exact title and show the title itself as
        // their text. Only the normal icon depends on position: the first row gets rb_a_normal and
        // every later row gets rb_b_normal. Example: if the user picked the second title and the
        // first is correct, row 0 turns red with rb_wrong and row 1 turns blue with rb_selected.
        if (item.getChoiceContent() == null) {
            if (position == 0) {
                if (userAnswer.equals(item.getTitle())) {
                    holder.setTextColor2(R.id.OptionContent, context.getResources().getColor(R.color.text_blue));
                    holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_selected);
                } else if (correctAnswer.equals(item.getTitle())) {
                    holder.setTextColor2(R.id.OptionContent, context.getResources().getColor(R.color.text_red));
                    holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_wrong);
                } else {
                    holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_a_normal);
                }
            } else {
                if (userAnswer.equals(item.getTitle())) {
                    holder.setTextColor2(R.id.OptionContent, context.getResources().getColor(R.color.text_blue));
                    holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_selected);
                } else if (correctAnswer.equals(item.getTitle())) {
                    holder.setTextColor2(R.id.OptionContent, context.getResources().getColor(R.color.text_red));
                    holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_wrong);
                } else {
                    holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_b_normal);
                }
            }
            holder.setText2(R.id.OptionContent, item.getTitle());
        } else {
            // Options with choice content are matched by letter containment, so a multi-letter
            // answer marks several rows. With userAnswer "AC" and correctAnswer "ABC", A and C are
            // blue and selected, B is red with the wrong icon, and D stays black with rb_d_normal.
            // A letter the user picked shows as selected whether or not it is correct.
            switch (item.getTitle()) {
                case "A":
                    if (userAnswer.contains("A")) {
                        holder.setTextColor2(R.id.OptionContent, context.getResources().getColor(R.color.text_blue));
                        holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_selected);
                    } else if (correctAnswer.contains("A")) {
                        holder.setTextColor2(R.id.OptionContent, context.getResources().getColor(R.color.text_red));
                        holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_wrong);
                    } else {
                        holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_a_normal);
                    }
                    break;
                case "B":
                    if (userAnswer.contains("B")) {
                        holder.setTextColor2(R.id.OptionContent, context.getResources().getColor(R.color.text_blue));
                        holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_selected);
                    } else if (correctAnswer.contains("B")) {
                        holder.setTextColor2(R.id.OptionContent, context.getResources().getColor(R.color.text_red));
                        holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_wrong);
                    } else {
                        holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_b_normal);
                    }
                    break;
                case "C":
                    if (userAnswer.contains("C")) {
                        holder.setTextColor2(R.id.OptionContent, context.getResources().getColor(R.color.text_blue));
                        holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_selected);
                    } else if (correctAnswer.contains("C")) {
                        holder.setTextColor2(R.id.OptionContent, context.getResources().getColor(R.color.text_red));
                        holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_wrong);
                    } else {
                        holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_c_normal);
                    }
                    break;
                case "D":
                    if (userAnswer.contains("D")) {
                        holder.setTextColor2(R.id.OptionContent, context.getResources().getColor(R.color.text_blue));
                        holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_selected);
                    } else if (correctAnswer.contains("D")) {
                        holder.setTextColor2(R.id.OptionContent, context.getResources().getColor(R.color.text_red));
                        holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_wrong);
                    } else {
                        holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_d_normal);
                    }
                    break;
                case "E":
                    if (userAnswer.contains("E")) {
                        holder.setTextColor2(R.id.OptionContent, context.getResources().getColor(R.color.text_blue));
                        holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_selected);
                    } else if (correctAnswer.contains("E")) {
                        holder.setTextColor2(R.id.OptionContent, context.getResources().getColor(R.color.text_red));
                        holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_wrong);
                    } else {
                        holder.setImageResource2(R.id.OptionTitle, R.drawable.rb_e_normal);
                    }
                    break;
                // Titles other than A to E leave the icon view unchanged; the text color was
                // already reset above, and the text is still set below.
                default:
                    break;
            }
            // Here the row text is the choice content, not the letter title.
            holder.setText2(R.id.OptionContent, item.getChoiceContent());
        }

        // The context must be a FragmentActivity, or this cast throws ClassCastException; Glide
        // refuses to start a load for a destroyed activity.
        FragmentActivity activity = (FragmentActivity) context;
        // 判断Activity是否存在或已被销毁
        if (activity != null && !activity.isDestroyed()) {
            // override(192, 108) asks Glide for an image of that pixel size, and the centerCrop in
            // requestOptions fills it by cropping the excess.
            Glide.with(activity)
                    .load(item.getImage())
                    .apply(requestOptions)
                    .override(192, 108)
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .into((ImageView) holder.getView(R.id.OptionImage));
        }
    }
}
