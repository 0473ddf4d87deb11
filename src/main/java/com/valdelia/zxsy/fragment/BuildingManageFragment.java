/*
 * Shows the building admin screen: on view creation it fills the building name, account name and
 * timeout in minutes from SharedPreUtils, and four tiles open the distribution, pricing, timeout
 * and printer screens. Only the timeout tile goes through BuildingManagePresenter. The value
 * accepted in SetTimeDialog is kept in mTimeout and sent with setTime, and handleMessage writes it
 * to preferences and the label when the reply's code is 0. The exit button asks for confirmation,
 * then stops push and speech, deletes the stored token and floor data, and restarts at login in a
 * fresh task.
 */
package com.valdelia.zxsy.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.activity.DistributionManageActivity;
import com.valdelia.zxsy.activity.EditPriceActivity;
import com.valdelia.zxsy.activity.LoginActivity;
import com.valdelia.zxsy.activity.PrintJointActivity;
import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.base.BaseFragment;
import com.valdelia.zxsy.dialog.SetTimeDialog;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.BuildingManagePresenter;
import com.valdelia.zxsy.utils.SharedPreUtils;
import com.valdelia.zxsy.utils.ToastUtil;
import com.valdelia.zxsy.utils.tts.BaiduSpeechSynthesizer;
import com.igexin.sdk.PushManager;

/**
 * 大厦管理
 */
public class BuildingManageFragment extends BaseFragment<BuildingManagePresenter> implements IView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_building_name)
    TextView tvBuildingName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_timeout)
    TextView tvTimeout;
    @BindView(R.id.tv_url)
    TextView tvUrl;
    @BindView(R.id.frameLayout1)
    FrameLayout frameLayout1;
    @BindView(R.id.frameLayout2)
    FrameLayout frameLayout2;
    @BindView(R.id.frameLayout3)
    FrameLayout frameLayout3;
    @BindView(R.id.frameLayout4)
    FrameLayout frameLayout4;
    /**
     * Created by showLoading when loading starts and dismissed by the later call that ends it.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.bt_exit)
    Button btExit;
    /**
     * The timeout text the dialog last accepted. handleMessage reads it on a successful reply, so
     * it must be set before setTime is called, which the dialog callback does.
     */
    private String mTimeout;

    public static BuildingManageFragment newInstance() {
        BuildingManageFragment fragment = new BuildingManageFragment();
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.f_building_manage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("大厦管理");
        String buildingName = SharedPreUtils.getString("buildingName", null);
        tvBuildingName.setText(buildingName);
        String name = SharedPreUtils.getString("name", null);
        tvPhone.setText(name);
        // Defaults to 0 when no timeout is stored, so the label reads "0分钟" before the first save.
        int timeout = SharedPreUtils.getInt("timeout", 0);
        tvTimeout.setText(timeout + "分钟");
        if("https://ss.shop.example/".startsWith("https://ss")){
            tvUrl.setVisibility(View.INVISIBLE);
        }else {
            tvUrl.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected BuildingManagePresenter getPresenter() {
        return new BuildingManagePresenter();
    }

    @Override
    public void showLoading(boolean isShow, int action) {
        if (isShow) {
            // ProgressDialog.show creates and shows a new dialog on each call, and the field keeps
            // only the latest one, which the hiding call dismisses.
            progressDialog = ProgressDialog.show(getContext(), null, "正在加载...");
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {

    }


    @Override
    public void handleMessage(@NonNull Message message) {
        // Every reply handled here is treated as the timeout result, since setTime is the only
        // request this screen sends.
        BaseEntity entity = (BaseEntity) message.obj;
        if (entity.code == 0) {
            // Integer.valueOf parses the dialog text, so "15" is stored as 15 and shown as "15分钟".
            // The stored value is what onViewCreated reads the next time the view is built.
            SharedPreUtils.putInt("timeout",Integer.valueOf(mTimeout));
            tvTimeout.setText(mTimeout + "分钟");
            ToastUtil.showShort("设置超时成功");
        } else {
            ToastUtil.showShort(entity.msg);
        }
    }


    @OnClick({R.id.frameLayout1, R.id.frameLayout2, R.id.frameLayout3, R.id.frameLayout4, R.id.bt_exit})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.frameLayout1:

                intent = new Intent(getContext(), DistributionManageActivity.class);
                startActivity(intent);
                break;
            case R.id.frameLayout2:
                intent = new Intent(getContext(), EditPriceActivity.class);
                startActivity(intent);
                break;
            case R.id.frameLayout3:
                SetTimeDialog setTimeDialog = new SetTimeDialog(getContext(), null) {
                    @Override
                    public void sure(String strCentent) {
                        // Empty input is ignored, so neither mTimeout nor the server value
                        // changes.
                        if (!TextUtils.isEmpty(strCentent)) {
                            mTimeout = strCentent;
                            // Message.obtain ties the request to this fragment as its view, which
                            // is how the reply comes back to handleMessage.
                            mPresenter.setTime(Message.obtain(BuildingManageFragment.this,strCentent));
                        }
                    }
                };
                setTimeDialog.show();
                break;
            case R.id.frameLayout4:
                intent = new Intent(getContext(), PrintJointActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_exit:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("是否确定退出？");
                builder.setNegativeButton("取消",null);
                builder.setPositiveButton("确定",
                        (dialog, which) -> {
                            // Push and speech are stopped before the token is deleted, so no
                            // further notices arrive or are read aloud for the account that is
                            // logging out.
                            PushManager.getInstance().stopService(getContext());
                            BaiduSpeechSynthesizer.getBaiduSpeechSynthesizer(getContext()).stop();
                            SharedPreUtils.deleShare("token");
                            SharedPreUtils.deleShare(SharedPreUtils.BUILDING_FLOORS);
                            Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                            // CLEAR_TASK together with NEW_TASK removes every activity in the task
                            // before login opens, so Back from the login screen cannot return
                            // here; finish ends the host activity as well.
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(loginIntent);
                            getActivity().finish();
                        });
                builder.show();
                break;

        }
    }
}
