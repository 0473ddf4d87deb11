/*
 * Lets a staff member choose which floors of a building to bind, then sends that choice to the
 * server. onCreate reads the staffId, buildingNoId and listString extras and asks the presenter
 * for the floor list. handleMessage stores the returned buildings in dataBeans, builds buildNames
 * for the building dialog and calls setRecyclerViewData to show the floors of the building at
 * mSelectBuilding. The toolbar OK item calls ok, which posts the ticked floors of that building
 * through bindBuilding. Any later successful response sets RESULT_OK and closes the screen.
 */
package com.valdelia.zxsy.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.adapter.FloorAdapter;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.entity.BuildingFloorListEntity;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.BindBuildingPresenter;
import com.valdelia.zxsy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 楼层管理界面
 */
public class FloorManageActivity extends BaseActivity<BindBuildingPresenter> implements IView {

    private int spanCount = 6;  //一行显示6个楼牌。

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_building)
    TextView tvBuilding;

    private ProgressDialog progressDialog;

    /**
     * Null until the first successful floor list response arrives; ok does nothing while this is
     * null or empty.
     */
    private List<BuildingFloorListEntity.DataBean> dataBeans;
    private String staffId;
    private String buildingNoId;
    /**
     * Names of floors already bound, joined by "、"; only setRecyclerViewData reads it.
     */
    private String listString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle.setText("楼层选择");

        staffId = getIntent().getStringExtra("staffId");
        buildingNoId = getIntent().getStringExtra("buildingNoId");
        listString = getIntent().getStringExtra("listString");

        // The list request carries only staffId; buildingNoId is used later to pick among the
        // buildings returned.
        Map<String, String> map = new HashMap<>();
        map.put("staffId", staffId);
        mPresenter.buildingFloorList(Message.obtain(FloorManageActivity.this, map));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);

        toolbar.inflateMenu(R.menu.s_ok);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.ac_toolbar_ok:
                        ok();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Builds floorIds from every floor with ownSelected == 1 in the building now shown. Each id is
     * prefixed with a comma and the first comma is then removed, so ticked floors 3 and 5 give
     * ",3,5" and then "3,5". With nothing ticked, floorIds is sent as an empty string, not left
     * out.
     */
    private void ok() {
        if (dataBeans != null && !dataBeans.isEmpty()) {
            List<BuildingFloorListEntity.DataBean.ListBean> list = dataBeans.get(mSelectBuilding).list;
            StringBuilder stringBuilder = new StringBuilder();
            for (BuildingFloorListEntity.DataBean.ListBean listBean : list) {
                if (listBean.ownSelected == 1) {
                    stringBuilder.append(",");
                    stringBuilder.append(listBean.floorId);
                }
            }
            Map<String, String> map = new HashMap<>();
            map.put("staffId", staffId);
            map.put("buildingNoId", dataBeans.get(mSelectBuilding).ssbuildingNo.buildingNoId);
            if (stringBuilder.length() > 0) {
                map.put("floorIds", stringBuilder.deleteCharAt(0).toString());
            } else {
                map.put("floorIds", "");
            }
            mPresenter.bindBuilding(Message.obtain(FloorManageActivity.this, map));
        }
    }

    @Override
    protected int initView() {
        return R.layout.activity_floor_manage;
    }

    @Override
    protected BindBuildingPresenter getPresenter() {
        return new BindBuildingPresenter();
    }

    /**
     * msgWhat is ignored. Each show creates a new dialog and keeps it in progressDialog, and a
     * hide dismisses only the latest one.
     */
    @Override
    public void showLoading(boolean show, int msgWhat) {
        if (show) {
            progressDialog = ProgressDialog.show(this, null, "正在加载...");
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    /**
     * Expects dataBeans to be non-empty and mSelectBuilding to be a valid index into it. Every
     * call builds a new FloorAdapter, so switching buildings replaces the whole grid.
     */
    protected void setRecyclerViewData() {
        int size = dataBeans.size();
        // With several buildings, the building whose id equals the buildingNoId extra wins. If
        // several match, the last one wins. It runs only before the first adapter is set, so a
        // pick in the dialog stays.
        if (size > 1 && recyclerView.getAdapter() == null) {
            for (int i = 0; i < size; i++) {
                BuildingFloorListEntity.DataBean dataBean = dataBeans.get(i);
                if (TextUtils.equals(dataBean.ssbuildingNo.buildingNoId, buildingNoId)) {
                    mSelectBuilding = i;
                }
            }
        }
        BuildingFloorListEntity.DataBean dataBean = dataBeans.get(mSelectBuilding);
        BuildingFloorListEntity.DataBean.SsbuildingNoBean ssbuildingNo = dataBean.ssbuildingNo;
        tvBuilding.setText(ssbuildingNo.buildingNoName);
        // listString holds floor names joined by "、". For example, "1F、2F" ticks the floors named
        // 1F and 2F of the staff's own building. The flags are only ever set here, never cleared.
        if (!TextUtils.isEmpty(listString) && TextUtils.equals(ssbuildingNo.buildingNoId, buildingNoId)){
            String[] split = listString.split("、");
            for (BuildingFloorListEntity.DataBean.ListBean l : dataBean.list) {
                for (String sp : split) {
                    if (TextUtils.equals(sp,l.floorName)){
                        l.ownSelected=1;
                        // Once a name matches, the remaining names are skipped for this floor.
                        break;
                    }
                }
            }
        }
        // The adapter receives dataBean.list itself, which is the same list that ok later reads
        // for ownSelected.
        FloorAdapter adapter = new FloorAdapter(dataBean.list, FloorManageActivity.this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        // Every response is cast to BaseEntity. Code 0 means success; any other code shows msg as
        // a toast and changes nothing.
        BaseEntity baseEntity = (BaseEntity) message.obj;
        if (baseEntity.code == 0) {
            if (message.obj instanceof BuildingFloorListEntity) {
                BuildingFloorListEntity entity = (BuildingFloorListEntity) message.obj;
                dataBeans = entity.data;
                // An empty building list leaves the grid empty and the building name not
                // clickable.
                if (!dataBeans.isEmpty()) {
                    List<String> list = new ArrayList<>();
                    for (BuildingFloorListEntity.DataBean d : dataBeans) {
                        String buildingNoName = d.ssbuildingNo.buildingNoName;
                        list.add(buildingNoName);
                    }
                    // buildNames keeps the order of dataBeans, so the dialog's which index points
                    // at the same building in dataBeans.
                    buildNames = list.toArray(new String[0]);
                    // The building chooser is offered only when more than one building came back.
                    if (dataBeans.size() > 1) {
                        tvBuilding.setOnClickListener(onClickListener);
                    }
                    setRecyclerViewData();
                }
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            ToastUtil.showShort(baseEntity.msg);
        }
    }


    private String[] buildNames;
    /**
     * Index into dataBeans of the building shown and sent by ok. It starts at 0 and is set either
     * by the buildingNoId match on first load or by the dialog.
     */
    private int mSelectBuilding = 0;

    private void showBuildingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Ticks made in other buildings stay on their ListBean objects, but ok only sends the
        // floors of the building picked here.
        builder.setItems(buildNames, (dialog, which) -> {
            mSelectBuilding = which;
            setRecyclerViewData();
        });
        builder.show();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showBuildingDialog();
        }
    };
}
