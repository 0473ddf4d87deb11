/*
 * Shows floors as cells that toggle on tap. A tap flips the ownSelected flag of the list item and
 * redraws only that cell. The selection lives only in those flags, changed in place, so whoever
 * holds the same list sees the result without a callback.
 */
package com.valdelia.zxsy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.entity.BuildingFloorListEntity;

import java.util.List;

/**
 * Grid cells of floors for FloorManageActivity. A tap toggles ownSelected between 0 and 1; own
 * floors are filled with the primary colour, floors held by another staff member are grey and
 * labelled.
 */
public class FloorAdapter extends RecyclerView.Adapter<FloorAdapter.Holder> {

    private List<BuildingFloorListEntity.DataBean.ListBean> mList;
    private Context mContext;

    public FloorAdapter(List<BuildingFloorListEntity.DataBean.ListBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_floor_manage, parent, false));
        // Taps are not filtered by otherSelected. A tap on a grey cell sets ownSelected to 1, and
        // own then takes precedence when the cell is bound.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            BuildingFloorListEntity.DataBean.ListBean listBean = mList.get(position);
            // Only 1 counts as selected. Any other value becomes 1, and 1 becomes 0.
            listBean.ownSelected = listBean.ownSelected == 1 ? 0 : 1;
            notifyItemChanged(position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BuildingFloorListEntity.DataBean.ListBean listBean = mList.get(position);
        boolean own = listBean.ownSelected == 1;
        // Three states are checked in order: own, then other (otherSelected 1 and not own), then
        // free. For example, ownSelected 0 with otherSelected 1 gives the divider background,
        // text_second colour and a second line marking another holder; with both flags at 1 the
        // cell is drawn as own.
        boolean other = !own && listBean.otherSelected == 1;
        holder.tvFloor.setText(other ? listBean.floorName + "层\n(他人)" : listBean.floorName + "层");
        holder.tvFloor.setBackgroundColor(ContextCompat.getColor(mContext, own ? R.color.colorPrimary : other ? R.color.divider : R.color.white));
        holder.tvFloor.setTextColor(ContextCompat.getColor(mContext, own ? R.color.white : other ? R.color.text_second : R.color.text_main));
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvFloor;

        Holder(View itemView) {
            super(itemView);
            tvFloor = itemView.findViewById(R.id.tv_floor);
        }
    }
}
