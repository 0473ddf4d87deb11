/*
 * Logs in with two strings read from msg.objs and delivers the LoginEntity through the message.
 */
package com.valdelia.zxsy.mvp.presenter;

import com.valdelia.zxsy.entity.LoginEntity;
import com.valdelia.zxsy.mvp.BasePresenter;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.service.RetrofitFactory;
import com.valdelia.zxsy.service.RetrofitService;

import io.reactivex.Observable;

public class LoginPresenter extends BasePresenter{

    public void requestLogin(Message msg){
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        // Reads msg.objs, not msg.obj; it must be a String array of at least two items, or the
        // cast or indexing throws before loading is shown.
        String[] objs = (String[]) msg.objs;
        Observable<LoginEntity> login = server.login(objs[0], objs[1]);
        request(login, msg);
    }
}
