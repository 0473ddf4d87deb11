/*
 * Order detail screen: load the detail (what 1), cancel (what 2) and repay (what 3), each read
 * from msg.obj.
 */
package com.valdelia.zxsy.mvp.presenter;

import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.entity.OrderDetail;
import com.valdelia.zxsy.entity.RepayEntity;
import com.valdelia.zxsy.mvp.BasePresenter;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.service.RetrofitFactory;
import com.valdelia.zxsy.service.RetrofitService;

import io.reactivex.Observable;

import java.util.Map;

public class OrderDetailPresenter extends BasePresenter{


    public void getOrderDetail(Message msg){
        // Codes start at 1; OrderListPresenter uses 5 and 6 for cancel and repay, so a view must
        // match codes to the presenter it uses.
        msg.what = 1;
        String orderId = (String) msg.obj;
        Observable<OrderDetail> orderDetail = RetrofitFactory.getInstance().getServer().getOrderDetail(orderId);
        request(orderDetail, msg);
    }

    public void cancel(Message msg){
        msg.what = 2;
        // msg.obj must be a String order id.
        String orderId = (String) msg.obj;
        Observable<BaseEntity> baseEntityObservable = RetrofitFactory.getInstance().getServer().cancel(orderId);
        request(baseEntityObservable, msg);
    }

    public void repay(Message msg){
        msg.what = 3;
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        // The repay parameters come as a String map, and the RepayEntity response replaces it in
        // msg.obj.
        Map<String,String> map = (Map<String,String>)msg.obj;
        Observable<RepayEntity> baseEntityObservable = server.repay(map);
        request(baseEntityObservable, msg);
    }

}
