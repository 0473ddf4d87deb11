/*
 * Hosts the delivery-mode screen, switching child fragments in fl_content under a segmented tab
 * bar. onViewCreated builds mFragments from the stored ARK_SEND flag, shows the tab bar only when
 * there are two entries, and opens entry 0. changeTab hides the current child. It then either adds
 * the chosen one under a tag of class name plus position, or shows the instance already added
 * under that tag.
 */
package com.valdelia.zxsy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.base.BaseFragment;
import com.valdelia.zxsy.mvp.IPresenter;
import com.valdelia.zxsy.utils.SharedPreUtils;

import java.util.ArrayList;

public class FlashModeFragment extends BaseFragment {
    /**
     * The child shown last, which the next changeTab hides first.
     */
    private Fragment mCurrentFragment;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    @BindView(R.id.tl_1)
    SegmentTabLayout tabLayout_1;
    private String[] mTitles ={"自提柜","人工配送"};

    public static FlashModeFragment newInstance() {
        FlashModeFragment fragment = new FlashModeFragment();
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.f_flash_mode, container,false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int arkSend = SharedPreUtils.getInt(SharedPreUtils.ARK_SEND, 0);

        // The cabinet tab is added only when arkSend is 1, and the order tab is always added. The
        // list order must match mTitles, with the cabinet tab first. The list is built anew for
        // each view; changeTab finds the children already added by their tags.
        mFragments.clear();
        if (arkSend == 1){
            mFragments.add(CabinetAllFragment.newInstance());
        }
        mFragments.add(OrderAllFragment.newInstance());

        // Two entries line up with the two titles. With one entry the bar is hidden, since a
        // single tab needs no switching.
        if (mFragments.size() == 2){
            tabLayout_1.setTabData(mTitles);
            tabLayout_1.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    changeTab(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        }else if (mFragments.size() == 1){
            tabLayout_1.setVisibility(View.GONE);
        }else {
            mFragments.add(EmptyFragment.newInstance());
        }
        // Position 0 is the cabinet list when arkSend is 1 and the order list otherwise.
        changeTab(0);
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    private void changeTab(int position) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        // Looking up by tag finds a child the manager already holds, such as one restored after
        // recreation, so it is shown again rather than added twice. For example, the order tab at
        // position 1 uses the tag "com.valdelia.zxsy.fragment.OrderAllFragment1".
        Fragment fragment = getChildFragmentManager()
                .findFragmentByTag(mFragments.get(position).getClass().getName() + position);
        if (fragment == null) {
            fragment = mFragments.get(position);
        }
        mCurrentFragment = fragment;
        if (!fragment.isAdded()) {
            ft.add(R.id.fl_content, fragment,
                    fragment.getClass().getName() + position);
        } else {
            ft.show(fragment);
        }
        // commit applies the hide and the add or show together, after this call returns rather
        // than at once.
        ft.commit();
    }
}
