/*
 * Runs a network Observable for a presenter and hands the result back through a Message. request
 * shows loading on the message's target, subscribes on the IO scheduler and observes on the
 * Android main thread. On success it puts the response into msg.obj, hides loading and calls
 * HandleMessageToTarget; on error it shows a toast, hides loading and recycles the message. Each
 * subscription is collected in a lazily created CompositeDisposable, which onDestroy clears so
 * pending requests stop delivering to the view.
 */
package com.valdelia.zxsy.mvp;

import com.valdelia.zxsy.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BasePresenter implements IPresenter{

    /**
     * Runtime subclass name, e.g. "LoginPresenter" for a LoginPresenter instance, not
     * "BasePresenter".
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Null until the first addDispose, and null again after onDestroy.
     */
    protected CompositeDisposable mCompositeDisposable;

    /**
     * onStart runs here, before any subclass field initializers, so an override must not depend on
     * subclass fields.
     */
    public BasePresenter(){
        onStart();
    }

    @Override
    public void onStart() {

    }

    /**
     * Subclasses set msg.what before calling this, because showLoading receives it at once and
     * again when the request finishes.
     */
    protected <T> void request(Observable<T> observable, final Message msg){
        // Runs synchronously on the caller's thread, before the subscription starts.
        msg.getTarget().showLoading(true, msg.what);
        // Work runs on the IO scheduler and callbacks run on the main thread, so the target's view
        // code is only touched from the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription so a later unDispose or onDestroy cancels it
                        // and no callback reaches a destroyed view.
                        addDispose(d);
                    }

                    @Override
                    public void onNext(T t) {
                        // Replaces whatever input the subclass left in msg.obj, such as a phone
                        // string or a parameter map, with the response.
                        msg.obj = t;
                        msg.getTarget().showLoading(false, msg.what);
                        msg.HandleMessageToTarget();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showShort(e.getMessage());
                        msg.getTarget().showLoading(false, msg.what);
                        // On failure the message is recycled instead of handed to its target, so
                        // the view's handleMessage is not called; only loading is switched off.
                        msg.recycle();
                    }

                    // Loading is hidden in onNext, so if the source completes without emitting an
                    // item nothing here hides it.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        unDispose();
        // Dropping the cleared container means a later addDispose builds a fresh one.
        mCompositeDisposable = null;
    }

    /**
     * 将所有的subscription放入集中处理
     */
    public void addDispose(Disposable subscription){
        // Created on demand because a presenter may be destroyed without ever making a request.
        if (mCompositeDisposable == null){
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    public void unDispose(){
        // Null when no request has been made or after onDestroy.
        if (mCompositeDisposable != null){
            mCompositeDisposable.clear();
        }
    }
}
