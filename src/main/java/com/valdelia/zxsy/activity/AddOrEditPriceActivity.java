/*
 * Lets the user create or edit a charge standard, which is a service fee applied to a set of
 * floors in one building. Building and floor data come from a JSON cache in SharedPreUtils, and
 * without it the screen closes at once. Floors are picked in FloorSelectorActivity. Its result
 * sets mFloorIds and, in edit mode, the list of floors that were dropped. The toolbar's OK item
 * checks the input and hands a parameter map to the presenter, which answers through
 * handleMessage; code 0 closes the screen with RESULT_OK.
 */
package com.valdelia.zxsy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.entity.BuildingFloorListEntity;
import com.valdelia.zxsy.entity.ChargeStandardEntity;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.AddOrEditPricePresenter;
import com.valdelia.zxsy.utils.SharedPreUtils;
import com.valdelia.zxsy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddOrEditPriceActivity extends BaseActivity<AddOrEditPricePresenter> implements IView {

    @BindView(R.id.tv_building)
    TextView tvBuilding;
    @BindView(R.id.fl_building)
    FrameLayout flBuilding;
    @BindView(R.id.tv_floors)
    TextView tvFloors;
    @BindView(R.id.fl_floors)
    FrameLayout flFloors;
    @BindView(R.id.et_price)
    EditText etPrice;
    /**
     * Request code passed to startActivityForResult; onActivityResult does not compare against it
     * and acts on any RESULT_OK result.
     */
    private int mRQ_floor = 100;
    /**
     * Buildings from the cached JSON, each holding its own floor list; indexed by mSelectBuilding.
     */
    private List<BuildingFloorListEntity.DataBean> dataBeans;
    private ProgressDialog progressDialog;
    /**
     * Index into dataBeans and buildNames of the building whose floors the picker offers; starts
     * at the first building.
     */
    private int mSelectBuilding = 0;
    private String[] buildNames;
    private ArrayList<String> originalFloorIds;
    /**
     * Comma-joined floor ids sent as "floorIds"; in add mode it stays null until a pick, so ok()
     * refuses to submit.
     */
    private String mFloorIds;
    /**
     * Original floor ids that are no longer selected, sent as "reStoreFloorIds"; null in add mode.
     */
    private ArrayList<String> reFloorIdsList;

    @Override
    protected int initView() {
        return R.layout.activity_add_edit_price;
    }

    @Override
    protected AddOrEditPricePresenter getPresenter() {
        return new AddOrEditPricePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = SharedPreUtils.getString(SharedPreUtils.BUILDING_FLOORS, null);
        if (TextUtils.isEmpty(json)) {
            finish();
            return;
        }
        // The menu is set up only after the cache check, so a screen that finishes early never
        // wires the OK action.
        toolbar.inflateMenu(R.menu.s_ok);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.ac_toolbar_ok:
                        ok();
                        return true;
                }
                return false;
            }
        });
        Gson gson = new Gson();
        BuildingFloorListEntity entity = gson.fromJson(json, BuildingFloorListEntity.class);
        // showData has to run before the edit branch, which searches dataBeans for the building
        // index.
        showData(entity);
        String s_extra = getIntent().getStringExtra("s_extra");
        if (TextUtils.isEmpty(s_extra)) {
            tvTitle.setText("新增收费");
        } else {
            tvTitle.setText("收费编辑");
            ChargeStandardEntity.DataBean.ListsBean listsBean = gson.fromJson(s_extra, ChargeStandardEntity.DataBean.ListsBean.class);
            tvBuilding.setText(listsBean.buildingNoName);
            // The loop does not break, so if several entries share the id, the last one becomes
            // mSelectBuilding.
            for (int i = 0; i < dataBeans.size(); i++) {
                if (TextUtils.equals(dataBeans.get(i).ssbuildingNo.buildingNoId, listsBean.buildingNoId)) {
                    mSelectBuilding = i;
                }
            }
            // originalFloorIds is non-null only in edit mode. onActivityResult and the floor picker
            // both use that to tell edit mode apart from add mode.
            originalFloorIds = new ArrayList<>();
            reFloorIdsList = new ArrayList<>();
            List<ChargeStandardEntity.DataBean.ListsBean.FloorListBean> floorList = listsBean.floorList;
            for (ChargeStandardEntity.DataBean.ListsBean.FloorListBean floorListBean : floorList) {
                originalFloorIds.add(floorListBean.floorId);
            }
            // Both builders put a comma before each entry and drop the first character afterwards;
            // floors A and B with ids 4 and 6 give the label "A,B" and mFloorIds "4,6".
            StringBuilder builder = new StringBuilder();
            StringBuilder sb = new StringBuilder();
            for (ChargeStandardEntity.DataBean.ListsBean.FloorListBean floorListBean : listsBean.floorList) {
                builder.append(",");
                builder.append(floorListBean.floorName);
                sb.append(",");
                sb.append(floorListBean.floorId);
            }
            mFloorIds = sb.deleteCharAt(0).toString();
            builder.deleteCharAt(0);
            tvFloors.setText(builder.toString());
            etPrice.setText(String.valueOf(listsBean.serviceFee));
        }
    }


    private void ok() {
        // The floor check comes first, so with neither floors nor price only the floor toast
        // appears.
        if (TextUtils.isEmpty(mFloorIds)) {
            ToastUtil.showShort("请先选择楼层");
            return;
        }
        String s = etPrice.getText().toString();
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showShort("请输入价格");
            return;
        }

        // Joins reFloorIdsList in the same leading-comma way; in add mode the list is null, sb
        // stays empty and the key is left out.
        StringBuilder sb = new StringBuilder();
        if (reFloorIdsList != null && !reFloorIdsList.isEmpty()) {
            for (String s1 : reFloorIdsList) {
                sb.append(",");
                sb.append(s1);
            }
            sb.deleteCharAt(0);
        }

        Map<String, String> map = new HashMap<>();
        map.put("floorIds", mFloorIds);
        map.put("serviceFee", s);
        if (sb.length() > 0) {
            map.put("reStoreFloorIds", sb.toString());
        }
        mPresenter.updateCharge(Message.obtain(this, map));
    }

    private void showData(final BuildingFloorListEntity entity) {
        dataBeans = entity.data;
        // With no buildings the method returns before any click listener is attached, so neither
        // row responds and buildNames stays null.
        if (dataBeans.isEmpty()) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (BuildingFloorListEntity.DataBean dataBean : dataBeans) {
            String buildingNoName = dataBean.ssbuildingNo.buildingNoName;
            list.add(buildingNoName);
        }
        buildNames = list.toArray(new String[0]);
        showBuildingName();
        flFloors.setOnClickListener(onClickListener);
        // With a single building the building row gets no listener and index 0 stays selected.
        if (dataBeans.size() > 1) {
            flBuilding.setOnClickListener(onClickListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The picker returns "floorIds" as comma-joined ids and "floorNames" as display text.
            mFloorIds = data.getStringExtra("floorIds");
            String floorNames = data.getStringExtra("floorNames");
            tvFloors.setText(floorNames);
            if (originalFloorIds != null) {
                // In edit mode, original floor ids missing from the new selection are queued for
                // "reStoreFloorIds". For example, original 3,7,9 and a new "3,9" adds 7. The queue
                // is rebuilt on each pick, so a floor chosen again leaves it.
                reFloorIdsList.clear();
                String[] split = mFloorIds.split(",");
                ArrayList<String> strings = new ArrayList<>(Arrays.asList(split));
                for (String s : originalFloorIds) {
                    if (!strings.contains(s)) {
                        reFloorIdsList.add(s);
                    }
                }
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_building:
                    showBuildingDialog();
                    break;
                case R.id.fl_floors:
                    // Sends the selected building's floor list to the picker as JSON under
                    // "s_extra" with multi-select on. In edit mode the original floor ids are also
                    // sent as the preselection.
                    BuildingFloorListEntity.DataBean dataBean = dataBeans.get(mSelectBuilding);
                    List<BuildingFloorListEntity.DataBean.ListBean> list = dataBean.list;
                    Gson gson = new Gson();
                    String json = gson.toJson(list);
                    Intent intent = new Intent(AddOrEditPriceActivity.this, FloorSelectorActivity.class);
                    intent.putExtra("multipleMode", true);
                    if (originalFloorIds != null) {
                        intent.putStringArrayListExtra("s_ArrayList", originalFloorIds);
                    }
                    intent.putExtra("s_extra", json);
                    startActivityForResult(intent, mRQ_floor);
                    break;
            }
        }
    };


    private void showBuildingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(buildNames, (dialog, which) -> {

            // Only the index and label change; mFloorIds and the floor text keep their earlier
            // values.
            mSelectBuilding = which;
            showBuildingName();

        });
        builder.show();

    }

    /**
     * Shows the name of the building at mSelectBuilding; dataBeans must not be empty.
     */
    protected void showBuildingName() {
        BuildingFloorListEntity.DataBean dataBean = dataBeans.get(mSelectBuilding);
        BuildingFloorListEntity.DataBean.SsbuildingNoBean ssbuildingNo = dataBean.ssbuildingNo;
        tvBuilding.setText(ssbuildingNo.buildingNoName);

    }

    @Override
    public void showLoading(boolean isShow, int action) {
        // Each show creates a new dialog and stores it in progressDialog; hiding dismisses the
        // latest one, so a show must come before a hide.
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
        // message.obj is cast to BaseEntity. Code 0 means success; any other code shows entity.msg
        // and keeps the form open.
        BaseEntity entity = (BaseEntity) message.obj;
        if (entity.code == 0) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            ToastUtil.showShort(entity.msg);
        }
    }
}
