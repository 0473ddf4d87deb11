/*
 * Shows a grid of floors passed in as JSON and returns the user's choice to the caller. onCreate
 * parses the s_extra extra into mList and hands it to FloorSelectorAdapter together with
 * onClickListener. In single mode, a tap returns that floor's floorId and floorName at once. In
 * multiple mode, the s_ArrayList extra pre-ticks floors, taps toggle isSelect, and the OK item
 * calls ok to return comma-joined ids and names.
 */
package com.valdelia.zxsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.adapter.FloorSelectorAdapter;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.entity.BuildingFloorListEntity;
import com.valdelia.zxsy.mvp.presenter.BindBuildingPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼层选择界面
 *
 * 单选模式下点击楼牌直接返回楼层id与楼层名称；多选模式下通过确定按钮返回所选楼层。
 *
 */
public class FloorSelectorActivity extends BaseActivity {

    private int spanCount = 5;  //一行显示5个楼牌。

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Shared with the adapter; a cell's position in this list is the tag read in onClickListener.
     */
    private List<BuildingFloorListEntity.DataBean.ListBean> mList;

    private boolean isMultipleMode;
    private FloorSelectorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("楼层选择");

        Intent intent = getIntent();
        isMultipleMode = intent.getBooleanExtra("multipleMode", false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);

        String s_extra = intent.getStringExtra("s_extra");
        Gson gson = new Gson();
        // The TypeToken keeps the element type ListBean for Gson, which a plain List.class would
        // lose.
        mList = gson.fromJson(s_extra, new TypeToken<List<BuildingFloorListEntity.DataBean.ListBean>>() {
        }.getType());

        if (isMultipleMode) {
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
            // When s_ArrayList is present, each floor's isSelect is overwritten: true if its
            // floorId is in the list and false otherwise. When it is absent, isSelect keeps
            // whatever the JSON held.
            ArrayList<String> s_arrayList = intent.getStringArrayListExtra("s_ArrayList");
            if (s_arrayList != null) {
                for (BuildingFloorListEntity.DataBean.ListBean listBean : mList) {
                    listBean.isSelect = s_arrayList.contains(listBean.floorId);
                }
            }
        }
        adapter = new FloorSelectorAdapter(mList, this, onClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Joins the selected floors in mList order. For example, floors with ids 2 and 4 named 2F and
     * 4F give floorIds "2,4" and floorNames "2F,4F". If nothing is selected, both extras are empty
     * strings and the result is still RESULT_OK.
     */
    private void ok() {
        StringBuilder floorIds = new StringBuilder();
        StringBuilder floorNames = new StringBuilder();
        for (BuildingFloorListEntity.DataBean.ListBean listBean : mList) {
            if (listBean.isSelect) {
                floorIds.append(",");
                floorIds.append(listBean.floorId);
                floorNames.append(",");
                floorNames.append(listBean.floorName);
            }
        }
        if (floorIds.length() > 0) {
            floorIds.deleteCharAt(0);
        }
        if (floorNames.length() > 0) {
            floorNames.deleteCharAt(0);
        }
        Intent intent = new Intent();
        intent.putExtra("floorIds", floorIds.toString());
        intent.putExtra("floorNames", floorNames.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int initView() {
        return R.layout.activity_floor_select;
    }

    @Override
    protected BindBuildingPresenter getPresenter() {
        return new BindBuildingPresenter();
    }

    /**
     * The tapped view's tag must hold its Integer list position, because the cast unboxes it to
     * int and uses it to index mList.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isMultipleMode) {
                int position = ((int) view.getTag());
                BuildingFloorListEntity.DataBean.ListBean listBean = mList.get(position);
                listBean.isSelect = !listBean.isSelect;
                // Only the toggled cell is redrawn, and the selection state lives in mList.
                adapter.notifyItemChanged(position);
            } else {
                // In single mode the first tap ends the screen, so no OK menu is inflated.
                int position = ((int) view.getTag());
                BuildingFloorListEntity.DataBean.ListBean listBean = mList.get(position);
                String floorId = listBean.floorId;
                Intent intent = new Intent();
                intent.putExtra("floorId", floorId);
                intent.putExtra("floorName", listBean.floorName);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
}
