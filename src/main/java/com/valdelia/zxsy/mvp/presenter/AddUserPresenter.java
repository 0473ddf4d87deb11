/*
 * Creates or updates a user from a String-to-String map in msg.obj, leaving msg.what as the caller
 * set it.
 */
package com.valdelia.zxsy.mvp.presenter;

import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.mvp.BasePresenter;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.service.RetrofitFactory;

import io.reactivex.Observable;

import java.util.Map;

public class AddUserPresenter extends BasePresenter {

    public void addOrUpdateUser(Message msg){
        // An unchecked cast: only the Map type is checked at runtime, so keys or values that are
        // not Strings are not caught here.
        Map<String,String> map = (Map<String,String>)msg.obj;
        Observable<BaseEntity> baseEntityObservable = RetrofitFactory.getInstance().getServer().addOrUpdate(map);
        request(baseEntityObservable,msg);
    }


}
