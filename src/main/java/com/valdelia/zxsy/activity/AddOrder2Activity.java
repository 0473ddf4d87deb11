/*
 * Edits one delivery entry and returns it as JSON to the activity that started it. When started
 * with an "Order2_edit" extra, the entry and its list position are restored into the form;
 * otherwise a blank entry is filled in. Buildings come from the cached BUILDING_FLOORS JSON or, if
 * that is absent, from the presenter, and each becomes a radio button whose id is its list index.
 * The floor is picked in FloorSelectorActivity, and an 11-character phone triggers a member lookup
 * that prefills the form. ok() validates the form, composes the address and finishes with
 * RESULT_OK.
 */
package com.valdelia.zxsy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.base.BaseEntity;
import com.valdelia.zxsy.entity.BuildingFloorListEntity;
import com.valdelia.zxsy.entity.MemberPhoneEntity;
import com.valdelia.zxsy.entity.Order2;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.AddOrder2Presenter;
import com.valdelia.zxsy.utils.KeyboardUtils;
import com.valdelia.zxsy.utils.SharedPreUtils;
import com.valdelia.zxsy.utils.ToastUtil;

import java.util.List;

public class AddOrder2Activity extends BaseActivity<AddOrder2Presenter> implements IView {

	@BindView(R.id.rg_building_name)
	RadioGroup rgBuildingName;
	@BindView(R.id.fl_floor)
	FrameLayout flFloor;
	@BindView(R.id.et_number)
	EditText etNumber;
	@BindView(R.id.et_phone)
	EditText etPhone;
	@BindView(R.id.et_name)
	EditText etName;
	@BindView(R.id.rg_original_way)
	RadioGroup rgOriginalWay;
	@BindView(R.id.et_original_num)
	EditText etOriginalNum;
	@BindView(R.id.tv_floor)
	TextView tvFloor;
	
	/**
	 * Buildings with their floor lists; null until showData runs, and ok() refuses to finish while
	 * it is null or empty.
	 */
	private List<BuildingFloorListEntity.DataBean> dataBeans;
	/**
	 * Request code for the floor picker; onActivityResult does not check it because this is the
	 * only activity started here for a result.
	 */
	private int mRQ_floor = 100;
	/**
	 * Index into dataBeans of the checked building; because each radio button's id equals its
	 * index, a checked id can be stored here directly.
	 */
	private int mSelectBuilding = 0;
	private Order2 mOrder2 = new Order2();
	/**
	 * Position of the entry in the caller's list, or -1 for a new entry; it is returned unchanged
	 * so the caller can tell whether to append or replace.
	 */
	private int mEditPosition = -1;
	private ProgressDialog progressDialog;
	
	@Override
	protected int initView() {
		return R.layout.actividy_add_order_2;
	}
	
