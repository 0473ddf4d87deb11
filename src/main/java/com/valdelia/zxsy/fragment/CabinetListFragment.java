/*
 * Lists cabinet orders of one type in pages of ten, with pull-to-refresh, load-more and a search
 * by food number. Refresh sets mPageNo to 1 and load-more increments it, and both call getList,
 * which sends the page, size, type and any search text to CabinetListPresenter. Replies arrive in
 * handleMessage: what 0 carries a page that either replaces or extends mList, while what 1
 * acknowledges an abnormal-handling update and starts a fresh refresh. One click listener serves
 * the search button and the adapter rows, whose buttons carry their data in their view tags.
 */
package com.valdelia.zxsy.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.adapter.ArkOrderListAdapter;
import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.base.BaseFragment2;
import com.valdelia.zxsy.dialog.BarCodeDF;
import com.valdelia.zxsy.dialog.UnusualReasonDialog;
import com.valdelia.zxsy.entity.ArkOrderList;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.CabinetListPresenter;
import com.valdelia.zxsy.utils.KeyboardUtils;
import com.valdelia.zxsy.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CabinetListFragment extends BaseFragment2<CabinetListPresenter> implements IView {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.button)
    Button button;
    /**
     * The page most recently requested, starting at 1; a failed later page rolls it back by one.
     */
    private int mPageNo = 1;
    /**
     * This same list object is given to ArkOrderListAdapter, so changes made here show once
     * notifyDataSetChanged is called.
     */
    private List<ArkOrderList.DataBean.ListBean> mList = new ArrayList<>();
    private ArkOrderListAdapter mAdapter;
    private ProgressDialog progressDialog;
    /**
     * Order type taken from the arguments and sent with every list request.
     */
    private int mType;
    /**
     * Search text from the last button press; an empty value leaves foodNum out of the request.
     */
    private String mFoodNum;

    public static CabinetListFragment newInstance(int type) {
        CabinetListFragment fragment = new CabinetListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments is read without a null check, so the fragment must be created through
        // newInstance.
        mType = arguments.getInt("type");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.f_cabinet_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_5));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The same listener is also passed to the adapter, so row buttons and the search button
        // all arrive in onClick.
        button.setOnClickListener(onClickListener);
        mAdapter = new ArkOrderListAdapter(mList,getActivity(),onClickListener);
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(refreshlayout -> {
            mPageNo = 1;
            getList(mPageNo);
        });

        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            mPageNo++;
            getList(mPageNo);
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.bt_yccz:
                    // The row button's tag holds the sub-order id that the update request names.
                    String subOrderId = (String) v.getTag();
                    UnusualReasonDialog dialog = new UnusualReasonDialog(getContext()) {
                        @Override
                        public void sure(String strCentent,boolean check) {
                            // Hides the keyboard of the search field, the only EditText this
                            // fragment holds.
                            KeyboardUtils.hideKeyboard(editText);
                            if (TextUtils.isEmpty(strCentent)) {
                                ToastUtil.showShort("请填写异常原因！");
                                return;
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("subOrderId", subOrderId);
                            map.put("unusualReason", strCentent);
                            // The dialog's check box becomes status 1 when ticked and 0 otherwise.
                            map.put("status", String.valueOf(check ? 1:0));
                            // On success the reply comes back as what 1, which reloads the list
                            // from page 1.
                            mPresenter.arkOrderUpdate(Message.obtain(CabinetListFragment.this,map));
                        }
                    };
                    dialog.show();
                    break;
                case R.id.bt_lxqs:
                    String phone = (String) v.getTag();
                    callPhone(phone);
                    break;
                case R.id.bt_txm:
                    String barCode = (String) v.getTag();
                    if(TextUtils.isEmpty(barCode)){
                        ToastUtil.showShort("条形码数据是空的");
                        return;
                    }
                    BarCodeDF dialogFragment = BarCodeDF.newInstance(barCode);
                    dialogFragment.show(getChildFragmentManager(),"barCode");
                    break;
                case R.id.button:
                    mFoodNum = editText.getText().toString();
                    KeyboardUtils.hideKeyboard(editText);
                    // autoRefresh runs the refresh listener, so the search restarts at page 1 with
                    // the new mFoodNum.
                    refreshLayout.autoRefresh(300);
                    break;
            }
        }
    };

    @Override
    protected CabinetListPresenter getPresenter() {
        return new CabinetListPresenter();
    }

    protected void callPhone(String phone) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            Intent call_intent = new Intent(Intent.ACTION_DIAL);
            call_intent.setData(Uri.parse("tel:" + phone));
            startActivity(call_intent);
        } catch (Exception e) {
        }
    }


    @Override
    public void showLoading(boolean isShow, int action) {
        // Only action 1 shows the progress dialog; other actions rely on the refresh header and
        // footer instead.
        if(action == 1) {
            if (isShow) {
                progressDialog = ProgressDialog.show(getContext(), null, "正在加载...");
            } else {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void handleMessage(@NonNull Message message) {
        BaseEntity entity = (BaseEntity) message.obj;
        if (entity.code == 0) {
            switch (message.what){
                case 0:

                    // A what 0 reply must be an ArkOrderList, a BaseEntity subtype, for this cast
                    // to hold.
                    ArkOrderList orderList = (ArkOrderList) message.obj;
                    int pages = orderList.data.pages;
                    // Page 1 replaces the list, and later pages append to it.
                    if (mPageNo == 1){
                        mList.clear();
                    }
                    mList.addAll(orderList.data.list);
                    mAdapter.notifyDataSetChanged();
                    if(refreshLayout != null){
                        if(mPageNo == 1) {
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                        // Load-more stays on only while pages remain. With pages 3 it turns off
                        // once page 3 arrives, and with pages 0 it is off at once.
                        refreshLayout.setEnableLoadMore(mPageNo < pages);
                    }
                    break;
                case 1:
                    // An update changed an order's state, so the list is reloaded from page 1
                    // after a 300 ms delay.
                    refreshLayout.autoRefresh(300);
                    break;
            }
        } else {
            ToastUtil.showShort(entity.msg);
            // A refused page still ends its refresh or load-more, and a later page goes back one, so
            // the next load-more asks for the same page again.
            if (message.what == 0 && refreshLayout != null) {
                if (mPageNo == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    mPageNo--;
                    refreshLayout.finishLoadMore();
                }
            }
        }
    }

    @Override
    public void requestData() {
        if(refreshLayout != null){
            // Does nothing while refreshLayout is null. Otherwise the refresh listener runs and
            // loads page 1.
            refreshLayout.autoRefresh(200);
        }
    }

    /**
     * Builds the list request for the given page. For example, page 2 of type 1 with search "A12"
     * sends pageNo 2, pageSize 10, type 1 and foodNum A12.
     */
    private void getList(int currentPage) {
        Message msg = Message.obtain(this);
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(currentPage));
        map.put("pageSize", "10");
        map.put("type", String.valueOf(mType));
        if(!TextUtils.isEmpty(mFoodNum)) map.put("foodNum", mFoodNum);
        msg.obj = map;
        mPresenter.getList(msg);
    }
}
