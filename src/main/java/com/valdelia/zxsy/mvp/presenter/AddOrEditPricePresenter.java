/*
 * Sends a batch charge update, built from a map in msg.obj, through BasePresenter's request flow.
 */
package com.valdelia.zxsy.mvp.presenter;

import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.mvp.BasePresenter;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.service.RetrofitFactory;

import io.reactivex.Observable;

import java.util.Map;

public class AddOrEditPricePresenter extends BasePresenter {

    /**
     * msg.what is left as the caller set it; msg.obj must be a Map, or the raw cast throws before
     * loading is shown.
     */
    public void updateCharge(Message msg){
        Observable<BaseEntity> baseEntityObservable = RetrofitFactory.getInstance().getServer().batchUpdateCharge((Map)msg.obj);
        request(baseEntityObservable, msg);
    }
}
