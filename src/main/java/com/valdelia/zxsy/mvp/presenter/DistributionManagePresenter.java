/*
 * Fetches a distribution list that needs no input and returns it as a DistrUser in msg.obj.
 */
package com.valdelia.zxsy.mvp.presenter;

import com.valdelia.zxsy.entity.DistrUser;
import com.valdelia.zxsy.mvp.BasePresenter;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.service.RetrofitFactory;

import io.reactivex.Observable;

public class DistributionManagePresenter extends BasePresenter {

    public void getList(Message msg){
        // Nothing is read from msg, and msg.what keeps the caller's value.
        Observable<DistrUser> distrUserObservable = RetrofitFactory.getInstance().getServer().distrbutOrderList();
        request(distrUserObservable, msg);
    }
}
