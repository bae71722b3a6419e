/*
 * Feeds a fixed list of fragments to a ViewPager2 through FragmentStateAdapter; createFragment
 * returns the stored instance at that index rather than building a new one. A null list is kept as
 * it is, unlike in FragmentAdapter.
 */
package com.smart.excel.tools.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.smart.excel.tools.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter2 extends FragmentStateAdapter {

    private ArrayList<BaseFragment> fragments;

    @NonNull
    @Override
    public Fragment createFragment(int i) {
        return fragments.get(i);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public FragmentAdapter2(@NonNull FragmentActivity activity, ArrayList<BaseFragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }
}
