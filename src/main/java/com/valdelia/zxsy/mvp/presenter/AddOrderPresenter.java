/*
 * Order creation screen: adding an order (what 0), searching a rider by phone (what 1) and
 * checking a relation by phone (what 2). Each method stamps msg.what, reads its input from msg.obj
 * and passes it to request, which swaps msg.obj for the typed response.
 */
package com.valdelia.zxsy.mvp.presenter;

import com.valdelia.zxsy.entity.AddAllOrderEntity;
import com.valdelia.zxsy.entity.AddOrderBody;
import com.valdelia.zxsy.entity.IsRelationEntity;
import com.valdelia.zxsy.entity.SearchRiderPhoneEntity;
import com.valdelia.zxsy.mvp.BasePresenter;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.service.RetrofitFactory;
import com.valdelia.zxsy.service.RetrofitService;

import io.reactivex.Observable;

public class AddOrderPresenter extends BasePresenter{

    public void add(Message msg){
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        msg.what = 0;
        // msg.obj must be an AddOrderBody; the response arrives as an AddAllOrderEntity in
        // msg.obj.
        Observable<AddAllOrderEntity> baseEntityObservable = server.addOrder((AddOrderBody) msg.obj);
        request(baseEntityObservable, msg);
    }

    public void searchRiderPhone(Message msg){
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        msg.what = 1;
        // The phone String is passed through unchanged; no format or empty check happens here.
        String riderPhone = (String) msg.obj;
        Observable<SearchRiderPhoneEntity> baseEntityObservable = server.searchRiderPhone(riderPhone);
        request(baseEntityObservable, msg);
    }

    public void isRelation(Message msg){
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        msg.what = 2;
        // As with searchRiderPhone, msg.obj must be a String; only msg.what tells the two phone
        // responses apart in the view.
        String phone = (String) msg.obj;
        Observable<IsRelationEntity> baseEntityObservable = server.isRelation(phone);
        request(baseEntityObservable, msg);
    }
}
