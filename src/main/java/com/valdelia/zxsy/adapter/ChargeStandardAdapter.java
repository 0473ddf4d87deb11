/*
 * Binds a list of fee groups to rows of R.layout.item_charge_standard and sends a tapped group,
 * turned into JSON with Gson, to AddOrEditPriceActivity. The list is kept by reference, not
 * copied, so the caller's later changes show once the adapter is notified. The same context
 * inflates the rows and starts the edit screen, so it has to be an Activity for the cast in the
 * click listener to work.
 */
package com.valdelia.zxsy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdelia.zxsy.R;
import com.valdelia.zxsy.activity.AddOrEditPriceActivity;
import com.valdelia.zxsy.entity.ChargeStandardEntity;

import java.util.List;

/**
 * A row per fee group: building number, its floors and the fee. A tap opens
 * AddOrEditPriceActivity in edit mode ("s_extra" = the group as JSON) for request 100; the context
 * must be the Activity that receives the result.
 */
public class ChargeStandardAdapter extends RecyclerView.Adapter<ChargeStandardAdapter.Holder> {

    private List<ChargeStandardEntity.DataBean.ListsBean> mList;
    private Context mContext;

    public ChargeStandardAdapter(List<ChargeStandardEntity.DataBean.ListsBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The click listener is attached once per holder, not on each bind. It reads the holder's
        // current adapter position at tap time, so a recycled row sends the group it shows now.
        final Holder holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_charge_standard, parent, false));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, AddOrEditPriceActivity.class);
            intent.putExtra("s_extra", new Gson().toJson(mList.get(holder.getAdapterPosition())));
            ((Activity) mContext).startActivityForResult(intent, 100);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChargeStandardEntity.DataBean.ListsBean listsBean = mList.get(position);
        StringBuilder floors = new StringBuilder();
        // Floor names are joined with an enumeration comma and no separator before the first:
        // floors A, B and C give "A、B、C". An empty floorList leaves the floor label with nothing
        // after it.
        for (ChargeStandardEntity.DataBean.ListsBean.FloorListBean floor : listsBean.floorList) {
            floors.append(floors.length() > 0 ? "、" : "").append(floor.floorName);
        }
        holder.tvBuilding.setText("楼栋：" + listsBean.buildingNoName);
        holder.tvFloors.setText("楼层：" + floors);
        holder.tvFee.setText("￥" + listsBean.serviceFee);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return mList != null ? mList.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvBuilding;
        TextView tvFloors;
        TextView tvFee;

        Holder(View itemView) {
            super(itemView);
            tvBuilding = itemView.findViewById(R.id.tv_building);
            tvFloors = itemView.findViewById(R.id.tv_floors);
            tvFee = itemView.findViewById(R.id.tv_fee);
        }
    }
}
