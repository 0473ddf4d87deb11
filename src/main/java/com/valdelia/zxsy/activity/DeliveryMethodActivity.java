/*
 * Shows two timeouts in minutes, read from shared preferences, and lets the user change the first
 * one. Tapping the timeout row opens a SetTimeDialog. Non-empty confirmed text is kept in mTimeout
 * and sent to the presenter tagged what = 0. On a reply with code 0, handleMessage stores the
 * value under "timeout", updates the label and shows a toast, and any other code shows the
 * server's message. Another row opens EditPriceActivity.
 */
package com.valdelia.zxsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.dialog.SetTimeDialog;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.DeliveryMethodPresenter;
import com.valdelia.zxsy.utils.SharedPreUtils;
import com.valdelia.zxsy.utils.ToastUtil;
import com.suke.widget.SwitchButton;

public class DeliveryMethodActivity extends BaseActivity<DeliveryMethodPresenter> implements IView {
    @BindView(R.id.tv_timeout)
    TextView tvTimeout;
    @BindView(R.id.frameLayout1_2)
    FrameLayout frameLayout12;
    @BindView(R.id.frameLayout1_3)
    FrameLayout frameLayout13;
    @BindView(R.id.tv_ztg_timeout)
    TextView tvZtgTimeout;
    @BindView(R.id.frameLayout2_3)
    FrameLayout frameLayout23;
    @BindView(R.id.swb_1)
    SwitchButton swb1;
    @BindView(R.id.swb_2)
    SwitchButton swb2;
    @BindView(R.id.frameLayout2_2)
    FrameLayout frameLayout22;
    /**
     * Text last confirmed in the dialog. handleMessage parses it when the reply arrives, so it
     * must still hold the value that was sent.
     */
    private String mTimeout;

    @Override
    protected int initView() {
        return R.layout.activity_delivery_method;
    }

    @Override
    protected DeliveryMethodPresenter getPresenter() {
        return new DeliveryMethodPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing preferences fall back to 0, which shows as "0分钟".
        int timeout = SharedPreUtils.getInt("timeout", 0);
        tvTimeout.setText(timeout + "分钟");
        int ztg_timeout = SharedPreUtils.getInt("ztg_timeout", 0);
        tvZtgTimeout.setText(ztg_timeout+"分钟");
        swb1.setOnCheckedChangeListener(onCheckedChangeListener);
        swb2.setOnCheckedChangeListener(onCheckedChangeListener);
        frameLayout12.setOnClickListener(onClickListener);
        frameLayout13.setOnClickListener(onClickListener);
        frameLayout22.setOnClickListener(onClickListener);
        frameLayout23.setOnClickListener(onClickListener);

    }

    /**
     * One listener serves all four rows and dispatches on the view id. Ids without a case are
     * ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.frameLayout1_2:
                    Intent intent = new Intent(DeliveryMethodActivity.this, EditPriceActivity.class);
                    startActivity(intent);
                    break;
                case R.id.frameLayout1_3:
                    SetTimeDialog setTimeDialog = new SetTimeDialog(DeliveryMethodActivity.this, null) {
                        @Override
                        public void sure(String strCentent) {
                            // Empty text sends nothing and leaves mTimeout unchanged.
                            if (!TextUtils.isEmpty(strCentent)) {
                                mTimeout = strCentent;
                                Message message = Message.obtain(DeliveryMethodActivity.this, strCentent);
                                // what = 0 tags the request so handleMessage can tell this reply
                                // is the timeout update.
                                message.what = 0;
                                mPresenter.setTime(message);
                            }
                        }
                    };
                    setTimeDialog.show();

                    break;
            }
        }
    };
    SwitchButton.OnCheckedChangeListener onCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {

        }
    };

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void handleMessage(@NonNull Message message) {
        BaseEntity entity = (BaseEntity) message.obj;
        if (entity.code == 0) {
            switch (message.what) {
                case 0:
                    // Integer.valueOf needs whole-number text. For example, "15" is stored as 15
                    // and shown as "15分钟", while non-numeric text throws NumberFormatException.
                    SharedPreUtils.putInt("timeout",Integer.valueOf(mTimeout));
                    tvTimeout.setText(mTimeout + "分钟");
                    ToastUtil.showShort("设置超时成功");
                    break;
            }
        } else {
            ToastUtil.showShort(entity.msg);
        }

    }
}
