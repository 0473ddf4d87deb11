/*
 * Collects one or more orders for a single rider phone and submits them in one request. Building
 * and floor data come from a JSON string cached in shared preferences. Each row's floor is picked
 * in FloorSelectorActivity and written back in onActivityResult through mPosition. The phone field
 * drives a number-suggestion popup and a relation check through the presenter, whose replies
 * arrive in handleMessage keyed by message.what. New rows go in at index 0, so the list holds the
 * newest first: checkPreOrder checks only the head, and ok reverses a copy before sending.
 */
package com.valdelia.zxsy.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.adapter.AddAllOrderAdapter;
import com.valdelia.zxsy.adapter.RiderPhoneAdapter;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.entity.AddAllOrderEntity;
import com.valdelia.zxsy.entity.AddOrderBody;
import com.valdelia.zxsy.entity.BuildingFloorListEntity;
import com.valdelia.zxsy.entity.IsRelationEntity;
import com.valdelia.zxsy.entity.Order2;
import com.valdelia.zxsy.entity.SearchRiderPhoneEntity;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.AddOrderPresenter;
import com.valdelia.zxsy.utils.KeyboardUtils;
import com.valdelia.zxsy.utils.PrintDataUtils;
import com.valdelia.zxsy.utils.SharedPreUtils;
import com.valdelia.zxsy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddAllOrderActivity extends BaseActivity<AddOrderPresenter> implements IView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Request code for every floor-picker launch, from both the bt_add path and the
     * ll_select_floor path.
     */
    public static final int mRQ_floor = 100;
    @BindView(R.id.sv_phone)
    SearchView svPhone;
    @BindView(R.id.bt_add)
    Button btAdd;
    @BindView(R.id.bt_ok_dtm)
    Button bt_ok_dtm;
    @BindView(R.id.bt_ok_jtm)
    Button bt_ok_jtm;
    /**
     * Shared with the adapter, with the newest row at index 0; every change here must be followed
     * by a notify call or the rows on screen go stale.
     */
    private List<Order2> list = new ArrayList<>();
    private AddAllOrderAdapter addOrderAdapter;
    private ListPopupWindow listPopupWindow;
    private RiderPhoneAdapter adapter;
    /**
     * Buildings, each with its own floor list; the R.id.select_building tag on a row holds an
     * index into this list.
     */
    private List<BuildingFloorListEntity.DataBean> dataBeans;
    /**
     * Index of the row waiting for a floor result; it must still point at that row when
     * onActivityResult runs.
     */
    private int mPosition;
    /**
     * A value of 1 makes a successful add open the QR code screen; any other value broadcasts a
     * refresh instead.
     */
    private int mPayChoice; //记录用户点击支付方式的选择
    private ProgressDialog progressDialog; //耗时提示框


    @Override
    protected AddOrderPresenter getPresenter() {
        return new AddOrderPresenter();
    }

    @Override
    protected int initView() {
        return R.layout.activity_add_all_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tvTitle.setText("添加新订单");
        // Without cached building data no row can get a floor, so the screen closes at once.
        String json = SharedPreUtils.getString(SharedPreUtils.BUILDING_FLOORS, null);
        if (TextUtils.isEmpty(json)) {
            finish();
            ToastUtil.showLong("楼层数据请求失败，请重新打开APP");
            return;
        }
        Gson gson = new Gson();
        BuildingFloorListEntity buildingFloorListEntity = gson.fromJson(json, BuildingFloorListEntity.class);
        dataBeans = buildingFloorListEntity.data;

        if (dataBeans.isEmpty()) {
            ToastUtil.showLong("没有楼层信息，无法添加订单");
            finish();
            return;
        }
        btAdd.setOnClickListener(onClickListener);
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(lm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_5));
        recyclerView.addItemDecoration(dividerItemDecoration);
        //TODO 创建空数据进行占位
        Order2 o = new Order2();
        // Starts with one blank order so the first row is ready to fill. checkPreOrder then
        // requires its floor before another row can be added.
        list.add(o);
        // The adapter gets this activity's click listener, so row views such as ll_select_floor
        // and tv_del route their clicks back here, carrying their position in view tags.
        addOrderAdapter = new AddAllOrderAdapter(list, this, dataBeans, onClickListener);
        recyclerView.setAdapter(addOrderAdapter);

        bt_ok_dtm.setOnClickListener(onClickListener);
        bt_ok_jtm.setOnClickListener(onClickListener);


        // The SearchView's inner text field is fetched so a length filter can cap the phone at 11
        // characters, the same length the relation check waits for.
        TextView et = svPhone.findViewById(R.id.search_src_text);
        //限制只能输入11个
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        listPopupWindow = new ListPopupWindow(this);
        //各种配置
        listPopupWindow.setAnchorView(svPhone);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            listPopupWindow.dismiss();
            RiderPhoneAdapter adapter1 = (RiderPhoneAdapter) parent.getAdapter();
            // The item comes from the adapter the popup holds now, which handleMessage case 1
            // keeps in step with the latest search.
            SearchRiderPhoneEntity.DataBean phoneBean = adapter1.getItem(position);
            //先把监听置空
            svPhone.setOnQueryTextListener(null);
            //设置电话
            svPhone.setQuery(phoneBean.riderPhone, false);
            //设置完成后重新添加监听
            svPhone.setOnQueryTextListener(onQueryTextListener);
            //最后清除焦点
            svPhone.clearFocus();
        });
        //输入监听
        svPhone.setOnQueryTextListener(onQueryTextListener);
        //焦点监听
        svPhone.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //失去焦点且手机号满11位时，请求是否存在关联关系
                CharSequence query = svPhone.getQuery();
                if (!hasFocus && query != null) {
                    if (query.length() == 11) {
                        // The reply comes back through handleMessage as case 2 and recolours the
                        // two submit buttons.
                        mPresenter.isRelation(Message.obtain(AddAllOrderActivity.this, query.toString()));
                    }
                }

            }
        });

    }

    private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {

            // Returning false leaves submit to the SearchView's default handling; searching is
            // driven by text changes alone.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Short input hides suggestions without a request: "138" only dismisses the popup,
            // while "1381" starts a search.
            if (newText.length() < 4) {
                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                }
                return true;
            }
            //网络请求电话
            mPresenter.searchRiderPhone(Message.obtain(AddAllOrderActivity.this, newText));
            return true;
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.bt_add:
                    // Refuses a new row until a phone is entered and the current head row has a
                    // floor.
                    if (!checkPreOrder()) {
                        return;
                    }
                    KeyboardUtils.hideKeyboard(v);
                    //待初始化的新对象
                    Order2 o = new Order2();
                    // Inserting at index 0 shifts every older row down by one, so
                    // notifyDataSetChanged rebinds them all and their position tags are refreshed.
                    list.add(0, o);
                    addOrderAdapter.notifyDataSetChanged();
                    // With only one building there is nothing to choose, so the building fields
                    // are filled in and the floor picker opens straight away for the new row at
                    // index 0.
                    if (dataBeans.size() == 1) {
                        mPosition = 0;
                        BuildingFloorListEntity.DataBean dataBean = dataBeans.get(0);
                        //1. 设置buildingId
                        o.buildingId = dataBean.ssbuildingNo.buildingId;
                        //2. 设置buildingNoId
                        o.buildingNoId = dataBean.ssbuildingNo.buildingNoId;
                        //3. 设置buildingName
                        o.buildingName = dataBean.ssbuildingNo.buildingNoName;
                        List<BuildingFloorListEntity.DataBean.ListBean> floors = dataBean.list;
                        Gson gson = new Gson();
                        String floorsJson = gson.toJson(floors);
                        Intent intent = new Intent(AddAllOrderActivity.this, FloorSelectorActivity.class);
                        intent.putExtra("s_extra", floorsJson);
                        startActivityForResult(intent, mRQ_floor);
                    }
                    break;
                case R.id.bt_ok_dtm:
                    ok(1);
                    break;
                case R.id.bt_ok_jtm:
                    ok(2);
                    break;
                case R.id.ll_select_floor:
                    // A null tag means no building has been chosen for this row yet, so there is
                    // no floor list to show.
                    Integer buildingPosition = (Integer) v.getTag(R.id.select_building);
                    if (buildingPosition == null) {
                        ToastUtil.showShort("请先选择栋数");
                        return;
                    }
                    mPosition = (Integer) v.getTag();
                    int selectBuilding = (int) v.getTag(R.id.select_building);
                    //通过前面选择的栋号展示楼层
                    BuildingFloorListEntity.DataBean dataBean = dataBeans.get(selectBuilding);
                    List<BuildingFloorListEntity.DataBean.ListBean> floors = dataBean.list;
                    Gson gson = new Gson();
                    String floorsJson = gson.toJson(floors);
                    Intent intent = new Intent(AddAllOrderActivity.this, FloorSelectorActivity.class);
                    intent.putExtra("s_extra", floorsJson);
                    startActivityForResult(intent, mRQ_floor);
                    break;
                case R.id.tv_del:
                    // The position is read from the tag when the row is clicked. After removal,
                    // notifyItemRangeChanged rebinds the rows below so their tags match their new
                    // indexes.
                    final int position = (int) v.getTag();
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddAllOrderActivity.this);
                    builder.setMessage("确定删除？");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //删除元素
                            list.remove(position);
                            addOrderAdapter.notifyItemRemoved(position);
                            addOrderAdapter.notifyItemRangeChanged(position, list.size());
                        }
                    });
                    builder.show();

                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Asks for confirmation only if at least one row already has a floor; otherwise back
        // closes the screen directly.
        boolean isContains = false;
        if (!list.isEmpty()) {
            for (Order2 o : list) {
                if (!TextUtils.isEmpty(o.floorId)) {
                    isContains = true;
                    break;
                }
            }

            if (isContains) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定退出？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();
                return;
            }

        }

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次重回界面都清除焦点
        svPhone.clearFocus();
    }

    /**
     * Validates the rows, folds each row's number into its address, and sends the phone, pay
     * choice and rows to the presenter in the order they were added.
     */
    private void ok(int payChoice) {
        //逻辑判断-检查
        if (list.isEmpty()) {
            ToastUtil.showShort("请至少添加一条记录");
            return;
        }
        String riderPhone = svPhone.getQuery().toString();
        if (TextUtils.isEmpty(riderPhone)) {
            ToastUtil.showShort("请输入手机号");
            return;
        }
        if (!checkPreOrder()) {
            return;
        }

        //更改地址
        for (Order2 bean : list) {
            // For example, address "A5层" with number "201" becomes "A5层—201". Clearing number
            // means a second press after a failed add does not append it again.
            if (!TextUtils.isEmpty(bean.number)) {
                StringBuilder sb = new StringBuilder(bean.address);
                sb.append("—");
                sb.append(bean.number);
                bean.number = null;
                bean.address = sb.toString();
            }

        }
        //新记录插在表头，提交前恢复添加顺序
        List<Order2> submit = new ArrayList<>(list);
        // With rows added as A, then B, then C, list holds [C, B, A] and submit becomes [A, B, C].
        Collections.reverse(submit);
        // Kept so the add response in handleMessage knows whether to show the QR code. The reverse
        // above works on a copy, so a retry after a failed add sends the same order.
        mPayChoice = payChoice;
        //提交订单
        AddOrderBody addOrderBody = new AddOrderBody();
        addOrderBody.riderPhone = riderPhone;
        addOrderBody.payChoice = payChoice;
        addOrderBody.list = submit;
        mPresenter.add(Message.obtain(this, addOrderBody));
    }

    /**
     * Returns false, with a toast, when the phone is empty or the head row (the newest) has no
     * floorId. An empty list passes, so in that case only the phone is checked.
     */
    private boolean checkPreOrder() {
        String riderPhone = svPhone.getQuery().toString();
        if (TextUtils.isEmpty(riderPhone)) {
            ToastUtil.showShort("请输入手机号");
            return false;
        }
        //判断最新一条有没有选择地址，选中地址才允许添加后面的
        if (list.isEmpty()) {
        } else {
            Order2 order = list.get(0);
            //如果是新的，那么判断是否有地址
            String floorId = order.floorId;
            if (TextUtils.isEmpty(floorId)) {
                ToastUtil.showShort("请选择楼层");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK is treated as a floor pick for the row at mPosition.
        super.onActivityResult(requestCode, resultCode, data);
        //楼层
        if (resultCode == RESULT_OK) {
            //取出之前存的对象
            Order2 o = list.get(mPosition);
            o.floorId = data.getStringExtra("floorId");
            // A floorName extra of "5" is stored as "5层". With one building the address is just
            // "5层"; otherwise it is buildingName followed by it, such as "A栋5层".
            o.floorName = data.getStringExtra("floorName") + "层";
            if (dataBeans.size() == 1) {
                o.address = o.floorName;
            } else {
                o.address = o.buildingName + o.floorName;
            }
            addOrderAdapter.notifyItemChanged(mPosition);

        }
    }


    @Override
    public void showLoading(boolean isShow, int action) {
        // Only action 0 shows or hides the progress dialog; other actions are ignored.
        if (action == 0) {
            if (isShow) {
                progressDialog = ProgressDialog.show(this, null, "正在加载...");
                //按返回键可以销毁
                progressDialog.setCancelable(true);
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
        // Every reply is read as a BaseEntity first. A non-zero code shows its msg and skips the
        // what-based handling entirely.
        BaseEntity entity = (BaseEntity) message.obj;
        if (entity.code == 0) {
            switch (message.what) {
                // Handled as the add response: the returned sub-orders are printed, then the
                // screen closes one of two ways.
                case 0:
                    AddAllOrderEntity addOrderEntity = (AddAllOrderEntity) message.obj;
                    //展示数据
                    PrintDataUtils.printlnDD(this, addOrderEntity.data.subList);
                    // Pay choice 1 hands the returned URL and the phone to QRCodeActivity.
                    // Otherwise a local "push" broadcast is sent before closing.
                    if (mPayChoice == 1) {
                        String unifiedOrderUrl = addOrderEntity.data.unifiedOrderUrl;
                        Intent intent = new Intent(this, QRCodeActivity.class);
                        intent.putExtra(QRCodeActivity.EXTRA_URL, unifiedOrderUrl);
                        //手机号
                        String riderPhone = svPhone.getQuery().toString();
                        intent.putExtra(QRCodeActivity.EXTRA_PHONE, riderPhone);
                        startActivity(intent);
                        finish();
                    } else {
                        //通知刷新并关闭页面
                        Intent intent = new Intent("push");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        finish();
                    }
                    break;
                // Handled as phone suggestions. An empty result closes the popup; otherwise the
                // single adapter is created once and then refilled, and the popup is shown if it
                // is hidden.
                case 1:
                    SearchRiderPhoneEntity srp = (SearchRiderPhoneEntity) message.obj;
                    List<SearchRiderPhoneEntity.DataBean> data = srp.data;
                    if (data.isEmpty()) {
                        if (listPopupWindow.isShowing()) {
                            listPopupWindow.dismiss();
                        }
                        return;
                    }
                    if (adapter == null) {
                        adapter = new RiderPhoneAdapter(this, srp.data);
                        listPopupWindow.setAdapter(adapter);

                    } else {
                        adapter.setData(srp.data);
                        adapter.notifyDataSetChanged();
                    }
                    if (!listPopupWindow.isShowing()) {
                        listPopupWindow.show();
                    }

                    break;
                case 2:
                    IsRelationEntity relationEntity = (IsRelationEntity) message.obj;
                    // The relation flag swaps which of the two buttons gets the shape_edit_bg4
                    // background.
                    if (relationEntity.data) {
                        bt_ok_dtm.setBackgroundResource(R.drawable.shape_edit_bg4);
                        bt_ok_jtm.setBackgroundResource(R.drawable.shape_edit_bg3);
                    } else {
                        bt_ok_dtm.setBackgroundResource(R.drawable.shape_edit_bg3);
                        bt_ok_jtm.setBackgroundResource(R.drawable.shape_edit_bg4);
                    }
                    break;
            }
        } else {
            ToastUtil.showShort(entity.msg);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Only the start of a touch is checked, so a drag or release does not hide the keyboard
        // again.
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (isShouldHideKeyboard(currentFocus, me)) {
                KeyboardUtils.hideKeyboard(currentFocus);
            }
        }
        return super.dispatchTouchEvent(me);
    }

    /**
     * True when the focused view is an EditText and the touch falls outside its window bounds. For
     * a field at (100, 200) sized 300×80, a touch at (150, 250) keeps the keyboard, while one at
     * (50, 250) hides it.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = new int[]{0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }


}
