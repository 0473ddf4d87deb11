/*
 * Sets up three tabs over a ViewPager whose pages are CabinetListFragment instances, each made
 * with the type code at the same index as its title. mTitles and mTypes are parallel arrays and
 * must stay the same length, because getCount reads one and getItem indexes the other. There is no
 * presenter.
 */
package com.valdelia.zxsy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.base.BaseFragment;
import com.valdelia.zxsy.mvp.IPresenter;
import com.valdelia.zxsy.view.SlidingTabLayout;

/**
 * 自提柜订单: a tab per cabinet order status over a ViewPager of CabinetListFragment pages.
 */
public class CabinetAllFragment extends BaseFragment {

    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private String[] mTitles = {"待取件", "已取件", "异常"};
    // The type each tab's list asks for, in mTitles order.
    private int[] mTypes = {4, 6, 999};

    public static CabinetAllFragment newInstance() {
        return new CabinetAllFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.f_cabinet_all, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The screen width in dp, shared evenly across the tabs.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, a 1080-pixel screen at density 3 is 360 dp wide, which gives 120 dp per
        // tab; integer division drops any remainder.
        slidingTabLayout.setTabWidth((int) (dm.widthPixels / dm.density) / mTitles.length);
        // The child fragment manager makes the pages belong to this fragment, so they go away with
        // it and not with the activity.
        viewPager.setAdapter(new MPagerAdapter(getChildFragmentManager()));
        // A limit equal to the tab count keeps every page alive once it has been made, so
        // switching tabs does not rebuild their views.
        viewPager.setOffscreenPageLimit(mTitles.length);
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setSnapOnTabClick(true);
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    private class MPagerAdapter extends FragmentPagerAdapter {

        MPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the manager has no fragment for that
            // position yet; otherwise it reuses the one it has, so a page's type is fixed when the
            // page is first made.
            return CabinetListFragment.newInstance(mTypes[position]);
        }
    }
}
