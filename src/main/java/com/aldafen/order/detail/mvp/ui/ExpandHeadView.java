/*
 * Builds a collapsible section header: a title row above an ExpandLayout that starts collapsed and
 * opens or closes when the header row is tapped. Before closing an open section it posts an
 * ExpandEvent carrying this view's tag. The setters return the view so calls can be chained.
 */
package com.aldafen.order.detail.mvp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldafen.library.event.ExpandEvent;
import com.aldafen.library.widget.ExpandLayout;
import com.aldafen.order.R;

import org.greenrobot.eventbus.EventBus;

public class ExpandHeadView extends LinearLayout {

    /**
     * 控制图标
     */
    private ImageView stateIcon;

    private Context context;
    private TextView titleView;
    private ExpandLayout expandLayout;
    private LinearLayout groupHead;
    /**
     * Starts collapsed; initViews applies this value once and setExpanded applies it again.
     */
    private boolean expanded = false;

    public ExpandHeadView(@NonNull Context context) {
        this(context, null);
    }

    public ExpandLayout getExpandLayout() {
        return expandLayout;
    }

    public ImageView getIvState() {
        return stateIcon;
    }

    public ExpandHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.layout_expand_head_view, this, true);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        stateIcon = (ImageView) findViewById(R.id.ivState);
        expandLayout = (ExpandLayout) findViewById(R.id.expandLayout);
        expandLayout.initExpand(expanded);
        groupHead = (LinearLayout) findViewById(R.id.groupHead);
        groupHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // getTag() here is the outer view's tag; with no tag set, String.valueOf yields
                // the text "null".
                String tag = String.valueOf(getTag());
                // The state is read before the toggle, so the fold event goes out only when an
                // open section is about to close; inside the listener, this refers to the listener
                // object, not the view.
                if (expandLayout.isExpand()) {
                    EventBus.getDefault().post(new ExpandEvent("折叠", tag, this));

                }
                expandLayout.toggleExpand(stateIcon);
            }
        });
    }

    /**
     * Overrides the collapsed start state; initViews has already applied the default, so this must
     * be called after construction.
     */
    public ExpandHeadView setExpanded(boolean expanded) {
        this.expanded = expanded;
        expandLayout.initExpand(this.expanded);
        return this;
    }

    public ExpandHeadView setTitle(String title) {
        titleView.setText(title);
        return this;
    }


}
