/*
 * Form for adding a staff user, or for editing one passed in as JSON under "s_extra". The extra's
 * presence sets isEdit and mStaffId and fills in the account and name. The toolbar's OK item
 * checks the fields, builds a request map and hands it to AddUserPresenter. handleMessage closes
 * the screen with RESULT_OK on code 0 and otherwise shows the server message.
 */
package com.valdelia.zxsy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.entity.DistrUser;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.AddUserPresenter;
import com.valdelia.zxsy.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class AddOrEditUserActivity extends BaseActivity<AddUserPresenter> implements IView {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    /**
     * True when an existing user was passed in; in that case an empty password is accepted.
     */
    private boolean isEdit;
    /**
     * Set only in edit mode; when present it adds "staffId" to the request.
     */
    private String mStaffId;
    private ProgressDialog progressDialog;

    @Override
    protected int initView() {
        return R.layout.activity_add_user;
    }

    @Override
    protected AddUserPresenter getPresenter() {
        return new AddUserPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String s_extra = getIntent().getStringExtra("s_extra");
        if (TextUtils.isEmpty(s_extra)) {
            tvTitle.setText("新增角色信息");
            isEdit = false;
        } else {
            tvTitle.setText("编辑角色信息");
            isEdit = true;
            Gson gson = new Gson();
            // Only the account and name are filled in; the password field starts empty even when
            // editing.
            DistrUser.DataBean dataBean = gson.fromJson(s_extra, DistrUser.DataBean.class);
            mStaffId = dataBean.staffId;
            etAccount.setText(dataBean.staffAccount);
            etName.setText(dataBean.staffName);
        }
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
    }

    private void ok() {
        String content = etAccount.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入账号");
            return;
        }

        // From here on content holds the password, so the check further down tests the password,
        // not the account.
        content = etPwd.getText().toString();
        // A password is required only when adding; when editing, an empty one leaves "password"
        // out of the map.
        if (!isEdit && TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入密码");
            return;
        }
        String str = etName.getText().toString();
        if (TextUtils.isEmpty(str)) {
            ToastUtil.showShort("请输入姓名");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("staffAccount", etAccount.getText().toString());
        if (!TextUtils.isEmpty(content)) {
            map.put("password", content);
        }
        map.put("staffName", str);
        // The account text is sent a second time as "phoneNo".
        map.put("phoneNo", etAccount.getText().toString());
        if (!TextUtils.isEmpty(mStaffId)) {
            map.put("staffId", mStaffId);
        }
        mPresenter.addOrUpdateUser(Message.obtain(this, map));
    }

    @Override
    public void showLoading(boolean isShow, int action) {
        // Each show creates a new dialog; hiding dismisses the last one stored, so a show must
        // come first.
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
        // message.obj is cast to BaseEntity. Code 0 ends the screen with RESULT_OK; any other code
        // shows entity.msg and leaves the form open for another try.
        BaseEntity entity = (BaseEntity) message.obj;
        if (entity.code == 0) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            ToastUtil.showShort(entity.msg);
        }
    }
}