	@Override
	protected AddOrder2Presenter getPresenter() {
		return new AddOrder2Presenter();
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tvTitle.setText("新增订单");
		toolbar.inflateMenu(R.menu.s_ok);
		toolbar.setOnMenuItemClickListener(item -> {
			switch (item.getItemId()) {
				case R.id.ac_toolbar_ok:
					ok();
					return true;
			}
			return false;
		});
		
		// Edit mode: the passed entry replaces the blank one, so its building and floor ids
		// survive unless the user changes them.
		String order2_edit = getIntent().getStringExtra("Order2_edit");
		if (!TextUtils.isEmpty(order2_edit)) {
			Gson gson = new Gson();
			Order2 order2 = gson.fromJson(order2_edit, Order2.class);
			mOrder2 = order2;
			mEditPosition = getIntent().getIntExtra("position_edit", -1);
			tvFloor.setText(order2.floorName);
			if (!TextUtils.isEmpty(order2.number)) {
				etNumber.setText(order2.number);
			}
			// Source codes 1 to 4 map to the four source radio buttons; a null or unknown code
			// leaves the group unchecked.
			if (order2.orderOriginalWay != null) {
				switch (order2.orderOriginalWay) {
					case "1":
						rgOriginalWay.check(R.id.rb_mt);
						break;
					case "2":
						rgOriginalWay.check(R.id.rb_elm);
						break;
					case "3":
						rgOriginalWay.check(R.id.rb_zx);
						break;
					case "4":
						rgOriginalWay.check(R.id.rb_other);
						break;
				}
			}
			etPhone.setText(order2.memberPhone);
			etName.setText(order2.memberName);
			if (!TextUtils.isEmpty(order2.orderOriginalNum)) {
				etOriginalNum.setText(order2.orderOriginalNum);
			}
		}
		
		// The cached list is used when present; otherwise the presenter request answers in
		// handleMessage with what 0, which then calls showData.
		String json = SharedPreUtils.getString(SharedPreUtils.BUILDING_FLOORS, null);
		if (TextUtils.isEmpty(json)) {
			mPresenter.getBuildingFloorList(Message.obtain(this));
		} else {
			Gson gson = new Gson();
			BuildingFloorListEntity buildingFloorListEntity = gson.fromJson(json, BuildingFloorListEntity.class);
			showData(buildingFloorListEntity);
		}
		
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only a complete 11-character number is looked up; the reply arrives in
				// handleMessage with what 1.
				if (s.length() == 11) {
					mPresenter.searchMemberPhone(Message.obtain(AddOrder2Activity.this, s.toString()));
				}
			}
		});
	}
	
	/**
	 * Builds one radio button per building and checks the saved one or the first. For a new entry,
	 * setData copies the ids of building 0 into mOrder2 before any button exists.
	 */
	private void showData(BuildingFloorListEntity buildingFloorListEntity) {
		dataBeans = buildingFloorListEntity.data;
		if (!dataBeans.isEmpty()) {
			if (TextUtils.isEmpty(mOrder2.buildingNoId)) {
				setData(mSelectBuilding);
			}
			
			for (int i = 0; i < dataBeans.size(); i++) {
				RadioButton radioButton = new RadioButton(this);
				BuildingFloorListEntity.DataBean dataBean = dataBeans.get(i);
				radioButton.setText(dataBean.ssbuildingNo.buildingNoName);
				// The id is the list index, which is how the change listener and handleMessage
				// find a building again.
				radioButton.setId(i);
				
				RadioGroup.LayoutParams rlp = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.WRAP_CONTENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				radioButton.setLayoutParams(rlp);
				
				rgBuildingName.addView(radioButton);
				// Edit mode checks the building whose id matches the entry and records its index;
				// a new entry checks index 0.
				if (!TextUtils.isEmpty(mOrder2.buildingNoId)) {
					if (TextUtils.equals(dataBean.ssbuildingNo.buildingNoId, mOrder2.buildingNoId)) {
						radioButton.setChecked(true);
						mSelectBuilding = i;
					}
				} else {
					if (i == 0) {
						radioButton.setChecked(true);
					}
				}
			}
			// The listener is attached after the loop, so the checks made above do not clear a
			// floor restored from the edited entry. With a single building there is nothing to
			// switch to.
			if (dataBeans.size() > 1) {
				rgBuildingName.setOnCheckedChangeListener(onCheckedChangeListener);
			}
			
			flFloor.setOnClickListener(onClickListener);
		}
	}
	
	private void ok() {
		if (dataBeans == null || dataBeans.isEmpty()) {
			ToastUtil.showShort("栋数信息请求失败，请退出重新打开");
			return;
		}
		// Only the checked building's name is read here; its ids were already copied by setData or
		// restored from the edited entry.
		String buildingName = dataBeans.get(mSelectBuilding).ssbuildingNo.buildingNoName;
		if (TextUtils.isEmpty(buildingName)) {
			ToastUtil.showShort("栋数信息请求失败，请退出重新打开");
			return;
		}
		String floorName = tvFloor.getText().toString();
		if (TextUtils.isEmpty(floorName)) {
			ToastUtil.showShort("请选择楼层");
			return;
		}
		// The address starts with the building name only when that name contains 座. Example:
		// building A座, floor 5层, number 501 gives A座5层501, while a building named without 座 gives
		// 5层501.
		StringBuilder stringBuilder;
		if (buildingName.contains("座")) {
			stringBuilder = new StringBuilder(buildingName);
		} else {
			stringBuilder = new StringBuilder();
		}
		stringBuilder.append(floorName);
		mOrder2.floorName = floorName;
		String number = etNumber.getText().toString();
		if (!TextUtils.isEmpty(number)) {
			stringBuilder.append(number);
			mOrder2.number = number;
		}
		mOrder2.address = stringBuilder.toString();
		
		// Name, phone and source number overwrite the entry only when non-empty, so a field
		// emptied in edit mode keeps the old value.
		String name = etName.getText().toString();
		if (!TextUtils.isEmpty(name)) {
			mOrder2.memberName = name;
		}
		String phone = etPhone.getText().toString();
		if (!TextUtils.isEmpty(phone)) {
			mOrder2.memberPhone = phone;
		}
		
		// With no source button checked, orderOriginalWay keeps whatever value the entry already
		// had.
		switch (rgOriginalWay.getCheckedRadioButtonId()) {
			case R.id.rb_mt:
				mOrder2.orderOriginalWay = "1";
				break;
			case R.id.rb_elm:
				mOrder2.orderOriginalWay = "2";
				break;
			case R.id.rb_zx:
				mOrder2.orderOriginalWay = "3";
				break;
			case R.id.rb_other:
				mOrder2.orderOriginalWay = "4";
				break;
		}
		String originalNum = etOriginalNum.getText().toString();
		if (!TextUtils.isEmpty(originalNum)) {
			mOrder2.orderOriginalNum = originalNum;
		}
		
		Gson gson = new Gson();
		String s = gson.toJson(mOrder2);
		
		Intent intent = new Intent();
		intent.putExtra("Order2", s);
		intent.putExtra("position_edit", mEditPosition);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// checkedId is the building index because of the ids given in showData. The new
			// building's ids are copied, and clearing the floor text forces a fresh floor choice
			// before ok() accepts the entry.
			mSelectBuilding = checkedId;
			setData(checkedId);
			tvFloor.setText(null);
		}
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.fl_floor:
					// Sends the checked building's floor list as JSON to the picker; the chosen
					// floor comes back in onActivityResult.
					BuildingFloorListEntity.DataBean dataBean = dataBeans.get(mSelectBuilding);
					List<BuildingFloorListEntity.DataBean.ListBean> list = dataBean.list;
					
					Gson gson = new Gson();
					String s = gson.toJson(list);
					
					Intent intent = new Intent(AddOrder2Activity.this, FloorSelectorActivity.class);
					intent.putExtra("s_extra", s);
					startActivityForResult(intent, mRQ_floor);
					break;
			}
		}
	};
	
	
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stores the picked floor id and shows its name with 层 appended, e.g. 5 becomes 5层. ok()
		// later stores that text as floorName and puts it in the address.
		if (resultCode == RESULT_OK) {
			mOrder2.floorId = data.getStringExtra("floorId");
			String floorName = data.getStringExtra("floorName");
			tvFloor.setText(floorName + "层");
		}
	}
	
	@Override
	public void handleMessage(@NonNull Message message) {
		BaseEntity baseEntity = (BaseEntity) message.obj;
		// A non-zero code shows the server message and skips both cases.
		if (baseEntity.code == 0) {
			switch (message.what) {
				case 0:
					showData((BuildingFloorListEntity) message.obj);
					break;
				case 1:
					// The first match overwrites the name, house number, floor and all three ids.
					// The floor text is replaced only when the match has a floor name. The match's
					// building is checked first, since checking another building clears the floor.
					MemberPhoneEntity memberPhoneEntity = (MemberPhoneEntity) message.obj;
					if (!memberPhoneEntity.data.isEmpty()) {
						MemberPhoneEntity.DataBean dataBean = memberPhoneEntity.data.get(0);
						// The null check covers a lookup answered before the building list has
						// loaded; in that case no building is checked.
						for (int i = 0; dataBeans != null && i < dataBeans.size(); i++) {
							if (TextUtils.equals(dataBeans.get(i).ssbuildingNo.buildingNoId, dataBean.buildingNoId)) {
								rgBuildingName.check(i);
							}
						}
						etName.setText(dataBean.realName);
						etNumber.setText(dataBean.houseNumber);
						if (!TextUtils.isEmpty(dataBean.floorName)) {
							tvFloor.setText(dataBean.floorName + "层");
						}
						mOrder2.floorId = dataBean.floorId;
						mOrder2.buildingNoId = dataBean.buildingNoId;
						mOrder2.buildingId = dataBean.buildingId;
					}
					break;
			}
		} else {
			ToastUtil.showShort(baseEntity.msg);
		}
	}
	
	/**
	 * Copies the building id and building-number id of the building at position into mOrder2; the
	 * floor id is left as it was.
	 */
	protected void setData(int position) {
		BuildingFloorListEntity.DataBean dataBean = dataBeans.get(position);
		BuildingFloorListEntity.DataBean.SsbuildingNoBean ssbuildingNo = dataBean.ssbuildingNo;
		mOrder2.buildingId = ssbuildingNo.buildingId;
		mOrder2.buildingNoId = ssbuildingNo.buildingNoId;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down, a focused EditText loses the keyboard when the touch falls outside
		// it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)) {
				KeyboardUtils.hideKeyboard(v);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Tests whether the touch lies outside the focused EditText, using window coordinates for
	 * both. Edges count as outside: for a field at left 100 with width 200, a touch at x 300 fails
	 * x < 300, so the method returns true. Any other focused view, or none, gives false.
	 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0],
					top = l[1],
					bottom = top + v.getHeight(),
					right = left + v.getWidth();
			return !(event.getX() > left) || !(event.getX() < right)
					|| !(event.getY() > top) || !(event.getY() < bottom);
		}
		return false;
	}
}
