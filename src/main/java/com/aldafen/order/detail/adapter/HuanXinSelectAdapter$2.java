package com.aldafen.order.detail.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldafen.order.R;

/**
 * Click handler on the source label. It refills popupItems and shows them as a dropdown under the
 * label.
 */
class HuanXinSelectAdapter$2 implements View.OnClickListener {
    final HuanXinSelectAdapter adapter;
    final TextView anchorView;
    final LinearLayout layoutView;

    HuanXinSelectAdapter$2(HuanXinSelectAdapter adapter, TextView anchorView, final LinearLayout layoutView) {
        this.adapter = adapter;
        this.anchorView = anchorView;
        this.layoutView = layoutView;
    }

    private void showPopup() {
        this.adapter.popupListView = new ListView(this.adapter.context);
        this.adapter.popupAdapter = new ArrayAdapter(this.adapter.context, R.layout.popup_text_item, this.adapter.popupItems);
        this.adapter.popupListView.setAdapter(this.adapter.popupAdapter);
        // Choosing "工程师处购买" shows the amount row; any other choice hides it. In that case the
        // confirm handler ignores the amount.
        this.adapter.popupListView.setOnItemClickListener((parent, view, pos, id) -> {
            String selectedItem = this.adapter.popupItems.get(pos);
            this.anchorView.setText(selectedItem);
            if ("工程师处购买".equals(selectedItem)) {
                this.layoutView.setVisibility(View.VISIBLE);
            } else {
                this.layoutView.setVisibility(View.GONE);
            }

            this.adapter.popupWindow.dismiss();
        });
        // The popup is as wide as the label and wraps its height (-2 is WRAP_CONTENT).
        this.adapter.popupWindow = new PopupWindow(this.adapter.popupListView, this.anchorView.getWidth(), -2, true);
        Drawable drawable = ContextCompat.getDrawable(this.adapter.context, R.drawable.bg_search);
        this.adapter.popupWindow.setBackgroundDrawable(drawable);
        this.adapter.popupWindow.setFocusable(true);
        this.adapter.popupWindow.setOutsideTouchable(true);
        this.adapter.popupWindow.setOnDismissListener(() -> {
            this.adapter.popupWindow.dismiss();
        });
    }

    @Override
    public void onClick(View view) {
        // Cleared first so repeated clicks don't append the five entries again.
        this.adapter.popupItems.clear();
        this.adapter.popupItems.add("工程师处购买");
        this.adapter.popupItems.add("包年套餐");
        this.adapter.popupItems.add("用户自备-购机赠品");
        this.adapter.popupItems.add("用户自备-官方商城购买");
        this.adapter.popupItems.add("用户自备-其他渠道");
        this.showPopup();
        if (this.adapter.popupWindow != null && !this.adapter.popupWindow.isShowing()) {
            // The dropdown is shown 10px below the label.
            this.adapter.popupWindow.showAsDropDown(this.anchorView, 0, 10);
        }

    }
}
