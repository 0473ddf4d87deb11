/*
 * Draws floor cells from the list's isSelect flags and leaves selection to the caller. The
 * listener set on each cell reads the position from the view tag, changes the list and has to
 * notify the adapter before the colours change, since nothing here redraws on a tap.
 */
package com.valdelia.zxsy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.entity.BuildingFloorListEntity;

import java.util.List;

/**
 * Grid cells of floors for FloorSelectorActivity. Each cell carries its position as tag and
 * reports taps to the given listener; a selected floor is filled with the primary colour.
 */
public class FloorSelectorAdapter extends RecyclerView.Adapter<FloorSelectorAdapter.Holder> {

    private List<BuildingFloorListEntity.DataBean.ListBean> mList;
    private Context mContext;
    private View.OnClickListener onClickListener;

    public FloorSelectorAdapter(List<BuildingFloorListEntity.DataBean.ListBean> list, Context context, View.OnClickListener onClickListener) {
        mList = list;
        mContext = context;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_floor_selector, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BuildingFloorListEntity.DataBean.ListBean listBean = mList.get(position);
        // An entry whose floorId is empty or null shows its name bare, and the others get the 层
        // suffix: name "3" with an id shows "3层".
        holder.tvFloor.setText(TextUtils.isEmpty(listBean.floorId) ? listBean.floorName : listBean.floorName + "层");
        holder.tvFloor.setBackgroundColor(ContextCompat.getColor(mContext, listBean.isSelect ? R.color.colorPrimary : R.color.white));
        holder.tvFloor.setTextColor(ContextCompat.getColor(mContext, listBean.isSelect ? R.color.white : R.color.text_main));
        // Tag and listener are set again on every bind because a recycled cell may now show
        // another position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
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
