/*
 * Sends one setTime call with a String from msg.obj and delivers the BaseEntity result back
 * through the message.
 */
package com.valdelia.zxsy.mvp.presenter;

import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.mvp.BasePresenter;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.service.RetrofitFactory;

import io.reactivex.Observable;

public class BuildingManagePresenter extends BasePresenter {
    /**
     * msg.what is not set, so the view sees whatever code the caller put on the message.
     */
    public void setTime(Message message){
        Observable<BaseEntity> baseEntityObservable = RetrofitFactory.getInstance().getServer().setTime((String) message.obj);
        request(baseEntityObservable,message);
    }
}
