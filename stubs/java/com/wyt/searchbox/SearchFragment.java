/* Stand-in for the searchbox library by wenwenwen888 (not served by any registry): only the members this app calls, as an androidx DialogFragment. */
package com.wyt.searchbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.wyt.searchbox.custom.IOnSearchClickListener;

/** A search box dialog: an EditText and a "搜索" button that passes the trimmed text on and closes. */
public class SearchFragment extends DialogFragment {

    private IOnSearchClickListener onSearchClickListener;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public void setOnSearchClickListener(IOnSearchClickListener listener) {
        this.onSearchClickListener = listener;
    }

    /** Shows the box, unless it is already up. */
    public void showFragment(FragmentManager fragmentManager, String tag) {
        if (!isAdded()) {
            show(fragmentManager, tag);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout box = new LinearLayout(requireContext());
        box.setOrientation(LinearLayout.HORIZONTAL);
        EditText keywordEdit = new EditText(requireContext());
        keywordEdit.setSingleLine(true);
        box.addView(keywordEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button searchButton = new Button(requireContext());
        searchButton.setText("搜索");
        searchButton.setOnClickListener(v -> {
            String keyword = keywordEdit.getText().toString().trim();
            if (onSearchClickListener != null) {
                onSearchClickListener.OnSearchClick(keyword);
            }
            dismiss();
        });
        box.addView(searchButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return box;
    }
}
