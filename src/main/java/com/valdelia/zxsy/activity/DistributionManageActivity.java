/*
 * Lists user entries fetched by the presenter and lets the user reorder them by drag, edit one,
 * open floor selection for one, or add one from the toolbar. onCreate sets up the list, asks for
 * the data and attaches the drag helper. Each reply replaces list and builds a new adapter around
 * it, the click listener and the drag helper. Row buttons find their entry through the position
 * stored in the view tag. Any child screen returning RESULT_OK triggers a fresh fetch, whatever
 * request code started it.
 */
package com.valdelia.zxsy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.adapter.DistributionManageAdapter;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.entity.DistrUser;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.DistributionManagePresenter;
import com.valdelia.zxsy.utils.RecycleItemTouchHelper;
import com.valdelia.zxsy.utils.ToastUtil;

import java.util.Collections;
import java.util.List;

public class DistributionManageActivity extends BaseActivity<DistributionManagePresenter> implements IView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private DistributionManageAdapter adapter;
    private List<DistrUser.DataBean> list;
    private ItemTouchHelper itemTouchHelper;
    private ProgressDialog progressDialog;
    /**
     * Request code for editing and adding. onActivityResult does not check it.
     */
    private int mRQ_bj = 1;
    /**
     * Request code for floor selection. It is also not checked on return.
     */
    private int mRQ_lcxz = 2;

    /**
     * The tag must hold the row's position as an Integer, and unboxing fails if it is missing. The
     * position indexes list, so it has to match the list order after any drags.
     */
    private View.OnClickListener onClickListener = v -> {
        int position = (int) v.getTag();
        DistrUser.DataBean dataBean = list.get(position);
        switch (v.getId()) {
            case R.id.iv_bj:
                Intent intent = new Intent(this, AddOrEditUserActivity.class);
                Gson gson = new Gson();
                // The whole entry is serialised with Gson, so the editor receives it as one string
                // extra.
                String s = gson.toJson(dataBean);
                intent.putExtra("s_extra", s);
                startActivityForResult(intent, mRQ_bj);
                break;
            case R.id.iv_lcxz:
                // Floor selection gets only the staff id, building id and floor list string, not
                // the whole entry.
                Intent intent1 = new Intent(this, FloorManageActivity.class);
                intent1.putExtra("staffId", dataBean.staffId);
                intent1.putExtra("buildingNoId", dataBean.buildingNoId);
                intent1.putExtra("listString", dataBean.listString);
                startActivityForResult(intent1, mRQ_lcxz);
                break;
        }

    };

    @Override
    protected int initView() {
        return R.layout.activity_distribution_manage;
    }

    @Override
    protected DistributionManagePresenter getPresenter() {
        return new DistributionManagePresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("角色管理");
        toolbar.inflateMenu(R.menu.s_add);
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.ac_toolbar_add) {
                Intent intent = new Intent(getApplicationContext(), AddOrEditUserActivity.class);
                // Adding reuses the edit request code but puts no "s_extra", so the editor opens
                // with no entry.
                startActivityForResult(intent, mRQ_bj);
            }
            return true;
        });
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_5));
        recyclerView.addItemDecoration(dividerItemDecoration);
        mPresenter.getList(Message.obtain(this));
        RecycleItemTouchHelper touchHelper = new RecycleItemTouchHelper(new RecycleItemTouchHelper.ItemTouchHelperCallback() {
            @Override
            public void onMove(int fromPosition, int toPosition) {
                // Dragging swaps entries in list in step with the adapter, so dragging row 0 over
                // row 1 swaps those two. This callback only changes the local order and sends
                // nothing to the presenter.
                Collections.swap(list, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
        }
        );
        // The same helper is passed to every adapter built in handleMessage, so the drag works on
        // each new adapter.
        itemTouchHelper = new ItemTouchHelper(touchHelper);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void showLoading(boolean isShow, int action) {
        // Unlike the paged screens, the dialog is shown on every load, and dismiss relies on a
        // show having come first.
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
        DistrUser entity = (DistrUser) message.obj;
        if (entity.code == 0) {
            // list is replaced by reference. The click listener and onMove both work on this new
            // list from now on.
            list = entity.data;
            adapter = new DistributionManageAdapter(this, list, itemTouchHelper, onClickListener);
            recyclerView.setAdapter(adapter);
        } else {
            ToastUtil.showShort(entity.msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            mPresenter.getList(Message.obtain(this));
        }
    }
}
