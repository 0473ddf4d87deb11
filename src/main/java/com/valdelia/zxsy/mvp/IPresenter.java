/*
 * Two lifecycle hooks for presenters; BasePresenter calls onStart from its constructor and
 * releases subscriptions in onDestroy.
 */
package com.valdelia.zxsy.mvp;

public interface IPresenter {
    void onStart();

    void onDestroy();
}
