/*
 * Binds sub-orders to rows of R.layout.item_order_detail and hides the customer and remark lines
 * when they have nothing to show. Visibility is set both ways on every bind, so a recycled row
 * does not keep the state of the order it showed before.
 */
package com.valdelia.zxsy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.entity.OrderDetail.DataBean.SubOrderBean;

import java.util.List;

/**
 * The sub-orders of one order: day code, address, customer and remark.
 */
public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.Holder> {

    private List<SubOrderBean> mList;
    private final LayoutInflater mLayoutInflater;

    public OrderDetailAdapter(List<SubOrderBean> list, Context context) {
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mLayoutInflater.inflate(R.layout.item_order_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SubOrderBean bean = mList.get(position);
        // The day code follows a '#': a day code of 12 shows as "#12".
        holder.tvDayCode.setText("#" + bean.dayCode);
        holder.tvAddress.setText(bean.address);
        // Name and phone are both optional.
        String member = (TextUtils.isEmpty(bean.memberName) ? "" : bean.memberName + "  ")
                + (TextUtils.isEmpty(bean.memberPhone) ? "" : bean.memberPhone);
        // Two spaces separate name and phone only when there is a name. Name and phone give "name
        // phone", a phone alone gives just the phone, and neither gives an empty string, which
        // hides the line.
        holder.tvMember.setText("顾客：" + member);
        holder.tvMember.setVisibility(member.isEmpty() ? View.GONE : View.VISIBLE);
        // The text is set even for an empty remark, and the view is then hidden, so a null remark
        // never shows as "null".
        holder.tvRemark.setText("备注：" + bean.remark);
        holder.tvRemark.setVisibility(TextUtils.isEmpty(bean.remark) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvDayCode, tvAddress, tvMember, tvRemark;

        Holder(View itemView) {
            super(itemView);
            tvDayCode = itemView.findViewById(R.id.tv_day_code);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvMember = itemView.findViewById(R.id.tv_member);
            tvRemark = itemView.findViewById(R.id.tv_remark);
        }
    }
}
