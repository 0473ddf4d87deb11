/*
 * Loads two kinds of order list detail, one by an int type and one by a parameter map, both read
 * from msg.obj.
 */
package com.valdelia.zxsy.mvp.presenter;

import com.valdelia.zxsy.entity.OrderListDetail1;
import com.valdelia.zxsy.entity.OrderListDetail2;
import com.valdelia.zxsy.mvp.BasePresenter;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.service.RetrofitFactory;
import com.valdelia.zxsy.service.RetrofitService;

import io.reactivex.Observable;

import java.util.Map;

public class OrderListDetailPresenter extends BasePresenter {

    public void orderListDetail_1(Message msg){
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        // msg.obj must be a boxed Integer: null throws NullPointerException on unboxing and any
        // other type throws ClassCastException, both before loading is shown.
        int type = (int) msg.obj;
        Observable<OrderListDetail1> orderListDetail1Observable = server.orderListDetail1(type);
        request(orderListDetail1Observable, msg);
    }

    /**
     * Neither method sets msg.what, so the caller must set distinct codes if both results reach
     * one handler.
     */
    public void orderListDetail_2(Message msg){
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        Map<String, String> map = (Map<String, String>) msg.obj;
        Observable<OrderListDetail2> orderListDetail2Observable = server.orderListDetail2(map);
        request(orderListDetail2Observable, msg);
    }
}
