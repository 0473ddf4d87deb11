package com.valdelia.zxsy.mvp.presenter;

import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.entity.ArkOrderList;
import com.valdelia.zxsy.mvp.BasePresenter;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.service.RetrofitFactory;
import com.valdelia.zxsy.service.RetrofitService;

import io.reactivex.Observable;

import java.util.Map;

public class CabinetListPresenter extends BasePresenter {

    /**
     * Action code 0 for the list, 1 for updates; both take a String map in msg.obj.
     */
    public void getList(Message msg){
        msg.what = 0;
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        Map<String,String> map = (Map<String,String>)msg.obj;
        Observable<ArkOrderList> arkOrderListObservable = server.arkOrderList(map);
        request(arkOrderListObservable, msg);
    }

    public void arkOrderUpdate(Message msg){
        msg.what = 1;
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        Map<String,String> map = (Map<String,String>)msg.obj;
        Observable<BaseEntity> baseEntityObservable = server.arkOrderUpdate(map);
        request(baseEntityObservable, msg);
    }
}
