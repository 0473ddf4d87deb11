/*
 * Binds a building and loads the building floor list, each from a map in msg.obj.
 */
package com.valdelia.zxsy.mvp.presenter;

import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.entity.BuildingFloorListEntity;
import com.valdelia.zxsy.mvp.BasePresenter;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.service.RetrofitFactory;

import io.reactivex.Observable;

import java.util.Map;

public class BindBuildingPresenter extends BasePresenter {

    /**
     * Neither method sets msg.what, so a caller using both must give each message its own what
     * value to tell the responses apart.
     */
    public void bindBuilding(Message message){
        Map<String,String> map = (Map<String,String>) message.obj;
        Observable<BaseEntity> baseEntityObservable = RetrofitFactory.getInstance().getServer().bindBuilding(map);
        request(baseEntityObservable,message);
    }

    public void buildingFloorList(Message message){
        Map<String,String> map = (Map<String,String>) message.obj;
        // Unlike AddOrder2Presenter and MainPresenter, the caller's map is forwarded, so filters
        // can be supplied.
        Observable<BuildingFloorListEntity> baseEntityObservable = RetrofitFactory.getInstance().getServer().buildingFloorList(map);
        request(baseEntityObservable,message);
    }
}
