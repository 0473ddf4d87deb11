/*
 * Collects a rider phone number and a list of delivery entries, then submits them together.
 * Entries are added through AddOrder2Activity and arrive in onActivityResult as JSON. They are
 * appended, or updated in place when a position comes back. Once four characters are typed, the
 * phone field offers suggestions from the presenter in a popup anchored under it. ok() validates
 * the input, prepares the printable items and sends an AddOrderBody; a successful reply prints
 * those items, broadcasts "push" and closes the screen.
 */
package com.valdelia.zxsy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.adapter.AddOrderAdapter;
import com.valdelia.zxsy.adapter.RiderPhoneAdapter;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.entity.AddOrderBody;
import com.valdelia.zxsy.entity.Order2;
import com.valdelia.zxsy.entity.OrderInfoItem;
import com.valdelia.zxsy.entity.SearchRiderPhoneEntity;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.AddOrderPresenter;
import com.valdelia.zxsy.utils.PrintDataUtils;
import com.valdelia.zxsy.utils.ToastUtil;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddOrderActivity extends BaseActivity<AddOrderPresenter> implements IView {
	
	@BindView(R.id.tv_ok)
	TextView tvOK;
	@BindView(R.id.tv_add)
	TextView tvAdd;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.sv_phone)
	SearchView svPhone;
	private ListPopupWindow listPopupWindow;
	private RiderPhoneAdapter adapter;
	private ProgressDialog progressDialog;
	private AddOrderAdapter addOrderAdapter;
	/**
	 * Request code for adding an entry; onActivityResult does not check it.
	 */
	private int mRQ_addOrder = 100;
	/**
	 * Entries shown by addOrderAdapter, which is built on this same list, so every change here
	 * must be followed by a notify call.
	 */
	private List<Order2> list = new ArrayList<>();
	/**
	 * Print items rebuilt by each ok() and printed only after the server accepts the order.
	 */
	private List<OrderInfoItem> orderInfoItems = new ArrayList<>();
	
	@Override
	protected int initView() {
		return R.layout.activity_add_order;
	}
	
	@Override
	protected AddOrderPresenter getPresenter() {
		return new AddOrderPresenter();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tvTitle.setText("添加新订单");
		
		LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(lm);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_5));
		recyclerView.addItemDecoration(dividerItemDecoration);
		addOrderAdapter = new AddOrderAdapter(list, this);
		recyclerView.setAdapter(addOrderAdapter);
		
		tvAdd.setOnClickListener(onClickListener);
		tvOK.setOnClickListener(onClickListener);
		
		TextView et = svPhone.findViewById(R.id.search_src_text);
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//最大输入长度
		
		listPopupWindow = new ListPopupWindow(this);
		listPopupWindow.setAnchorView(svPhone);
		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listPopupWindow.dismiss();
				SearchRiderPhoneEntity.DataBean dataBean = ((RiderPhoneAdapter) parent.getAdapter()).getItem(position);
				// The query listener is removed while the picked number is written in, so setting
				// the query does not start another search and reopen the popup; it is restored
				// afterwards.
				svPhone.setOnQueryTextListener(null);
				svPhone.setQuery(dataBean.riderPhone, false);
				svPhone.setOnQueryTextListener(onQueryTextListener);
			}
		});
		svPhone.setOnQueryTextListener(onQueryTextListener);
	}
	
	private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}
		
		@Override
		public boolean onQueryTextChange(String newText) {
			Logger.d(newText);
			// Fewer than four characters sends no request and hides any open popup; from four
			// characters on, each change sends a search answered in handleMessage with what 1.
			if (newText.length() < 4) {
				if (listPopupWindow.isShowing()) {
					listPopupWindow.dismiss();
				}
				return true;
			}
			mPresenter.searchRiderPhone(Message.obtain(AddOrderActivity.this, newText));
			return true;
		}
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_ok:
					ok();
					break;
				case R.id.tv_add:
					// Started without edit extras, so the result carries position -1 and is
					// appended.
					Intent intent = new Intent(AddOrderActivity.this, AddOrder2Activity.class);
					startActivityForResult(intent, mRQ_addOrder);
					break;
			}
		}
	};
	
	private void ok() {
		String phone = svPhone.getQuery().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showShort("请输入手机号");
			return;
		}
		if (list.isEmpty()) {
			ToastUtil.showShort("请至少添加一条记录");
			return;
		}
		
		// All items share one timestamp taken at submit time, formatted as year-month-day
		// hours:minutes:seconds.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date date = new Date(System.currentTimeMillis());
		String format = simpleDateFormat.format(date);
		// Cleared first so that tapping again after a failed request does not print duplicates.
		orderInfoItems.clear();
		for (Order2 o : list) {
			OrderInfoItem orderInfoItem = new OrderInfoItem();
			orderInfoItem.address = o.address;
			orderInfoItem.orderTime2 = format;
			orderInfoItem.memberName = o.memberName;
			orderInfoItem.memberPhone = o.memberPhone;
			orderInfoItem.riderPhone = phone;
			orderInfoItems.add(orderInfoItem);
		}
		
		AddOrderBody addOrderBody = new AddOrderBody();
		addOrderBody.riderPhone = phone;
		// The entries are sent as they are; the print items carry only the address, time, member
		// name and phone, and the rider phone.
		addOrderBody.list = list;
		mPresenter.add(Message.obtain(this, addOrderBody));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String s = data.getStringExtra("Order2");
			int position_edit = data.getIntExtra("position_edit", -1);
			Gson gson = new Gson();
			Order2 order2 = gson.fromJson(s, Order2.class);
			// -1 means a new entry, appended at the end; any other value is the index of the entry
			// being edited.
			if (position_edit == -1) {
				list.add(order2);
				addOrderAdapter.notifyItemInserted(list.size() - 1);
			} else {
				// Fields are copied onto the existing object, so the adapter keeps the same
				// instance and only that row is redrawn.
				Order2 order2_old = list.get(position_edit);
				order2_old.address = order2.address;
				order2_old.memberPhone = order2.memberPhone;
				order2_old.memberName = order2.memberName;
				order2_old.buildingId = order2.buildingId;
				order2_old.buildingNoId = order2.buildingNoId;
				order2_old.floorId = order2.floorId;
				order2_old.number = order2.number;
				order2_old.floorName = order2.floorName;
				order2_old.orderOriginalWay = order2.orderOriginalWay;
				order2_old.orderOriginalNum = order2.orderOriginalNum;
				addOrderAdapter.notifyItemChanged(position_edit);
			}
		}
	}
	
	@Override
	public void showLoading(boolean isShow, int action) {
		// Only action 0 shows or hides the cancelable dialog; other actions leave it untouched.
		if (action == 0) {
			if (isShow) {
				progressDialog = ProgressDialog.show(this, null, "正在加载...");
				progressDialog.setCancelable(true);
			} else {
				progressDialog.dismiss();
			}
		}
	}
	
	@Override
	public void showMessage(@NonNull String message) {
	
	}
	
	@Override
	public void handleMessage(@NonNull Message message) {
		BaseEntity baseEntity = (BaseEntity) message.obj;
		if (baseEntity.code == 0) {
			switch (message.what) {
				case 0:
					// The submit succeeded: the items prepared in ok() are printed, a local "push"
					// broadcast is sent, and the screen closes.
					PrintDataUtils.printlnDD(this, orderInfoItems);
					Intent intent = new Intent("push");
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
					finish();
					break;
				case 1:
					SearchRiderPhoneEntity searchRiderPhoneEntity = (SearchRiderPhoneEntity) message.obj;
					List<SearchRiderPhoneEntity.DataBean> data = searchRiderPhoneEntity.data;
					// An empty result hides the popup and leaves the previous adapter data as it
					// is.
					if (data.isEmpty()) {
						if (listPopupWindow.isShowing()) {
							listPopupWindow.dismiss();
						}
						return;
					}
					
					// The adapter is created on the first non-empty result and reused afterwards
					// with new data.
					if (adapter == null) {
						adapter = new RiderPhoneAdapter(this, searchRiderPhoneEntity.data);
						listPopupWindow.setAdapter(adapter);
					} else {
						adapter.setData(searchRiderPhoneEntity.data);
						adapter.notifyDataSetChanged();
					}
					if (!listPopupWindow.isShowing()) {
						listPopupWindow.show();
					}
					break;
			}
		} else {
			ToastUtil.showShort(baseEntity.msg);
		}
	}
}
