/*
 * Shows a building's default service fee and a list of charge standards. They are fetched through
 * the presenter on start and again whenever AddOrEditPriceActivity returns RESULT_OK. The edit
 * button toggles the fee field between read-only and editable. Leaving edit mode checks the text
 * and sends an update only when the parsed value differs from serviceFee. Replies reach
 * handleMessage tagged by what: 1 carries the building id, fee and list, and 2 confirms an update
 * and records the new fee.
 */
package com.valdelia.zxsy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.adapter.ChargeStandardAdapter;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.entity.ChargeStandardEntity;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.EditPricePresenter;
import com.valdelia.zxsy.utils.KeyboardUtils;
import com.valdelia.zxsy.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditPriceActivity extends BaseActivity<EditPricePresenter> implements IView {
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    /**
     * True while the fee field is editable. It flips on each accepted tap of tv_edit.
     */
    private boolean isEdit;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    private ProgressDialog progressDialog;
    /**
     * Null until the first what = 1 reply, and editDefPrice does nothing while it is empty.
     */
    private String buildingId;
    /**
     * Last fee received from or saved to the server, used to skip an update when the value has not
     * changed.
     */
    private double serviceFee;

    @Override
    protected int initView() {
        return R.layout.activity_edit_price;
    }

    @Override
    protected EditPricePresenter getPresenter() {
        return new EditPricePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("收费标准");
        mPresenter.chargeStandard(Message.obtain(this));
        // The field starts read-only, and only editDefPrice makes it editable.
        etPrice.setFocusable(false);
        etPrice.setFocusableInTouchMode(false);
        tvEdit.setOnClickListener(onClickListener);
        tvAdd.setOnClickListener(onClickListener);
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);


    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_edit:
                    editDefPrice();
                    break;
                case R.id.tv_add:
                    addPrice();
                    break;
            }
        }
    };

    private void addPrice() {
        Intent intent = new Intent(this, AddOrEditPriceActivity.class);
        // Request code 100 is not checked on return. Any RESULT_OK refetches the whole screen.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== RESULT_OK){
            mPresenter.chargeStandard(Message.obtain(this));
        }

    }

    private void editDefPrice() {
        // With no building id loaded there is nothing to update, so the tap does not even toggle
        // the mode.
        if(TextUtils.isEmpty(buildingId)){
            return;
        }
        // The mode flips first and then the code branches. The first tap enters editing, and the
        // second confirms.
        isEdit = !isEdit;
        if (isEdit) {
            tvEdit.setText("确定");
            etPrice.setFocusableInTouchMode(true);
            etPrice.setFocusable(true);
            etPrice.requestFocus();
            // Puts the cursor after the current text so the user can edit from the end.
            etPrice.setSelection(etPrice.length());
            KeyboardUtils.showKeyboard(etPrice);
        } else {
            tvEdit.setText("编辑");
            etPrice.setFocusable(false);
            etPrice.setFocusableInTouchMode(false);
            KeyboardUtils.hideKeyboard(etPrice);
            String s = etPrice.getText().toString();
            // The field is already read-only again here, so empty input only shows a toast and
            // sends nothing.
            if(TextUtils.isEmpty(s)){
                ToastUtil.showShort("请输入正确价格");
                return;
            }
            // The parsed value is compared with the stored fee. For example, "12.50" equals 12.5,
            // so nothing is sent. Text that is no number, such as ".", is refused like empty input.
            double price;
            try {
                price = Double.valueOf(s);
            } catch (NumberFormatException e) {
                ToastUtil.showShort("请输入正确价格");
                return;
            }
            if (price != serviceFee) {
                Map<String, String> map = new HashMap<>();
                map.put("buildingId", buildingId);
                // The raw text is sent, not the parsed number, so "12.50" goes out exactly as
                // typed.
                map.put("serviceFee", s);
                mPresenter.updateCharge(Message.obtain(this, map));
            }

        }
    }

    @Override
    public void showLoading(boolean isShow, int action) {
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
        // Every reply is read as BaseEntity first for code and msg. Case 1 then casts the same
        // object to ChargeStandardEntity.
        BaseEntity entity = (BaseEntity) message.obj;
        if (entity.code == 0) {
            switch (message.what) {
                case 1:
                    ChargeStandardEntity chargeStandardEntity = (ChargeStandardEntity)  message.obj;
                    buildingId = chargeStandardEntity.data.buildingId;
                    serviceFee = chargeStandardEntity.data.serviceFee;
                    // String.valueOf on a double shows 12 as "12.0" and 12.5 as "12.5".
                    etPrice.setText(String.valueOf(chargeStandardEntity.data.serviceFee));
                    List<ChargeStandardEntity.DataBean.ListsBean> lists = chargeStandardEntity.data.lists;
                    // A new adapter is built on each fetch, so a refetch after adding a price
                    // replaces the whole list.
                    ChargeStandardAdapter adapter = new ChargeStandardAdapter(lists, this);
                    recyclerView.setAdapter(adapter);
                    break;
                case 2:
                    // The field stays read-only while the update runs, so it still holds the fee sent.
                    serviceFee = Double.valueOf(etPrice.getText().toString());
                    ToastUtil.showShort("收费标准更新成功");
                    break;
            }
        }else{
            ToastUtil.showShort(entity.msg);
        }

    }
}
