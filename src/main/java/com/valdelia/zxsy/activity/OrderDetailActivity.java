/*
 * Shows one order's details and lets the user cancel the order or pay again. onCreate reads
 * orderId from the intent, requests the detail from the presenter and wires every button to one
 * click listener. Presenter replies come back to handleMessage keyed by what: 1 fills the
 * sub-order list, rider phone, amount and creation time; 2 confirms the cancellation and closes; 3
 * handles a repay result. The rider phone saved by reply 1 is later used for dialing and for the
 * QR screen.
 */
package com.valdelia.zxsy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.adapter.OrderDetailAdapter;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.entity.OrderDetail;
import com.valdelia.zxsy.entity.RepayEntity;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.OrderDetailPresenter;
import com.valdelia.zxsy.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity<OrderDetailPresenter> implements IView {

    @BindView(R.id.iv_qs_phone)
    ImageView ivQsPhone;
    @BindView(R.id.tv_qs_phone)
    TextView tvQsPhone;
    @BindView(R.id.frameLayout1)
    FrameLayout frameLayout1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_ewm)
    ImageView ivEwm;
    @BindView(R.id.bt_ok_dtm)
    Button bt_ok_dtm;
    @BindView(R.id.bt_ok_jtm)
    Button bt_ok_jtm;
    @BindView(R.id.bt_ok_xj)
    Button bt_ok_xj;
    @BindView(R.id.tv_states)
    TextView tvStates;
    /**
     * Order id from the starting intent; sent with the detail, cancel and repay requests.
     */
    private String orderId;
    /**
     * Rider phone, null until the detail reply arrives.
     */
    private String phone;
    private ProgressDialog progressDialog;

    @Override
    protected int initView() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected OrderDetailPresenter getPresenter() {
        return new OrderDetailPresenter();
    }

    @Override
    public void showLoading(boolean isShow, int action) {
        // Every action toggles the dialog; a hide call dismisses the last one shown.
        if (isShow) {
            progressDialog = ProgressDialog.show(this, null, "正在加载...");
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void handleMessage(@NonNull Message message) {
        // Every reply is cast to BaseEntity first; a nonzero code shows its msg as a toast instead
        // of acting on what.
        BaseEntity entity = (BaseEntity) message.obj;
        if(entity.code==0){

            switch (message.what) {
                case 1:
                    OrderDetail orderDetail = (OrderDetail) message.obj;
                    // A new adapter is built for each detail reply, replacing any earlier list.
                    List<OrderDetail.DataBean.SubOrderBean> subOrder = orderDetail.data.subOrder;
                    OrderDetailAdapter adapter = new OrderDetailAdapter(subOrder, this);
                    recyclerView.setAdapter(adapter);
                    phone = orderDetail.data.riderPhone;
                    tvQsPhone.setText("骑手：" + orderDetail.data.riderPhone);
                    tvStates.setText("待支付"+"  " + "￥" + orderDetail.data.sumCost);
                    tvTime.setText("创建时间：" + orderDetail.data.created);
                    break;
                case 2:
                    ToastUtil.showShort("取消成功");
                    finish();
                    break;
                case 3:

                    RepayEntity repayEntity = (RepayEntity) message.obj;
                    // With empty repay data, a local "push" broadcast is sent and the screen
                    // closes. Non-empty data is passed to QRCodeActivity as its URL, along with
                    // the rider phone.
                    if (TextUtils.isEmpty(repayEntity.data)) {
                        Intent intent = new Intent("push");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        finish();
                    } else {
                        //去二维码界面
                        Intent intent = new Intent(this, QRCodeActivity.class);
                        intent.putExtra(QRCodeActivity.EXTRA_URL, repayEntity.data);
                        intent.putExtra(QRCodeActivity.EXTRA_PHONE, phone);
                        startActivity(intent);
                        finish();
                    }


                    break;
            }
        }else {
            ToastUtil.showShort(entity.msg);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("订单详情");
        // Detail request starts before the list's layout manager is set; the adapter only arrives
        // later in handleMessage.
        orderId = getIntent().getStringExtra("orderId");
        mPresenter.getOrderDetail(Message.obtain(this, orderId));
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        //取消
        btCancel.setOnClickListener(onClickListener);
        tvQsPhone.setOnClickListener(onClickListener);
        ivQsPhone.setOnClickListener(onClickListener);
        bt_ok_dtm.setOnClickListener(onClickListener);
        bt_ok_jtm.setOnClickListener(onClickListener);
        bt_ok_xj.setOnClickListener(onClickListener);
    }

    /**
     * Shared listener for all six views, dispatching by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_qs_phone:
                case R.id.iv_qs_phone:
                    // ACTION_DIAL only opens the dialer with the number filled in; any exception,
                    // such as no app handling the intent, is ignored.
                    try {
                        Intent call_intent = new Intent(Intent.ACTION_DIAL);
                        call_intent.setData(Uri.parse("tel:" + phone));
                        startActivity(call_intent);
                    } catch (Exception e) {
                    }
                    break;
                case R.id.bt_cancel:

                    //取消订单
                    mPresenter.cancel(Message.obtain(OrderDetailActivity.this, orderId));
                    break;
                case R.id.bt_ok_dtm:

                    repayOrder(1);
                    break;
                case R.id.bt_ok_jtm:

                    repayOrder(2);
                    break;
                case R.id.bt_ok_xj:

                    repayOrder(3);
                    break;

            }
        }
    };

    /**
     * payChoice 1, 2 or 3 comes from the three pay buttons and is sent as a string beside orderId;
     * for example bt_ok_jtm sends "2".
     */
    private void repayOrder(int payChoice) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("payChoice", String.valueOf(payChoice));
        mPresenter.repay(Message.obtain(this, map));
    }

    /**
     * Callback with one method, bleConnect, taking and returning nothing.
     */
    public interface BleConnectResult{
        void bleConnect();
    }

    /**
     * Implementation closes this screen when bleConnect is called.
     */
    private BleConnectResult result = new BleConnectResult() {
        @Override
        public void bleConnect() {

            finish();
        }
    };
}
