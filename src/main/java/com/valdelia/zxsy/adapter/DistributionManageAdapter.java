/*
 * Binds staff records to rows of R.layout.item_distribution_manage and sends the taps on two
 * per-row buttons to one listener from the caller. That listener tells the buttons apart by view
 * id and the rows apart by the integer position in the view's tag. Drags go through the
 * ItemTouchHelper passed in, which has to be attached to the RecyclerView for startDrag to act.
 * Nothing here reorders mList itself.
 */
package com.valdelia.zxsy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.entity.DistrUser;

import java.util.List;

/**
 * Staff rows: name, account, building number and floors. iv_bj (edit) and iv_lcxz (floors) report
 * to the given listener with the row's position as tag; touching the handle starts a drag.
 */
public class DistributionManageAdapter extends RecyclerView.Adapter<DistributionManageAdapter.Holder> {

    private Context mContext;
    private List<DistrUser.DataBean> mList;
    private ItemTouchHelper itemTouchHelper;
    private View.OnClickListener onClickListener;

    public DistributionManageAdapter(Context context, List<DistrUser.DataBean> list, ItemTouchHelper itemTouchHelper, View.OnClickListener onClickListener) {
        mContext = context;
        mList = list;
        this.itemTouchHelper = itemTouchHelper;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All listeners are made once per holder, so each bind only refreshes texts and tags.
        final Holder holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_distribution_manage, parent, false));
        // Rows move without a rebind while dragged, so the tag is set to the current position at
        // the time of the click.
        View.OnClickListener click = v -> {
            v.setTag(holder.getAdapterPosition());
            onClickListener.onClick(v);
        };
        holder.ivBj.setOnClickListener(click);
        holder.ivLcxz.setOnClickListener(click);
        // The drag starts on the first touch of the handle, without the long press that
        // ItemTouchHelper otherwise waits for. Returning false lets the touch go on to other
        // handlers.
        holder.ivDrag.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(holder);
            }
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DistrUser.DataBean dataBean = mList.get(position);
        holder.tvName.setText(dataBean.staffName);
        holder.tvAccount.setText("账号：" + dataBean.staffAccount);
        // An empty or null building or floor string shows the unassigned label instead, so a new
        // staff member never shows a blank or "null".
        holder.tvBuilding.setText("楼栋：" + (TextUtils.isEmpty(dataBean.buildingNoName) ? "未分配" : dataBean.buildingNoName));
        holder.tvFloors.setText("楼层：" + (TextUtils.isEmpty(dataBean.listString) ? "未分配" : dataBean.listString));
        // Tags set here hold the position at bind time, but the click lambda overwrites them with
        // the live adapter position before calling the listener.
        holder.ivBj.setTag(position);
        holder.ivLcxz.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAccount;
        TextView tvBuilding;
        TextView tvFloors;
        ImageView ivBj;
        ImageView ivLcxz;
        ImageView ivDrag;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAccount = itemView.findViewById(R.id.tv_account);
            tvBuilding = itemView.findViewById(R.id.tv_building);
            tvFloors = itemView.findViewById(R.id.tv_floors);
            ivBj = itemView.findViewById(R.id.iv_bj);
            ivLcxz = itemView.findViewById(R.id.iv_lcxz);
            ivDrag = itemView.findViewById(R.id.iv_drag);
        }
    }
}
