/*
 * Requests an order count with no input and returns the CountOrder response in msg.obj.
 */
package com.valdelia.zxsy.mvp.presenter;

import com.valdelia.zxsy.entity.CountOrder;
import com.valdelia.zxsy.mvp.BasePresenter;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.service.RetrofitFactory;
import com.valdelia.zxsy.service.RetrofitService;

import io.reactivex.Observable;

public class OrderAllPresenter extends BasePresenter {

    /**
     * msg.what is not set, so the caller's code reaches showLoading and the view.
     */
    public void countOrder(Message msg){
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        Observable<CountOrder> baseEntityObservable = server.countOrder();
        request(baseEntityObservable, msg);
    }
}
