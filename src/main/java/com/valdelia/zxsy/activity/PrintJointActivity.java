/*
 * Lists Bluetooth devices in two lists, bonded and not bonded, so one can be chosen as the printer
 * connection held by the shared BluetoothService. onCreate registers a broadcast receiver and
 * starts discovery; each found device is sorted into a list by its bond state, and discovery start
 * and finish show and dismiss a progress dialog. Tapping a bonded device hands it to the service
 * and connects, while tapping an unbonded one starts pairing and, if that starts, moves it into
 * the bonded list. The receiver stays registered until onDestroy, which also cancels any running
 * discovery.
 */
package com.valdelia.zxsy.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.mvp.IPresenter;
import com.valdelia.zxsy.service.BluetoothService;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/*
 * 蓝牙连接
 */
public class PrintJointActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.unbondDevices)
    ListView unbondDevicesListView;
    @BindView(R.id.bondDevices)
    ListView bondDevicesListView;
    @BindView(R.id.close_connetion_tv)
    TextView close_connetion_tv;
    @BindView(R.id.search_connetion_tv)
    TextView search_connetion_tv;

    /**
     * Created on each discovery start and dismissed on discovery finish; it is null until the
     * first ACTION_DISCOVERY_STARTED arrives.
     */
    protected ProgressDialog progressDialog;
    /**
     * Both adapters hold references to the lists below, so those lists are changed in place and
     * followed by notifyDataSetChanged, never replaced.
     */
    private BluetoothListAdapter unBoundDevicesAdapter;
    private BluetoothListAdapter bondDevicesAdapter;
    private BluetoothAdapter bluetoothAdapter;
    private ArrayList<BluetoothDevice> unbondDevices;
    private ArrayList<BluetoothDevice> bondDevices;

    /**
     * The same service object is shared through getBluetoothService(), so the device set here is
     * the one other code connects through.
     */
    private BluetoothService bluetoothService;

    @Override
    protected int initView() {
        return R.layout.bluetooth_layout;
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        tvTitle.setText("打印机连接");
        bluetoothService = BluetoothService.getBluetoothService();
        // Registered before discovery starts at the end of onCreate, so the DISCOVERY_STARTED and
        // FOUND broadcasts from that search are received.
        initIntentFilter();
        unbondDevices = new ArrayList<>();
        // The lists must exist before their adapters are built, since each adapter is constructed
        // over its list.
        initUnBondDevicesAdapter();

        bondDevices = new ArrayList<>();
        // Seeds the bonded list from the system's bonded set, so paired devices show even when out
        // of range.
        initBondDevicesAdapter();
        close_connetion_tv.setOnClickListener(this);
        search_connetion_tv.setOnClickListener(this);
        bluetoothService.searchDevices();
    }

    private void initIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);//接收新蓝牙设备
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);//接收开始查找设备
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//搜索结束
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙适配器状态改变广播过滤器
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_connetion_tv://断开连接
                bluetoothService.disconnect();
                break;
            case R.id.search_connetion_tv://查找设备
                // Both lists are emptied so discovery can repopulate them; the add methods only
                // deduplicate against what is currently in each list. The system's bonded devices
                // are seeded again, as discovery finds only those in range.
                bondDevices.clear();
                bondDevices.addAll(bluetoothAdapter.getBondedDevices());
                bondDevicesAdapter.notifyDataSetChanged();
                unbondDevices.clear();
                unBoundDevicesAdapter.notifyDataSetChanged();
                bluetoothService.searchDevices();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pair with registerReceiver in onCreate; without it the receiver keeps referring to
        // this destroyed activity.
        unregisterReceiver(receiver);
        bluetoothService.cancelDiscovery();
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is handled once the bound views are null, as they are after unbind() in
            // PrintJointActivity_ViewBinding clears them.
            if (unbondDevicesListView != null) {
                String action = intent.getAction();
                //如果action是FOUND的方法
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // A device already paired with this phone goes to the bonded list, even if it
                    // was first seen through discovery; both add methods skip devices the list
                    // already holds.
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        addBondDevices(device);
                    } else {//检查设备是否已被配对，如果没配对，则在列表中显示
                        addUnbondDevices(device);
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    // The last two arguments make the dialog indeterminate and cancelable, so a
                    // user can dismiss it before discovery finishes.
                    progressDialog = ProgressDialog.show(context, "请稍等...", "搜索蓝牙设备中...", true, true);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    System.out.println("设备搜索完毕");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // Checked separately, not as part of the chain above, and reads the adapter's
                // current state rather than the intent's extra. Intermediate states such as
                // turning on or off leave the lists as they are.
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                        System.out.println("--------打开蓝牙-----------");
                        bondDevicesListView.setEnabled(true);
                        unbondDevicesListView.setEnabled(true);
                    } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                        System.out.println("--------关闭蓝牙-----------");
                        bondDevicesListView.setEnabled(false);
                        unbondDevicesListView.setEnabled(false);
                    }
                }
            }
        }
    };

    /**
     * Does nothing when the bonded list view is null; the adapter is built only once, so a second
     * call would only add the bonded set to the list again.
     */
    private void initBondDevicesAdapter() {
        if (bondDevicesListView == null)
            return;
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        bondDevices.addAll(bondedDevices);

        if (bondDevicesAdapter == null) {
            bondDevicesAdapter = new BluetoothListAdapter(this, R.layout.unbonddevice_item, bondDevices);
            bondDevicesListView.setAdapter(bondDevicesAdapter);// 配置适配器
            bondDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BluetoothDevice bluetoothDevice = bondDevices.get(position);
                    // A device in this list can be unbonded when it was moved here after
                    // createBond only started pairing, so it is offered for pairing again instead
                    // of connecting.
                    if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                        bluetoothService.setDevice(bluetoothDevice);
                        bluetoothService.connect();
                    } else {
                        bond(bluetoothDevice);
                    }
                }
            });
        }
    }

    //配对蓝牙设备
    protected boolean bond(BluetoothDevice bluetoothDevice) {
        // Returns true when pairing has begun, not when it has completed; false covers both an
        // immediate refusal and any reflection failure below.
        boolean bond = false;
        // createBond became public API in KITKAT (API 19); on older releases the same method is
        // reached through reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bond = bluetoothDevice.createBond();
        } else {
            try {
                //4.4之前
                Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                bond = (boolean) createBondMethod.invoke(bluetoothDevice);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return bond;
    }

    /**
     * Builds the unbonded adapter once; the list starts empty and is filled only through
     * addUnbondDevices as discovery reports devices.
     */
    private void initUnBondDevicesAdapter() {
        if (unbondDevicesListView == null)
            return;

        if (unBoundDevicesAdapter == null) {
            unBoundDevicesAdapter = new BluetoothListAdapter(this, R.layout.unbonddevice_item, unbondDevices);
            unbondDevicesListView.setAdapter(unBoundDevicesAdapter);// 配置适配器
            unbondDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BluetoothDevice bluetoothDevice = unbondDevices.get(position);
                    boolean bond = bond(bluetoothDevice);
                    // On success the device is moved straight into the bonded list, so tapping it
                    // there while pairing is still in progress calls bond again.
                    if (bond) {
                        unbondDevices.remove(bluetoothDevice);
                        unBoundDevicesAdapter.notifyDataSetChanged();
                        bondDevices.add(bluetoothDevice);
                        bondDevicesAdapter.notifyDataSetChanged();
                    } else
                        Toast.makeText(PrintJointActivity.this, "配对失败！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 未绑定设备列表，
     *
     * @param device 蓝牙设备信息
     */
    public void addUnbondDevices(BluetoothDevice device) {
        System.out.println("未绑定设备名称：" + device.getName());
        // contains relies on BluetoothDevice equality, which compares hardware addresses, so
        // repeated ACTION_FOUND broadcasts for one device add it once.
        if (!unbondDevices.contains(device)) {
            unbondDevices.add(device);
            unBoundDevicesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 已绑定设备列表
     */
    public void addBondDevices(BluetoothDevice device) {
        System.out.println("已绑定设备名称：" + device.getName());
        if (!bondDevices.contains(device)) {
            bondDevices.add(device);
            bondDevicesAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Each row shows the device name and hardware address from the unbonddevice_item layout; both
     * lists use this layout.
     */
    static class BluetoothListAdapter extends CommonAdapter<BluetoothDevice> {
        public BluetoothListAdapter(Context context, int layoutId, List<BluetoothDevice> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder viewHolder, BluetoothDevice bluetoothDevice, int i) {
            viewHolder.setText(R.id.device_name, bluetoothDevice.getName());
            viewHolder.setText(R.id.device_address_tv, bluetoothDevice.getAddress());
        }
    }

}
