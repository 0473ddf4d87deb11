/*
 * Shows the fixed f_empty layout and returns null as its presenter, so it sends no requests;
 * FlashModeFragment can hold it as a placeholder tab.
 */
package com.valdelia.zxsy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.base.BaseFragment;
import com.valdelia.zxsy.mvp.IPresenter;

public class EmptyFragment extends BaseFragment {
    public static EmptyFragment newInstance() {
        EmptyFragment emptyFragment = new EmptyFragment();
        return emptyFragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.f_empty,container,false);
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }
}
