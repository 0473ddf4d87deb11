/*
 * Order list screen with seven actions, each stamping msg.what before request: 0 list, 1 admin
 * delivery, 2 confirm received, 3 unusual reason, 4 refund, 5 cancel, 6 repay. Inputs are a String
 * id or a String-to-String map in msg.obj, and the typed response replaces it. Every result
 * returns through the view's single handleMessage, so these codes are how it routes responses, and
 * renumbering any of them means changing that handler too.
 */
package com.valdelia.zxsy.mvp.presenter;

import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.entity.ConfirmReceivedEntity;
import com.valdelia.zxsy.entity.OrderList;
import com.valdelia.zxsy.entity.RepayEntity;
import com.valdelia.zxsy.mvp.BasePresenter;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.service.RetrofitFactory;
import com.valdelia.zxsy.service.RetrofitService;

import io.reactivex.Observable;

import java.util.Map;

public class OrderListPresenter extends BasePresenter{

    public void getOrderList(Message msg){
        msg.what = 0;
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        // The map is forwarded as is; paging or filter keys are whatever the caller put in.
        Map<String,String> map = (Map<String, String>) msg.obj;
        Observable<OrderList> orderListObservable = server.orderList(map);
        request(orderListObservable, msg);
    }

    public void adminDelivery(Message msg){
        msg.what = 1;
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        // A single String passed unchanged; any joining of several ids is up to the caller.
        String subOrderIds = (String) msg.obj;
        Observable<BaseEntity> baseEntityObservable = server.adminDelivery(subOrderIds);
        request(baseEntityObservable, msg);
    }

    public void confirmReceived(Message msg){
        msg.what = 2;
        // Returns a ConfirmReceivedEntity rather than a plain BaseEntity.
        String orderId = (String) msg.obj;
        Observable<ConfirmReceivedEntity> baseEntityObservable = RetrofitFactory.getInstance().getServer().confirmReceived(orderId);
        request(baseEntityObservable, msg);
    }

    public void unusualReason(Message msg){
        msg.what = 3;
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        // The map the caller built is passed straight through.
        Map<String,String> map = (Map<String,String>)msg.obj;
        Observable<BaseEntity> baseEntityObservable = server.unusualReason(map);
        request(baseEntityObservable, msg);
    }

    /**
     * Same input shape as unusualReason, told apart from it only by code 4.
     */
    public void backMoney(Message msg){
        msg.what = 4;
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        Map<String,String> map = (Map<String,String>)msg.obj;
        Observable<BaseEntity> baseEntityObservable = server.backMoney(map);
        request(baseEntityObservable, msg);
    }

    /**
     * Same server call as OrderDetailPresenter.cancel, but tagged 5 instead of 2.
     */
    public void cancel(Message msg){
        msg.what = 5;
        String orderId = (String) msg.obj;
        Observable<BaseEntity> baseEntityObservable = RetrofitFactory.getInstance().getServer().cancel(orderId);
        request(baseEntityObservable, msg);
    }

    public void repay(Message msg){
        // Same server call as OrderDetailPresenter.repay, but tagged 6 instead of 3.
        msg.what = 6;
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        Map<String,String> map = (Map<String,String>)msg.obj;
        Observable<RepayEntity> baseEntityObservable = server.repay(map);
        request(baseEntityObservable, msg);
    }
}
