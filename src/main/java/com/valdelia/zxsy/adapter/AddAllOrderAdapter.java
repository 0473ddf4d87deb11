/*
 * Edits a list of Order2 objects in place. Each row lets the user pick a building with radio
 * buttons, shows the chosen floor's address and keeps the typed room number in the order's number
 * field. Building choices are written by selectBuilding and numbers by a TextWatcher made once per
 * holder. Floor selection and deletion are left to the caller's listener, which reads the row and
 * building from view tags set in onBindViewHolder. With one building every order gets it by
 * default; with none, the radio group is hidden and the building tag is null.
 */
package com.valdelia.zxsy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.entity.BuildingFloorListEntity;
import com.valdelia.zxsy.entity.Order2;

import java.util.List;

/**
 * Rows of AddAllOrderActivity, one per Order2: the building (a choice only with more than one),
 * the floor (ll_select_floor, tag = position, R.id.select_building tag = building index), the room
 * number and delete (tv_del, tag = position). Floor and delete taps go to the given listener.
 */
public class AddAllOrderAdapter extends RecyclerView.Adapter<AddAllOrderAdapter.Holder> {

    /**
     * The caller's list itself, so edits made here are visible to the caller without copying.
     */
    private List<Order2> mList;
    private Context mContext;
    /**
     * Read on every create and bind, so its size must not change while rows exist, or the radio
     * buttons built per holder no longer match it.
     */
    private List<BuildingFloorListEntity.DataBean> mBuildings;
    private View.OnClickListener onClickListener;

    public AddAllOrderAdapter(List<Order2> list, Context context, List<BuildingFloorListEntity.DataBean> dataBeans, View.OnClickListener onClickListener) {
        mList = list;
        mContext = context;
        mBuildings = dataBeans;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_add_all_order, parent, false));
        // Radio buttons are made once per holder in list order, so child index i stands for
        // mBuildings.get(i) when onBindViewHolder checks one.
        if (mBuildings.size() > 1) {
            for (int i = 0; i < mBuildings.size(); i++) {
                RadioButton rb = new RadioButton(mContext);
                rb.setText(mBuildings.get(i).ssbuildingNo.buildingNoName);
                final int index = i;
                // index is captured per button; the row is looked up only at click time, through
                // the holder's current position.
                rb.setOnClickListener(v -> selectBuilding(holder, index));
                holder.rgBuilding.addView(rb);
            }
        } else {
            holder.rgBuilding.setVisibility(View.GONE);
        }
        // One watcher per holder, writing into the order bound to it at the time.
        holder.etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // order is null while onBindViewHolder sets the text, so the watcher skips that
                // write.
                if (holder.order != null) {
                    holder.order.number = s.toString();
                }
            }
        });
        return holder;
    }

    /**
     * Gives the row the chosen building; a floor picked under another building no longer fits.
     */
    private void selectBuilding(Holder holder, int index) {
        int position = holder.getAdapterPosition();
        // NO_POSITION occurs while the holder is being removed or has not been laid out yet;
        // nothing is changed then.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Order2 o = mList.get(position);
        BuildingFloorListEntity.DataBean.SsbuildingNoBean b = mBuildings.get(index).ssbuildingNo;
        // Example: a row on a floor of building A switched to building B loses floorId, floorName
        // and address, while clicking A again keeps them.
        if (!TextUtils.equals(o.buildingNoId, b.buildingNoId)) {
            o.floorId = null;
            o.floorName = null;
            o.address = null;
        }
        o.buildingId = b.buildingId;
        o.buildingNoId = b.buildingNoId;
        o.buildingName = b.buildingNoName;
        // Records the new building index for the floor picker before the row is redrawn.
        holder.llSelectFloor.setTag(R.id.select_building, index);
        // The rebind shows the cleared address and checks the chosen button.
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Order2 o = mList.get(position);
        Integer building = null;
        // With one building there is no choice to offer, so an order without a buildingNoId is
        // filled from it and the tag is 0.
        if (mBuildings.size() == 1) {
            building = 0;
            if (TextUtils.isEmpty(o.buildingNoId)) {
                BuildingFloorListEntity.DataBean.SsbuildingNoBean b = mBuildings.get(0).ssbuildingNo;
                o.buildingId = b.buildingId;
                o.buildingNoId = b.buildingNoId;
                o.buildingName = b.buildingNoName;
            }
        } else {
            for (int i = 0; i < mBuildings.size(); i++) {
                // There is no break, so if two buildings share a buildingNoId the later index
                // wins; no match leaves building null.
                if (TextUtils.equals(mBuildings.get(i).ssbuildingNo.buildingNoId, o.buildingNoId)) {
                    building = i;
                }
            }
            if (building == null) {
                holder.rgBuilding.clearCheck();
            } else {
                // check() takes the child's view id rather than its index, hence
                // getChildAt(building).getId().
                holder.rgBuilding.check(holder.rgBuilding.getChildAt(building).getId());
            }
        }
        holder.tvFloor.setText(o.address);
        // Both position tags are set again on every bind because holders are reused across
        // positions.
        holder.llSelectFloor.setTag(position);
        // The tag is an Integer index, or null when no building matches the order.
        holder.llSelectFloor.setTag(R.id.select_building, building);
        holder.llSelectFloor.setOnClickListener(onClickListener);
        // The order is detached before setText so that the watcher, which setText fires, does not
        // copy o.number into the order this holder showed before.
        holder.order = null;
        holder.etNumber.setText(o.number);
        holder.order = o;
        holder.tvDel.setTag(position);
        holder.tvDel.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter.
        return mList != null ? mList.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        RadioGroup rgBuilding;
        LinearLayout llSelectFloor;
        TextView tvFloor;
        EditText etNumber;
        TextView tvDel;
        /**
         * The order that the number watcher writes into; it is null only during the setText in
         * onBindViewHolder.
         */
        Order2 order;

        Holder(View itemView) {
            super(itemView);
            rgBuilding = itemView.findViewById(R.id.rg_building);
            llSelectFloor = itemView.findViewById(R.id.ll_select_floor);
            tvFloor = itemView.findViewById(R.id.tv_floor);
            etNumber = itemView.findViewById(R.id.et_number);
            tvDel = itemView.findViewById(R.id.tv_del);
        }
    }
}
