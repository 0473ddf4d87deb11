/*
 * Hosts the app's three-tab main screen and its background tasks. onCreate sets up push, builds
 * the tabs and their fragments, and asks the presenter for an app version check. It also requests
 * the building floor list when none is cached, creates a notification channel on API 26+, and
 * registers a Bluetooth disconnect receiver. Presenter replies arrive in handleMessage: floor data
 * is stored as JSON in shared preferences, and an update result opens the update dialog. Accepting
 * an update runs a download on a single-thread executor whose progress returns through the
 * main-thread handler, ending in a signature-checked install.
 */
package com.valdelia.zxsy.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.WindowManager;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.dialog.DownloadDialog;
import com.valdelia.zxsy.dialog.VersonUpdateDialog;
import com.valdelia.zxsy.entity.AppUpdateModel;
import com.valdelia.zxsy.entity.BuildingFloorListEntity;
import com.valdelia.zxsy.entity.TabEntity;
import com.valdelia.zxsy.fragment.BuildingManageFragment;
import com.valdelia.zxsy.fragment.FlashModeFragment;
import com.valdelia.zxsy.fragment.OperationalFragment;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.presenter.MainPresenter;
import com.valdelia.zxsy.service.BluetoothService;
import com.valdelia.zxsy.service.FrontServices;
import com.valdelia.zxsy.service.ZXGTIntentService;
import com.valdelia.zxsy.utils.DownLoadRunnable;
import com.valdelia.zxsy.utils.SharedPreUtils;
import com.igexin.sdk.PushManager;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends BaseActivity<MainPresenter> implements IView {

    /**
     * Fragment now visible; changeTab hides it before showing the next one.
     */
    private Fragment mCurrentFragment;
    /**
     * Download URL from the last update result; startAPPLoad reads it, so it must be set before
     * the user confirms the dialog.
     */
    private String mLoadUrl;
    private DownloadDialog downloadDialog;
    private ProgressDialog progressDialog;
    /**
     * Latest download executor; the forced-update cancel path shuts it down with shutdownNow.
     */
    private ExecutorService executorService;
    private static final int REQUEST_PERMISSION = 0;
    /**
     * Tab titles, matched by index to the two icon arrays below and to the order of mFragments;
     * all four must stay the same length.
     */
    private String[] mTitles = {"订单管理", "楼宇运营", "大厦管理"};
    private int[] mIconUnselectIds = {
            R.mipmap.tab_icon_ddgl2, R.mipmap.tab_icon_yyfx2,
            R.mipmap.tab_icon_dsgl2};
    private int[] mIconSelectIds = {
            R.mipmap.tab_icon_ddgl1, R.mipmap.tab_icon_yyfx1,
            R.mipmap.tab_icon_dsgl1};

    @BindView(R.id.tabLayout)
    CommonTabLayout tabLayout;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Service class passed to every push SDK initialize call.
     */
    private Class userPushService = FrontServices.class;

    @Override
    protected int initView() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Push setup runs before the tabs are built; it may start a permission request whose
        // answer comes to onRequestPermissionsResult.
        initGTPush();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i],
                    mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                changeTab(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Added in tab order, so index 0 pairs with the first title; changeTab(0) then shows the
        // first fragment.
        mFragments.add(FlashModeFragment.newInstance());
        mFragments.add(OperationalFragment.newInstance());
        mFragments.add(BuildingManageFragment.newInstance());
        changeTab(0);
        try {
            // Installed versionName goes to the presenter for the update check; its answer comes
            // back in handleMessage as what 1.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            mPresenter.getVersion(com.valdelia.zxsy.mvp.Message.obtain(this, packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Floor list is fetched only when no JSON is cached under BUILDING_FLOORS, so an empty
        // cached string also triggers a fetch.
        if (TextUtils.isEmpty(SharedPreUtils.getString(SharedPreUtils.BUILDING_FLOORS, null))) {
            mPresenter.getBuildingFloorList(com.valdelia.zxsy.mvp.Message.obtain(this));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
        }

        // Only ACL disconnect broadcasts reach receiver; onDestroy undoes the registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(receiver, intentFilter);

    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        // Called from onCreate on API 26+, where notifications need a channel, with
        // PUSH_CHANNEL_ID and PUSH_CHANNEL_NAME.
        NotificationChannel channel = new NotificationChannel(channelId, channelName,
                importance);
        NotificationManager notificationManager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the support library's saved fragment state means a recreated activity restores
        // no old fragments, so changeTab adds fresh ones instead of finding stale copies by tag.
        outState.putParcelable("android:support:fragments", null);
    }

    private void initGTPush() {
        // SDK 初始化，第三方程序启动时，都要进行SDK初始化工作
        PackageManager packageManager = this.getPackageManager();
        // Both checks ask PackageManager about this package name, giving the current grant state
        // without prompting the user.
        boolean writePermission = (packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, this.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean phonePermission = (packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, this.getPackageName()) == PackageManager.PERMISSION_GRANTED);

        // && binds before ||, so the request runs when the phone-state permission is missing on
        // any API level, or when write permission is missing on API 23 and up; otherwise the SDK
        // initializes right away.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !writePermission || !phonePermission) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        }

        // Intent-service registration and alias binding run in both branches, right after a
        // permission request is started, since that request answers asynchronously.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), ZXGTIntentService.class);

        //绑定唯一标识
        PushManager.getInstance().bindAlias(this, SharedPreUtils.getString("name", null));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Initialization happens whether or not both permissions were granted; a denial
                // only adds a log line.
                if ((grantResults.length == 2) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);

                } else {
                    Logger.d("We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some "
                            + "functions will not work");
                    PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected MainPresenter getPresenter() {
        return new MainPresenter();
    }
    @Override
    public void showMessage(@NonNull String message) {
    }

    @Override
    public void handleMessage(@NonNull com.valdelia.zxsy.mvp.Message message) {

        // obj is cast to BaseEntity for every what, so each reply must extend it; a null entity or
        // nonzero code drops the reply silently.
        BaseEntity baseEntity = (BaseEntity) message.obj;
        if (baseEntity != null && baseEntity.code == 0) {
            switch (message.what) {
                case 0:

                    // Floor list is serialized back to JSON and cached, which also stops onCreate
                    // from fetching it on the next launch.
                    BuildingFloorListEntity entity = (BuildingFloorListEntity) message.obj;
                    Gson gson = new Gson();
                    String s = gson.toJson(entity);
                    SharedPreUtils.putString(SharedPreUtils.BUILDING_FLOORS, s);
                    break;
                case 1:

                    AppUpdateModel model = (AppUpdateModel) message.obj;
                    AppUpdateModel.DataBean data = model.data;
                    // Update dialog appears only when the server returns a non-empty download URL;
                    // vMustUpdate decides whether the update is forced.
                    if (data != null && !TextUtils.isEmpty(data.vLoadUrl)) {
                        mLoadUrl = data.vLoadUrl;
                        showVersionUpdate(data.updateRemark, data.vMustUpdate);
                    }
                    break;
            }
        }
    }

    @Override
    public void showLoading(boolean isShow, int action) {
        // Only action 0 drives the progress dialog; other actions are ignored.
        if (action == 0) {

            if (isShow) {
                progressDialog = ProgressDialog.show(this, null, "正在加载...");
            } else {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Example: switching to tab 1 hides the current fragment, then looks up the tag made of the
     * OperationalFragment class name plus "1". If no fragment has that tag, mFragments.get(1) is
     * added under it; otherwise it is shown. Hiding rather than removing keeps each fragment's
     * state alive between switches.
     */
    private void changeTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        //fragment尽量进行复用
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mFragments.get(index)
                .getClass().getName() + index);
        if (fragment == null) fragment = mFragments.get(index);
        mCurrentFragment = fragment;
        if (!fragment.isAdded()) {
            ft.add(R.id.frameLayout, fragment, fragment.getClass().getName() + index);
        } else {
            ft.show(fragment);
        }
        ft.commit();
    }

    public void showVersionUpdate(String content, final int needUpdate) {
        // needUpdate 1 means forced: sure shows the progress dialog at once, and cancel ends the
        // process; any other value lets cancel just close the dialog.
        VersonUpdateDialog updateDialog = new VersonUpdateDialog(this, content, needUpdate) {
            @Override
            public void sure() {
                dismiss();
                startAPPLoad(needUpdate);
            }

            @Override
            public void cancle() {
                if (needUpdate == 1) {
                    dismiss();
                    if (executorService != null) {
                        executorService.shutdownNow();
                    }
                    // shutdownNow interrupts any running download thread before the process is
                    // killed.
                    android.os.Process.killProcess(android.os.Process.myPid());

                } else {
                    dismiss();
                }
            }
        };
        if (!updateDialog.isShowing()) {
            // Not cancelable, so the dialog closes only through sure or cancle.
            updateDialog.setCancelable(false);
            updateDialog.show();
        }
    }

    /**
     * A forced update shows the progress dialog at once. Otherwise it appears when the handler
     * gets STATUS_PENDING or STATUS_RUNNING. Each call creates a new executor, and the field
     * holds only the latest one.
     */
    public void startAPPLoad(int isForcibly) {
        if (isForcibly == 1) {
            showVersionProgressDialog();
        }
        executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new DownLoadRunnable(mLoadUrl, handler, 1, this));
        // The download still runs; its thread ends with it.
        executorService.shutdown();
    }

    public void showVersionProgressDialog() {
        // Dialog is created once and reused across download messages; show is skipped while it is
        // already visible.
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this);
        }
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }

    /**
     * Built during construction on the main thread, so these callbacks run on the UI thread. what
     * STATUS_PENDING shows the dialog, STATUS_RUNNING sets progress, STATUS_SUCCESSFUL installs
     * and STATUS_FAILED closes the dialog.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DownloadManager.STATUS_PENDING:

                    showVersionProgressDialog();
                    break;
                case DownloadManager.STATUS_RUNNING:

                    showVersionProgressDialog();
                    // obj carries the progress value as a boxed Integer, unboxed here.
                    downloadDialog.setProgress((int) msg.obj);

                    break;
                case DownloadManager.STATUS_SUCCESSFUL:

                    // Progress is set to 100 before closing so the bar ends full.
                    downloadDialog.setProgress(100);
                    downloadDialog.dismiss();
                    install();
                    break;
                case DownloadManager.STATUS_FAILED:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too; here that is the
            // default no-op.
            return false;
        }
    });

    public void install() {
        // APK is looked for under this fixed name in the app-specific external Downloads folder.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "GookZXSS.apk");
        // Size is logged before the existence check; File.length reports 0 for a missing file.
        Logger.i("app:" + getClass().getName(), "应用大小size:" + file.length());
        Logger.i("app:" + getClass().getName(), file.getAbsolutePath());
        if (!file.exists())
            return;
        // Install proceeds only when the archive is this app's package, signed with the same
        // certificates.
        if (!isSignedLikeThisApp(file))
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this,
                    "com.valdelia.zxsy.fileProvider",
                    file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        // GET_SIGNATURES makes the archive's certificates available; null means the file could not
        // be parsed as an APK.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Signatures are compared as sets, ignoring order and duplicates, and Signature
            // equality compares encoded bytes. Example: one matching certificate on each side
            // returns true; an extra certificate on either side returns false.
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Address saved under BLUE_ADDRESS identifies the device to watch; disconnects of
            // other devices are ignored.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String blueAddress = SharedPreUtils.getString(SharedPreUtils.BLUE_ADDRESS, null);
            if (TextUtils.equals(blueAddress, device.getAddress())) {
                //执行蓝牙断开操作
                BluetoothService.getBluetoothService().passiveDisconnect();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * Channel id and name used when onCreate creates the notification channel.
     */
    public static final String PUSH_CHANNEL_ID = "10556";
    public static final String PUSH_CHANNEL_NAME = "闪送收款";
}
