/*
 * Shows the URL passed in EXTRA_URL as a QR code with the launcher icon in its centre, titled as a
 * payment code. The screen is kept on and set to full brightness while it is shown. A receiver for
 * ACTION_RECEIPT closes the screen when the broadcast's riderPhone matches EXTRA_PHONE, and every
 * onStop sends a local "push" broadcast.
 */
package com.valdelia.zxsy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.mvp.IPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class QRCodeActivity extends BaseActivity {
    @BindView(R.id.imageView)
    ImageView imageView;

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PHONE = "phone";
    public static final String ACTION_RECEIPT = "action_receipt";
    /**
     * Compared with the riderPhone extra of each ACTION_RECEIPT broadcast; when both are null,
     * TextUtils.equals returns true and the activity finishes.
     */
    private String mPhone;

    @Override
    protected int initView() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tvTitle.setText("付款码");
        String unifiedOrderUrl = getIntent().getStringExtra(EXTRA_URL);
        mPhone = getIntent().getStringExtra(EXTRA_PHONE);
        createEnglishQRCodeWithLogo(unifiedOrderUrl);
        // 255 maps to 255 × (1/255) = 1.0, the maximum window brightness.
        setLight(255);
        IntentFilter intentFilter = new IntentFilter(ACTION_RECEIPT);
        // Registered with the context, not LocalBroadcastManager, so ACTION_RECEIPT must be sent
        // with Context.sendBroadcast to reach it.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Intent intent = new Intent("push");
        // Sent on every onStop, including when another app covers this screen, not only when it
        // finishes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * 创建带logo的二维码图片
     */
    private void createEnglishQRCodeWithLogo(String unifiedOrderUrl) {
        // A null or empty URL leaves the image view blank without encoding anything.
        if (TextUtils.isEmpty(unifiedOrderUrl))return;
        Observable.just(unifiedOrderUrl)
                .map(s -> {
                    Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    return QRCodeEncoder.syncEncodeQRCode(s, BGAQRCodeUtil.dp2px(this, 200), Color.BLACK, Color.WHITE, logoBitmap);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> imageView.setImageBitmap(bitmap));
    }

    /**
     * 设置当前屏幕亮度的值
     */
    private void setLight(int num) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window brightness ranges from 0 to 1, so num is scaled from 0–255; for example 128 gives
        // about 0.5.
        lp.screenBrightness = num * (1f / 255f);
        getWindow().setAttributes(lp);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String riderPhone = intent.getStringExtra("riderPhone");
            if (TextUtils.equals(mPhone, riderPhone)) finish();
        }
    };

}
