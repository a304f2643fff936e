/*
 * A modal dialog with a title, two links that open the protocol and privacy screens by route path,
 * and agree and decline buttons whose clicks are passed to an OnClickBottomListener. Callers set
 * it up with chained setters before showing it. onCreate inflates the layout, binds the views,
 * applies the stored texts and wires the clicks. show applies the texts again, so setters called
 * after the first display still take effect. Neither button handler dismisses the dialog itself.
 */
package com.aldafen.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldafen.library.R;
import com.aldafen.library.arouter.ARouterUtils;

public class PrivacyDialog extends Dialog {
    /**
     * Bound in bindViews, so these stay null until onCreate has run.
     */
    private Button negativeButton;
    private Button positiveButton;
    private TextView titleView;

    /**
     * A null or empty value makes updateViews hide the title or use a built-in button label.
     */
    private String title;
    private String positiveText;
    private String negativeText;

    private int selectedIndex = -1;
    private boolean hideNegative = false;

    private View columnLine;

    /**
     * May be null; every click handler checks it before calling.
     */
    public OnClickBottomListener listener;


    /**
     * Must run after bindViews because it dereferences the bound buttons; the two link views are
     * looked up here directly.
     */
    private void setClickListeners() {
        findViewById(R.id.tvLink1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterUtils.navigateTo("/UserCenter/ProtocolActivity");
            }
        });

        findViewById(R.id.tvLink2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterUtils.navigateTo("/UserCenter/PrivacyActivity");
            }
        });
        // 设置确定按钮被点击后，向外界提供监听
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        // 设置取消按钮被点击后，向外界提供监听
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNegtiveClick();
                }
            }
        });
    }

    private void bindViews() {
        negativeButton = findViewById(R.id.negtive);
        positiveButton = findViewById(R.id.positive);
        titleView = findViewById(R.id.tvTitle);
        columnLine = findViewById(R.id.column_line);
    }

    /**
     * Uses GONE rather than INVISIBLE for an empty title, so the title takes no space. With
     * hideNegative, the decline button and its divider line are hidden or shown together.
     */
    private void updateViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setText("同意");
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setText("暂不使用");
        }
        if (hideNegative) {
            columnLine.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);

        } else {
            negativeButton.setVisibility(View.VISIBLE);
            columnLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters: the layout must be set before bindViews, and views must be bound before
     * updateViews and setClickListeners touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog_layout);
        //点击外部不消失
        setCanceledOnTouchOutside(false);

        bindViews();
        updateViews();
        setClickListeners();
    }
/**
 * On the first call, super.show creates the dialog, which runs onCreate, so the views are already
 * bound when updateViews runs here.
 */
@Override
    public void show() {
        super.show();
        updateViews();
    }

    /**
     * Applies the dialog's own theme for its window styling.
     */
    public PrivacyDialog(Context context) {
        super(context, R.style.PrivacyCustomDialog);
    }

    /**
     * Setters only store values and return this for chaining; the change shows on the next show.
     */
    public PrivacyDialog setListener(OnClickBottomListener listener) {
        this.listener = listener;
        return this;
    }

    public PrivacyDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public interface OnClickBottomListener {
        /**
         * 点击确定按钮事件
         */
        void onPositiveClick();

        /**
         * 点击取消按钮事件
         */
        void onNegtiveClick();
    }

    /**
     * Set this before show; a later change only appears at the next show.
     */
    public PrivacyDialog setHideNegative(boolean hideNegative) {
        this.hideNegative = hideNegative;
        return this;
    }

}
