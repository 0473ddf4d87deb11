/*
 * Declares the server endpoints as Retrofit POST methods, each returning an RxJava2 Observable
 * that sends its request when subscribed, through the client from RetrofitFactory. Values travel
 * as URL query parameters, named with Query or passed as a caller-built map with QueryMap.
 * addOrder is the exception, sending AddOrderBody as a JSON body through the factory's Gson
 * converter. Paths are relative to BASE_URL, so they keep no leading slash.
 */
package com.valdelia.zxsy.service;

import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.entity.AddAllOrderEntity;
import com.valdelia.zxsy.entity.AddOrderBody;
import com.valdelia.zxsy.entity.AppUpdateModel;
import com.valdelia.zxsy.entity.ArkOrderList;
import com.valdelia.zxsy.entity.BuildingFloorListEntity;
import com.valdelia.zxsy.entity.ChargeStandardEntity;
import com.valdelia.zxsy.entity.ConfirmReceivedEntity;
import com.valdelia.zxsy.entity.CountOrder;
import com.valdelia.zxsy.entity.DistrUser;
import com.valdelia.zxsy.entity.IsRelationEntity;
import com.valdelia.zxsy.entity.LoginEntity;
import com.valdelia.zxsy.entity.MemberPhoneEntity;
import com.valdelia.zxsy.entity.OrderDetail;
import com.valdelia.zxsy.entity.OrderList;
import com.valdelia.zxsy.entity.OrderListDetail1;
import com.valdelia.zxsy.entity.OrderListDetail2;
import com.valdelia.zxsy.entity.RepayEntity;
import com.valdelia.zxsy.entity.SearchRiderPhoneEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * @description 网络请求接口
 */

public interface RetrofitService {

    /**
     * The password travels in the URL query string, which is why maskCredentials rewrites
     * password= values in logged request lines.
     */
    @POST("admin/v1/login")
    Observable<LoginEntity> login(@Query("accountName") String accountName, @Query("password") String password);

    /**
     * Keys and values in the map become query parameters exactly as the caller supplies them;
     * nothing here fixes their names.
     */
    @POST("admin/order/v1/orderList")
    Observable<OrderList> orderList(@QueryMap Map<String, String> params);

    @POST("admin/order/v1/orderDetail")
    Observable<OrderDetail> getOrderDetail(@Query("orderId") String orderId);

    @POST("admin/order/v1/confirmReceived")
    Observable<ConfirmReceivedEntity> confirmReceived(@Query("orderId") String orderId);

    @POST("admin/order/v2/cancel")
    Observable<BaseEntity> cancel(@Query("orderId") String orderId);

    /**
     * Sends no parameters of its own; the only request data is the token header RetrofitFactory
     * adds when one is saved, and the same holds for the next two endpoints.
     */
    @POST("admin/order/v1/countOrder")
    Observable<CountOrder> countOrder();

    @POST("admin/building/v1/chargeStandard")
    Observable<ChargeStandardEntity> chargeStandard();

    @POST("admin/staff/v1/distrbutOrderList")
    Observable<DistrUser> distrbutOrderList();

    /**
     * The ids arrive as one string, so any joining of several ids is done by the caller.
     */
    @POST("admin/order/v1/adminDelivery")
    Observable<BaseEntity> adminDelivery(@Query("subOrderIds") String subOrderIds);

    @POST("admin/order/v1/backMoney")
    Observable<BaseEntity> backMoney(@QueryMap Map<String, String> params);

    @POST("admin/order/v1/searchRiderPhone")
    Observable<SearchRiderPhoneEntity> searchRiderPhone(@Query("riderPhone") String riderPhone);

    @POST("admin/order/v1/unusualReason")
    Observable<BaseEntity> unusualReason(@QueryMap Map<String, String> params);

    @POST("admin/order/v2/arkOrderList")
    Observable<ArkOrderList> arkOrderList(@QueryMap Map<String, String> params);

    /**
     * Both this and orderListDetail2 post to the same path; they differ only in parameters and in
     * the response type Gson fills, so the caller picks the shape it expects.
     */
    @POST("admin/order/v2/orderListDetail")
    Observable<OrderListDetail1> orderListDetail1(@Query("type") int type);

    @POST("admin/order/v2/orderListDetail")
    Observable<OrderListDetail2> orderListDetail2(@QueryMap Map<String, String> params);

    @POST("admin/order/arkOrderUpdate")
    Observable<BaseEntity> arkOrderUpdate(@QueryMap Map<String, String> params);

    /**
     * The only endpoint with a body; AddOrderBody is written by the default Gson, using its
     * declared field names.
     */
    @POST("admin/order/v2/add")
    Observable<AddAllOrderEntity> addOrder(@Body AddOrderBody addOrderBody);

    @POST("admin/order/v2/isRelation")
    Observable<IsRelationEntity> isRelation(@Query("phone") String phone);

    @POST("admin/order/v2/repay")
    Observable<RepayEntity> repay(@QueryMap Map<String, String> params);

    @POST("admin/order/v1/searchMemberPhone")
    Observable<MemberPhoneEntity> searchMemberPhone(@Query("memberPhone") String phoneNumber);

    @POST("admin/staff/v1/bindBuilding")
    Observable<BaseEntity> bindBuilding(@QueryMap Map<String, String> params);

    @POST("admin/building/v1/setTime")
    Observable<BaseEntity> setTime(@Query("timeout") String timeout);

    @POST("admin/building/v1/updateCharge")
    Observable<BaseEntity> updateCharge(@QueryMap Map<String, String> params);

    @POST("admin/building/v1/buildingFloorList")
    Observable<BuildingFloorListEntity> buildingFloorList(@QueryMap Map<String, String> params);

    @POST("admin/building/v1/batchUpdateCharge")
    Observable<BaseEntity> batchUpdateCharge(@QueryMap Map<String, String> params);

    /**
     * As with the other map endpoints, the caller decides which fields are sent and whether this
     * adds or updates.
     */
    @POST("admin/staff/v1/addOrUpdate")
    Observable<BaseEntity> addOrUpdate(@QueryMap Map<String, String> params);

    /**
     * 检查更新
     */
    @POST("api/version/getVersion")
    Observable<AppUpdateModel> getVersion(@Query("appVersion") String appVersion, @Query("terminalType") String terminalType);
}
