/*
 * Serves pager pages from a fixed list of fragments: the count is the list size and each position
 * maps to the same index, so an out-of-range position throws. A page matches its fragment's root
 * view, and destroyItem is left empty, skipping the base class's detach of off-screen fragments.
 */
package com.aldafen.order.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class OrderFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public OrderFragmentAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments) {
        super(supportFragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((Fragment)o).getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
