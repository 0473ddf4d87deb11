package com.valdelia.zxsy.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valdelia.zxsy.mvp.IPresenter;

/**
 * A page of a ViewPager: requestData runs each time the page becomes visible to the user, once its
 * view is ready.
 */
public abstract class BaseFragment2<P extends IPresenter> extends BaseFragment<P> {

    private boolean viewReady;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        if (getUserVisibleHint()) {
            requestData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewReady && getView() != null) {
            requestData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }

    public abstract void requestData();
}
