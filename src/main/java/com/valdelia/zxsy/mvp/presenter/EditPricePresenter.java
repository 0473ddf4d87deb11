/*
 * Loads the charge standard (what 1) and updates a charge from a map in msg.obj (what 2).
 */
package com.valdelia.zxsy.mvp.presenter;

import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.entity.ChargeStandardEntity;
import com.valdelia.zxsy.mvp.BasePresenter;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.service.RetrofitFactory;

import io.reactivex.Observable;

import java.util.Map;

public class EditPricePresenter extends BasePresenter {

    public void chargeStandard(Message msg){
        // Codes start at 1 here, so a view's handler must match 1 and 2 rather than 0 and 1.
        msg.what = 1;
        Observable<ChargeStandardEntity> chargeStandardEntityObservable =
                RetrofitFactory.getInstance().getServer().chargeStandard();
        request(chargeStandardEntityObservable, msg);
    }

    public void updateCharge(Message msg){
        msg.what = 2;
        Observable<BaseEntity> baseEntityObservable =
                RetrofitFactory.getInstance().getServer().updateCharge((Map)msg.obj);
        request(baseEntityObservable, msg);
    }


}
