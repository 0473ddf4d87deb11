/*
 * Runs two lookups, each tagging msg.what (0 for the building floor list, 1 for a member phone
 * search) so the view can tell apart the responses that reach its single handleMessage.
 */
package com.valdelia.zxsy.mvp.presenter;

import com.valdelia.zxsy.entity.BuildingFloorListEntity;
import com.valdelia.zxsy.entity.MemberPhoneEntity;
import com.valdelia.zxsy.mvp.BasePresenter;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.service.RetrofitFactory;
import com.valdelia.zxsy.service.RetrofitService;

import io.reactivex.Observable;

import java.util.HashMap;

public class AddOrder2Presenter extends BasePresenter{


    public void getBuildingFloorList(Message msg){
        msg.what = 0;
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        // Called with a new empty map, so any input in msg.obj is ignored and later overwritten by
        // the response.
        Observable<BuildingFloorListEntity> buildingFloorListEntityObservable = server.buildingFloorList(new HashMap<>());
        request(buildingFloorListEntityObservable,msg);
    }

    public void searchMemberPhone(Message msg){
        RetrofitService server = RetrofitFactory.getInstance().getServer();
        msg.what = 1;
        // msg.obj must hold a String; any other type throws ClassCastException before the request
        // starts.
        String memberPhone = (String) msg.obj;
        Observable<MemberPhoneEntity> baseEntityObservable = server.searchMemberPhone(memberPhone);
        request(baseEntityObservable, msg);
    }

}
