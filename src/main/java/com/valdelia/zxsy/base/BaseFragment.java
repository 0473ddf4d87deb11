/*
 * Fragment base class that inflates the layout given by initView, binds views to it with
 * ButterKnife and holds the presenter. The presenter is made in onCreate and kept until onDestroy,
 * which outlasts the view, since the view may be created and destroyed several times. Bindings are
 * made in onCreateView and released in onDestroyView, so each bind is paired with one unbind.
 */
package com.valdelia.zxsy.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valdelia.zxsy.mvp.IPresenter;

/**
 * Inflates the view that initView gives, binds it, and keeps the fragment's presenter.
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment {

    protected P mPresenter;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = getPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initView(inflater, container);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    /**
     * The fragment's presenter, or null for a fragment without one.
     */
    protected abstract P getPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the bindings here drops the fields' references to the old view, so a fragment
        // kept on a back stack or in a pager does not hold a dead view.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
