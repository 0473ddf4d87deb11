/*
 * Binds payment records to rows of R.layout.item_collection_list, showing each record's time and
 * pay mode as given and its cost to two decimals. The inflater is taken once from the
 * constructor's context and reused for every row.
 */
package com.valdelia.zxsy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.entity.OrderListDetail2;

import java.util.List;
import java.util.Locale;

/**
 * 实收详情: one row per payment, its time, pay mode and amount. The caller owns the list and
 * notifies after changing it.
 */
public class CollectionListAdapter extends RecyclerView.Adapter<CollectionListAdapter.Holder> {

    private List<OrderListDetail2.DataBean.ListBean> mList;
    private final LayoutInflater mLayoutInflater;

    public CollectionListAdapter(Context context, List<OrderListDetail2.DataBean.ListBean> list) {
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mLayoutInflater.inflate(R.layout.item_collection_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        OrderListDetail2.DataBean.ListBean bean = mList.get(position);
        holder.tvTime.setText(bean.orderTime);
        holder.tvPayMode.setText(bean.paymentMode);
        // Locale.CHINA fixes the decimal point as '.', and %.2f rounds half up to two places: a
        // cost of 12.5 shows as "12.50元" and 3.456 as "3.46元".
        holder.tvCost.setText(String.format(Locale.CHINA, "%.2f元", bean.cost));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvPayMode;
        TextView tvCost;

        Holder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPayMode = itemView.findViewById(R.id.tv_pay_mode);
            tvCost = itemView.findViewById(R.id.tv_cost);
        }
    }
}
