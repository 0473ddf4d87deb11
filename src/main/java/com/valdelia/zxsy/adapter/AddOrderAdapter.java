/*
 * Lists Order2 entries by address and by member name and phone. A row tap serializes that order
 * with Gson and opens AddOrder2Activity for a result, so any edit comes back through the starting
 * activity rather than through this adapter. The adapter only reads the caller's list and never
 * changes it.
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
import com.valdelia.zxsy.activity.AddOrder2Activity;
import com.valdelia.zxsy.entity.Order2;

import java.util.List;

/**
 * Rows of AddOrderActivity's orders. A tap opens the row in AddOrder2Activity for editing (request
 * 100); the result comes back to AddOrderActivity.onActivityResult with the same position.
 */
public class AddOrderAdapter extends RecyclerView.Adapter<AddOrderAdapter.Holder> {

    private List<Order2> mList;
    private Context mContext;

    public AddOrderAdapter(List<Order2> list, Context context) {
        mList = list;
        mContext = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_add_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Order2 order2 = mList.get(position);
        holder.tvAddress.setText(order2.address);
        // String concatenation shows a null name or phone as the text null.
        holder.tvMember.setText(order2.memberName + " " + order2.memberPhone);
        // mContext must be an Activity, because it is cast to one to start for a result.
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, so a row shifted by inserts or removals still
            // opens its own order.
            int p = holder.getAdapterPosition();
            Intent intent = new Intent(mContext, AddOrder2Activity.class);
            // Only a JSON copy travels in the Intent, so changes in AddOrder2Activity cannot reach
            // this list entry directly.
            intent.putExtra("Order2_edit", new Gson().toJson(mList.get(p)));
            intent.putExtra("position_edit", p);
            ((Activity) mContext).startActivityForResult(intent, 100);
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return mList != null ? mList.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvAddress;
        TextView tvMember;

        Holder(View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvMember = itemView.findViewById(R.id.tv_member);
        }
    }
}
