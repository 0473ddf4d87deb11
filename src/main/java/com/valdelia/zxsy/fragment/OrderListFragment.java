/*
 * Shows one paged list of orders for the status passed to newInstance, and lets staff act on each
 * order: call a phone number, cancel, deliver, confirm receipt, refuse, claim, print or ask for
 * repayment. Pull-to-refresh and load-more set mPageNo and call getOrderList, which sends the
 * status, page and optional building and floor filter to the presenter. Replies come back through
 * handleMessage, keyed by message.what: a list reply fills mList, and a successful action reply
 * starts a new refresh. Every row button shares one click listener and reads its row index from
 * the view tag. The building and floor filter is built from cached JSON on the first successful
 * load, and the floor choice returns through onActivityResult.
 */
package com.valdelia.zxsy.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.activity.FloorSelectorActivity;
import com.valdelia.zxsy.activity.QRCodeActivity;
import com.valdelia.zxsy.adapter.OrderListAdapter;
import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.base.BaseFragment2;
import com.valdelia.zxsy.dialog.SetBackMoneyDialog;
import com.valdelia.zxsy.dialog.SetUnusualReasonDialog;
import com.valdelia.zxsy.entity.BuildingFloorListEntity;
import com.valdelia.zxsy.entity.ConfirmReceivedEntity;
import com.valdelia.zxsy.entity.OrderInfoItem;
import com.valdelia.zxsy.entity.OrderList;
import com.valdelia.zxsy.entity.RepayEntity;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.OrderListPresenter;
import com.valdelia.zxsy.utils.PrintDataUtils;
import com.valdelia.zxsy.utils.SharedPreUtils;
import com.valdelia.zxsy.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment implements IView so the presenter can report loading state and results back to it;
 * mPresenter is inherited from BaseFragment2 and is built by getPresenter.
 */
