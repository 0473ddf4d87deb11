/*
 * Main screen presenter: loads the building floor list (what 0) and checks the app version (what
 * 1).
 */
package com.valdelia.zxsy.mvp.presenter;

import com.valdelia.zxsy.entity.AppUpdateModel;
import com.valdelia.zxsy.entity.BuildingFloorListEntity;
import com.valdelia.zxsy.mvp.BasePresenter;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.service.RetrofitFactory;
import com.valdelia.zxsy.service.RetrofitService;

import io.reactivex.Observable;

import java.util.HashMap;

public class MainPresenter extends BasePresenter {

    public void getBuildingFloorList(Message msg){
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        msg.what = 0;
        // An empty map is sent, so msg.obj is not read as input here.
        Observable<BuildingFloorListEntity> buildingFloorListEntityObservable = server.buildingFloorList(new HashMap<>());
        request(buildingFloorListEntityObservable,msg);
    }

    public void getVersion(Message msg){
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        msg.what = 1;
        String appVersion = (String) msg.obj;
        // msg.obj must be the version String; the second argument is always the fixed string "5".
        Observable<AppUpdateModel> version = server.getVersion(appVersion, "5");
        request(version,msg);
    }
}
