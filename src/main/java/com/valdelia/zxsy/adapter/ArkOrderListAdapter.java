/*
 * Shows cabinet orders as rows with food number, status, customer and rider phones and payment
 * time, plus pickup time and exception reason when present. The three buttons in each row share
 * one listener supplied by the caller. The values that listener needs travel in the button tags,
 * which are set again on every bind because holders are reused.
 */
package com.valdelia.zxsy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.entity.ArkOrderList.DataBean.ListBean;

import java.util.List;

/**
 * Cabinet orders. The row buttons go to the caller's listener with their tag: bt_yccz the
 * subOrderId, bt_lxqs the riderPhone, bt_txm the barCode.
 */
public class ArkOrderListAdapter extends RecyclerView.Adapter<ArkOrderListAdapter.Holder> {

    private List<ListBean> mList;
    private View.OnClickListener onClickListener;
    /**
     * Created once from the given context and reused for every row.
     */
    private final LayoutInflater mLayoutInflater;

    public ArkOrderListAdapter(List<ListBean> list, Context context, View.OnClickListener onClickListener) {
        mList = list;
        this.onClickListener = onClickListener;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mLayoutInflater.inflate(R.layout.item_ark_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ListBean bean = mList.get(position);
        // foodNum is shown after a # sign, and a null value shows as #null.
        holder.tvFoodNum.setText("#" + bean.foodNum);
        // orderStatus 4 and 6 each have their own label; every other value, for example 5, shows
        // the exception label.
        holder.tvStates.setText(bean.orderStatus == 4 ? "待取件" : bean.orderStatus == 6 ? "已取件" : "异常");
        holder.tvGkPhone.setText("顾客电话：" + bean.memberPhone);
        holder.tvQsPhone.setText("骑手电话：" + bean.riderPhone);
        holder.tvPayTime.setText("支付时间：" + bean.payTime);
        holder.tvFinishTime.setText("取件时间：" + bean.finishTime);
        // Visibility is set on every bind, not only when hiding, so a recycled row does not keep
        // the previous order's state; null and empty both hide the line.
        holder.tvFinishTime.setVisibility(TextUtils.isEmpty(bean.finishTime) ? View.GONE : View.VISIBLE);
        holder.tvUnusualReason.setText("异常原因：" + bean.unusualReason);
        holder.tvUnusualReason.setVisibility(TextUtils.isEmpty(bean.unusualReason) ? View.GONE : View.VISIBLE);

        // One listener serves all three buttons: the clicked view is the button itself, and its
        // tag carries this row's value.
        holder.btYccz.setTag(bean.subOrderId);
        holder.btYccz.setOnClickListener(onClickListener);
        holder.btLxqs.setTag(bean.riderPhone);
        holder.btLxqs.setOnClickListener(onClickListener);
        holder.btTxm.setTag(bean.barCode);
        holder.btTxm.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter.
        return mList != null ? mList.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Each field maps to the id of similar name in item_ark_order_list, looked up once per
         * holder.
         */
        TextView tvFoodNum, tvStates, tvGkPhone, tvQsPhone, tvPayTime, tvFinishTime, tvUnusualReason;
        Button btYccz, btLxqs, btTxm;

        Holder(View itemView) {
            super(itemView);
            tvFoodNum = itemView.findViewById(R.id.tv_food_num);
            tvStates = itemView.findViewById(R.id.tv_states);
            tvGkPhone = itemView.findViewById(R.id.tv_gk_phone);
            tvQsPhone = itemView.findViewById(R.id.tv_qs_phone);
            tvPayTime = itemView.findViewById(R.id.tv_pay_time);
            tvFinishTime = itemView.findViewById(R.id.tv_finish_time);
            tvUnusualReason = itemView.findViewById(R.id.tv_unusual_reason);
            btYccz = itemView.findViewById(R.id.bt_yccz);
            btLxqs = itemView.findViewById(R.id.bt_lxqs);
            btTxm = itemView.findViewById(R.id.bt_txm);
        }
    }
}