public class OrderListFragment extends BaseFragment2<OrderListPresenter> implements IView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private OrderListAdapter adapter;
    /**
     * The adapter is given this same list object when it is built, so the list is cleared and
     * appended in place, never replaced, and the change is then announced with
     * notifyDataSetChanged. Row positions stored in view tags index into it.
     */
    List<OrderInfoItem> mList = new ArrayList<>();
    /**
     * Read from the arguments in onCreate. It is sent as orderStatus and picks the tab index.
     * Types 1 and 4 register the push receiver, type 4 shows the one-click delivery bar, type 1
     * never shows the filter, and types 999 and 4 give the refund button different actions.
     */
    int mType;
    /**
     * A null or empty id sends no buildingNoId key, so the list is not filtered by building.
     */
    String mBuildingNoId;     //楼栋
    String mFloorId;          //楼层
    @BindView(R.id.fl_yjps)
    FrameLayout flYjps;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.bt_yjps)
    Button btYjps;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.tv_building)
    TextView tvBuilding;
    @BindView(R.id.tv_floor)
    TextView tvFloor;

    /**
     * Buildings parsed from the cached JSON. When there are two or more, a "全部" entry is inserted
     * at index 0, and buildNames holds the display names in the same order.
     */
    List<BuildingFloorListEntity.DataBean> dataBeans;
    /**
     * Defaults to 0, so tapping the floor label before choosing a building uses the first entry's
     * floors.
     */
    int mBuildPosition;
    String[] buildNames;
    /**
     * Request code passed when the floor picker is started.
     */
    private final int mRQ_floor = 100;
    /**
     * Starts at 1. A refresh resets it to 1 and load-more increments it before the request.
     * handleMessage reads it to choose between replacing and appending, and steps it back when a
     * later page fails.
     */
    private int mPageNo = 1;
    /**
     * Saved by repayOrder so the QR screen gets the phone number once the repay reply arrives.
     */
    private String mPhone;    //充值手机号
    private ProgressDialog progressDialog;


    /**
     * Sets isSelect on every loaded order to match the select-all box. Other code detaches this
     * listener before calling setChecked(false), so resetting the box does not clear every
     * selection.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mList.isEmpty()) {
                return;
            }
            for (OrderInfoItem bean : mList) {
                bean.isSelect = isChecked;
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Serves the filter labels, the one-click delivery button and every row button handed to the
     * adapter. For row buttons, getTag is cast to int, so the adapter must tag each button with
     * its Integer position.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_scr:
                // These four cases share one row lookup: bt_scr dials staffPhone, tv_gk_phone
                // dials memberPhone, and tv_qs_phone and bt_qs2 dial riderPhone.
                case R.id.tv_gk_phone:  //拨打客户手机
                case R.id.tv_qs_phone:  //拨打骑手手机
                case R.id.bt_qs2:       //拨打骑手手机
                    int position = (int) v.getTag();
                    OrderInfoItem listBean = mList.get(position);
                    if (v.getId() == R.id.bt_scr) {
                        callPhone(listBean.staffPhone);
                    } else if (v.getId() == R.id.tv_gk_phone) {
                        callPhone(listBean.memberPhone);
                    } else {
                        callPhone(listBean.riderPhone);
                    }
                    break;
                case R.id.tv_building:  //楼栋
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    // Stores the chosen index so the floor button later reads that building's
                    // floors. It also clears the floor filter and label, because a floor from the
                    // old building would not match the new one. The list then reloads after a 300
                    // ms delay.
                    builder.setItems(buildNames, (dialog, which) -> {
                        mBuildPosition = which;
                        BuildingFloorListEntity.DataBean dataBean = dataBeans.get(which);
                        mBuildingNoId = dataBean.ssbuildingNo.buildingNoId;
                        tvBuilding.setText(dataBean.ssbuildingNo.buildingNoName);
                        mFloorId = null;
                        tvFloor.setText("全部");
                        if (refreshLayout != null) {
                            refreshLayout.autoRefresh(300);
                        }
                    });
                    builder.show();
                    break;
                case R.id.tv_floor:     //楼层
                    // A chosen building with no floor list gets a toast instead of the picker.
                    // Otherwise its floors are sent as JSON in "s_extra", and the choice comes
                    // back in onActivityResult.
                    List<BuildingFloorListEntity.DataBean.ListBean> list = dataBeans.get(mBuildPosition).list;
                    if (list == null) {
                        ToastUtil.showShort("请先选择栋数!");
                        return;
                    }
                    Gson gson = new Gson();
                    String s = gson.toJson(list);

                    Intent intent = new Intent(getContext(), FloorSelectorActivity.class);
                    intent.putExtra("s_extra", s);
                    startActivityForResult(intent, mRQ_floor);
                    break;
                case R.id.bt_yjps: //一键配送
                    // With nothing loaded, the box is only reset, silently, and no request is
                    // sent.
                    if (mList.isEmpty()) {
                        cbAll.setOnCheckedChangeListener(null);//去掉监听
                        cbAll.setChecked(false);//改变选中状态
                        cbAll.setOnCheckedChangeListener(onCheckedChangeListener);//重新设置监听
                        return;
                    }
                    // Joins the selected subOrderIds with commas. Each id gets a leading comma and
                    // the first comma is removed afterwards, so selecting A and B builds ",A,B"
                    // and sends "A,B". If nothing is selected, no request is made.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (OrderInfoItem bean : mList) {
                        if (bean.isSelect) {
                            String subOrderId = bean.subOrderId;
                            stringBuilder.append(",").append(subOrderId);
                        }
                    }
                    if (stringBuilder.length() > 0) {
                        stringBuilder = stringBuilder.deleteCharAt(0);
                        mPresenter.adminDelivery(Message.obtain(OrderListFragment.this, stringBuilder.toString()));
                    }
                    break;
                // Both repay buttons go through repayOrder: bt_ok_jtm sends payChoice 2 and
                // bt_ok_dtm sends payChoice 1.
                case R.id.bt_ok_jtm:
                    repayOrder(v, 2);
                    break;
                case R.id.bt_ok_dtm:
                    repayOrder(v, 1);
                    break;
                case R.id.bt_dy:
                    // A quick second tap is ignored, so the same receipt is not printed twice.
                    if (PrintDataUtils.isNotFastDoubleClick()) {
                        position = (int) v.getTag();
                        listBean = mList.get(position);
                        PrintDataUtils.printlnDD(getContext(), listBean);
                    }
                    break;
                case R.id.bt_ok:    //确认收货
                    position = (int) v.getTag();
                    listBean = mList.get(position);
                    // Sends the orderId. The reply arrives as what 2, which prints a receipt from
                    // the returned data.
                    mPresenter.confirmReceived(Message.obtain(OrderListFragment.this, listBean.orderId));
                    break;
                case R.id.bt_cancel: //订单取消
                    // The order is read when the dialog opens, so a list refresh while it is open
                    // cannot put another order under "确定".
                    int cancelPosition = (int) v.getTag();
                    OrderInfoItem cancelledOrder = mList.get(cancelPosition);
                    AlertDialog.Builder cancelBuilder = new AlertDialog.Builder(getContext())
                            .setMessage("确认取消？")
                            .setPositiveButton("确定", (dialog, which) -> {
                                mPresenter.cancel(Message.obtain(OrderListFragment.this, cancelledOrder.orderId));
                            })
                            .setNegativeButton("取消", null);
                    cancelBuilder.create().show();
                    break;
                case R.id.bt_ps:    //订单配送
                    position = (int) v.getTag();
                    listBean = mList.get(position);
                    String subOrderId = listBean.subOrderId;
                    // Single-order delivery uses the same adminDelivery call as the bulk button,
                    // with one id instead of a comma-joined list.
                    mPresenter.adminDelivery(Message.obtain(OrderListFragment.this, subOrderId));
                    break;
                case R.id.bt_qs: //拒收
                    position = (int) v.getTag();
                    // The order is captured before the dialog opens, so the reason is sent for the
                    // row that was tapped even if the list reloads meanwhile. An empty reason is
                    // rejected with a toast and nothing is sent.
                    final OrderInfoItem refusedOrder = mList.get(position);
                    SetUnusualReasonDialog reasonDialog = new SetUnusualReasonDialog(getContext()) {
                        @Override
                        public void sure(String strCentent) {
                            if (!TextUtils.isEmpty(strCentent)) {
                                Map<String, String> map = new HashMap<>();
                                map.put("subOrderId", refusedOrder.subOrderId);
                                map.put("unusualReason", strCentent);
                                mPresenter.unusualReason(Message.obtain(OrderListFragment.this, map));
                            } else {
                                ToastUtil.showShort("原因不能是空的");
                            }
                        }
                    };
                    reasonDialog.show();
                    break;
                case R.id.bt_yh: //退款
                    // The same button means different things per tab. Type 999 opens a claim
                    // dialog that needs both a reason and an amount. Type 4 prints the order. Any
                    // other type does nothing.
                    if (mType == 999) {
                        position = (int) v.getTag();
                        final OrderInfoItem claimedOrder = mList.get(position);
                        SetBackMoneyDialog dialog = new SetBackMoneyDialog(getContext()) {
                            @Override
                            public void sure(String reason, String backMoney) {
                                if (TextUtils.isEmpty(reason)) {
                                    ToastUtil.showShort("请输入理赔原因");
                                    return;
                                }
                                if (TextUtils.isEmpty(backMoney)) {
                                    ToastUtil.showShort("请输入理赔金额");
                                    return;
                                }
                                Map<String, String> map = new HashMap<>();
                                map.put("subOrderId", claimedOrder.subOrderId);
                                map.put("backMoney", backMoney);
                                map.put("backMoneyReason", reason);
                                mPresenter.backMoney(Message.obtain(OrderListFragment.this, map));
                            }
                        };
                        dialog.show();
                    } else if (mType == 4) {
                        position = (int) v.getTag();
                        listBean = mList.get(position);
                        PrintDataUtils.printlnDD(getContext(), listBean);
                    }
                    break;
            }
        }
    };

    // Refreshes the visible list when a push broadcast arrives
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only while this tab is visible and its view exists.
            if (getUserVisibleHint() && refreshLayout != null) {
                refreshLayout.autoRefresh(300);
            }
        }
    };

    /**
     * onCreate reads "type" from the arguments, so instances need to be made here; without the
     * bundle, getArguments returns null.
     */
    public static OrderListFragment newInstance(int type) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getInt("type");
        // The receiver is registered only for types 1 and 4. onDestroy checks the same condition,
        // so register and unregister stay paired.
        if (mType == 1 || mType == 4) {
            IntentFilter intentFilter = new IntentFilter("push");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mType == 1 || mType == 4) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.f_order_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up a vertical list with a divider. The building label's listener is not set here;
        // showFilter sets it only when there are two or more buildings.
        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_5));
        recyclerView.addItemDecoration(dividerItemDecoration);
        if (mType == 4) {
            flYjps.setVisibility(View.VISIBLE);
        }
        cbAll.setOnCheckedChangeListener(onCheckedChangeListener);
        btYjps.setOnClickListener(onClickListener);
        tvFloor.setOnClickListener(onClickListener);
        adapter = new OrderListAdapter(mList, getActivity(), mType, onClickListener);
        recyclerView.setAdapter(adapter);
        // A refresh always asks for page 1, so the list is replaced rather than appended.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            mPageNo = 1;
            getOrderList();
        });

        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            mPageNo++;
            getOrderList();
        });
    }

    /**
     * Runs on every successful list reply. It returns at once for type 1 or once the filter is
     * visible, so the "全部" entries are inserted only once while the filter is shown.
     */
    private void showFilter() {
        if (mType == 1 || llFilter.getVisibility() == View.VISIBLE) {
            return;
        }
        String json = SharedPreUtils.getString(SharedPreUtils.BUILDING_FLOORS, null);
        if (TextUtils.isEmpty(json)) {
            llFilter.setVisibility(View.GONE);
        } else {
            llFilter.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            BuildingFloorListEntity entity = gson.fromJson(json, BuildingFloorListEntity.class);
            dataBeans = entity.data;
            int size = dataBeans.size();
            // With two or more buildings, a "全部" entry is prepended and the building label becomes
            // clickable. For buildings A and B, buildNames becomes ["全部", "A", "B"]. With one
            // building, the label stays fixed.
            if (size > 1) {
                BuildingFloorListEntity.DataBean dataBean = new BuildingFloorListEntity.DataBean();
                BuildingFloorListEntity.DataBean.SsbuildingNoBean ssbuildingNoBean = new BuildingFloorListEntity.DataBean.SsbuildingNoBean();
                ssbuildingNoBean.buildingNoName = "全部";
                dataBean.ssbuildingNo = ssbuildingNoBean;
                dataBeans.add(0, dataBean);
                tvBuilding.setOnClickListener(onClickListener);
            }
            List<String> list = new ArrayList<>();
            for (BuildingFloorListEntity.DataBean d : dataBeans) {
                String buildingNoName = d.ssbuildingNo.buildingNoName;
                list.add(buildingNoName);
                // Each building that has a floor list gets a "全部" floor at index 0, which the
                // picker shows as its first option.
                if (d.list != null) {
                    BuildingFloorListEntity.DataBean.ListBean listBean = new BuildingFloorListEntity.DataBean.ListBean();
                    listBean.floorName = "全部";
                    d.list.add(0, listBean);
                }
            }
            buildNames = list.toArray(new String[0]);
        }
    }

    /**
     * Uses the tagged row to send its orderId with the pay choice, and saves the phone number for
     * the QR screen. The reply arrives as what 6.
     */
    final void repayOrder(View v, int payChoice) {
        int position = (int) v.getTag();
        OrderInfoItem listBean = mList.get(position);
        mPhone = listBean.phoneNo;
        Map<String, String> map = new HashMap<>();
        map.put("orderId", listBean.orderId);
        map.put("payChoice", String.valueOf(payChoice));
        mPresenter.repay(Message.obtain(this, map));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result changes the filter. A non-empty floorId gets "楼" added to its name, so
        // "3" shows as "3楼". An empty floorId shows the name unchanged and, stored in mFloorId,
        // leaves floorId out of the next request.
        if (resultCode == Activity.RESULT_OK) {
            String floorId = data.getStringExtra("floorId");
            String floorName = data.getStringExtra("floorName");
            if (!TextUtils.isEmpty(floorId)) {
                floorName += "楼";
            }
            tvFloor.setText(floorName);
            mFloorId = floorId;
            if (refreshLayout != null) {
                refreshLayout.autoRefresh(300);
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, without placing the call. Any
     * exception is caught and dropped, so a failure does nothing visible.
     */
    protected void callPhone(String phone) {
        try {
            Intent call_intent = new Intent(Intent.ACTION_DIAL);
            call_intent.setData(Uri.parse("tel:" + phone));
            startActivity(call_intent);
        } catch (Exception e) {

        }
    }

    /**
     * Starts a delayed auto-refresh, which runs the refresh listener and loads page 1.
     */
    @Override
    public void requestData() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh(200);
        }
    }

    /**
     * Each request asks for 10 rows of status mType. The building and floor keys are added only
     * when set.
     */
    private void getOrderList() {
        Message msg = Message.obtain(this);

        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(mPageNo));
        map.put("pageSize", "10");
        map.put("orderStatus", String.valueOf(mType));
        if (!TextUtils.isEmpty(mBuildingNoId)) {
            map.put("buildingNoId", mBuildingNoId);
        }
        if (!TextUtils.isEmpty(mFloorId)) {
            map.put("floorId", mFloorId);
        }
        msg.obj = map;
        mPresenter.getOrderList(msg);
    }

    @Override
    protected OrderListPresenter getPresenter() {
        return new OrderListPresenter();
    }

    /**
     * Action 0 is the list load: hiding it only ends the refresh animation. Any other action shows
     * a modal ProgressDialog and later dismisses it.
     */
    @Override
    public void showLoading(boolean isShow, int action) {
        if (action != 0) {
            if (isShow) {
                progressDialog = ProgressDialog.show(getContext(), null, "正在加载...");
            } else {
                progressDialog.dismiss();
            }
        } else if (refreshLayout != null && !isShow) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    /**
     * Every reply is cast to BaseEntity to read its code. On code 0, what selects the handler: 0
     * is a list page, 6 is repay, 1 is bulk delivery, 2 is confirm received, and 3 to 5 only
     * reload. On any other code, the server message is shown as a toast.
     */
    @Override
    public void handleMessage(@NonNull Message message) {
        BaseEntity entity = (BaseEntity) message.obj;
        if (entity.code == 0) {
            switch (message.what) {
                case 0:
                    showFilter();
                    OrderList orderList = (OrderList) message.obj;
                    // Load-more stays on while the current page is below the page count: page 2 of
                    // 3 keeps it on, and page 3 of 3 turns it off.
                    int pages = orderList.data.pages;
                    // The total count goes to this tab's badge in the parent fragment.
                    showTabMsg(orderList.data.total);
                    if (mPageNo == 1) {
                        mList.clear();
                    }
                    mList.addAll(orderList.data.list);
                    adapter.notifyDataSetChanged();
                    if (mPageNo == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    refreshLayout.setEnableLoadMore(mPageNo < pages);
                    break;
                case 6: // 转发支付

                    RepayEntity repayEntity = (RepayEntity) message.obj;
                    // Non-empty data is handed to the QR screen together with the saved phone
                    // number. Empty data just reloads the list.
                    if (!TextUtils.isEmpty(repayEntity.data)) {
                        Intent intent = new Intent(getContext(), QRCodeActivity.class);
                        intent.putExtra(QRCodeActivity.EXTRA_URL, repayEntity.data);
                        intent.putExtra(QRCodeActivity.EXTRA_PHONE, mPhone);
                        startActivity(intent);
                    } else {
                        refreshLayout.autoRefresh(200);
                    }
                    break;
                case 1://确认全部配送
                    refreshLayout.autoRefresh(200);
                    // After bulk delivery the select-all box is cleared without firing its
                    // listener, and the reload brings fresh rows anyway.
                    cbAll.setOnCheckedChangeListener(null);//去掉监听
                    cbAll.setChecked(false);//改变选中状态
                    cbAll.setOnCheckedChangeListener(onCheckedChangeListener);//重新设置监听
                    break;
                case 2://确认收货
                    refreshLayout.autoRefresh(200);
                    ConfirmReceivedEntity confirmReceivedEntity = (ConfirmReceivedEntity) message.obj;
                    //打印小票
                    PrintDataUtils.printlnDD(getContext(), confirmReceivedEntity.data);
                    break;
                case 3:
                case 4:
                case 5:
                    refreshLayout.autoRefresh(200);
                    break;
            }
        } else {
            ToastUtil.showShort(entity.msg);
            // A refused later page ends the load-more and goes back one page, so the next pull asks
            // for the same page again. A refresh is already ended in showLoading.
            if (message.what == 0 && mPageNo > 1) {
                mPageNo--;
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Maps the type to a tab index: 1 to 0, 4 to 1, 6 to 2 and 999 to 3. Any other type falls back
     * to tab 0.
     */
    private void showTabMsg(int total) {
        int position = 0;
        switch (mType) {
            case 1:
                position = 0;
                break;
            case 4:
                position = 1;
                break;
            case 6:
                position = 2;
                break;
            case 999:
                position = 3;
                break;
        }
        Fragment parentFragment = getParentFragment();
        // The parent is cast to OrderAllFragment, so this fragment must be hosted in one whenever
        // it has a parent.
        if (parentFragment != null) {
            ((OrderAllFragment) parentFragment).slidingTabLayout.showMsg(position, total);
        }
    }
}
