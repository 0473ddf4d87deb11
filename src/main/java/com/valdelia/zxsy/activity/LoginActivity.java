/*
 * Runs the login screen. On start it forwards straight to MainActivity when a token is already
 * stored; otherwise it checks the two fields and hands account and password to LoginPresenter. The
 * presenter reports back through showLoading, which opens or closes a progress dialog, and through
 * handleMessage. On code 0 handleMessage stores the session values in SharedPreUtils and forwards
 * to MainActivity; on any other code it toasts the server message. mAccount carries the typed
 * account from the click to the response.
 */
package com.valdelia.zxsy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.entity.LoginEntity;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.LoginPresenter;
import com.valdelia.zxsy.utils.SharedPreUtils;
import com.valdelia.zxsy.utils.ToastUtil;

/**
 * 登录. A saved token skips this screen; logging out deletes the token.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements IView {
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.bt_login)
    Button btLogin;
    /**
     * Holds the dialog from the last showLoading(true) so that showLoading(false) can close it.
     */
    private ProgressDialog progressDialog;
    /**
     * The account sent with the request; saved as "name" once the server accepts it.
     */
    private String mAccount;

    @Override
    protected int initView() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null and empty tokens both count as not logged in; the return skips setting the title
        // because the activity is already finishing.
        if (!TextUtils.isEmpty(SharedPreUtils.getString("token", null))) {
            toMain();
            return;
        }
        tvTitle.setText("登录");
    }

    @OnClick(R.id.bt_login)
    public void onViewClicked() {
        // The account is trimmed but the password is sent exactly as typed, so a password made
        // only of spaces passes the empty check.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showShort("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort("请输入密码");
            return;
        }
        mAccount = account;
        Message message = Message.obtain(this);
        // Packed with the account at index 0 and the password at index 1.
        message.objs = new String[]{account, password};
        mPresenter.requestLogin(message);
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish() takes this screen off the back stack, so Back from MainActivity does not return
        // to the login form.
        finish();
    }

    @Override
    public void showLoading(boolean isShow, int action) {
        if (isShow) {
            progressDialog = ProgressDialog.show(this, null, "正在登录...");
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        LoginEntity entity = (LoginEntity) message.obj;
        // Any code other than 0 leaves the stored values untouched and keeps the user on this
        // screen.
        if (entity.code == 0) {
            // The keys and types the other screens read.
            LoginEntity.DataBean data = entity.data;
            SharedPreUtils.putString("token", data.token);
            SharedPreUtils.putString("name", mAccount);
            SharedPreUtils.putString("buildingName", data.buildingName);
            SharedPreUtils.putInt("timeout", data.timeout);
            SharedPreUtils.putInt(SharedPreUtils.ARK_SEND, data.arkSend);
            SharedPreUtils.putInt(SharedPreUtils.ARTIFICIAL_SEND, data.artificialSend);
            toMain();
        } else {
            ToastUtil.showShort(entity.msg);
        }
    }
}
