/*
 * Fills a RecyclerView of orders, where the int mode given at construction picks one row layout
 * for the whole list. Mode 1 uses Type1Holder, and every other value uses Type2Holder, whose
 * visible labels and buttons then depend on both the mode and each order's orderStatus. Buttons
 * and phone texts get their adapter position as a tag and share the single listener from the
 * caller, which must read the tag to know the row. Type1 rows open OrderDetailActivity with the
 * orderId, and the Type2 checkbox writes its state back into the order's isSelect.
 */
package com.valdelia.zxsy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.activity.OrderDetailActivity;
import com.valdelia.zxsy.entity.OrderInfoItem;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list, kept by reference, and the checkbox listener writes isSelect into
     * its items.
     */
    private List<OrderInfoItem> mList;
    /**
     * The mode is fixed for the adapter's life: 1 selects the first row layout, and 3, 4, 6 and
     * 999 change which time label, overdue text and buttons a Type2 row shows.
     */
    private int mType;
    private Context mContext;
    /**
     * One listener serves every button and phone text, and it tells rows apart only by the Integer
     * position stored as the view's tag.
     */
    private View.OnClickListener onClickListener;
    private final LayoutInflater mLayoutInflater;

    public OrderListAdapter(final List<OrderInfoItem> list, Context context, int type, View.OnClickListener onClickListener) {
        mList = list;
        mType = type;
        mContext = context;
        this.onClickListener = onClickListener;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // This keeps the default of a single view type, because the layout choice rests on mType
        // and never on the position.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // For example, mode 1 inflates item_order_list_1 into a Type1Holder, and mode 3 or 999
        // inflates item_order_list_2 into a Type2Holder.
        if (mType == 1) {
            viewHolder = new Type1Holder(mLayoutInflater.inflate(R.layout.item_order_list_1, parent, false));
        }
        else {
            viewHolder = new Type2Holder(mLayoutInflater.inflate(R.layout.item_order_list_2, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The position must be within mList; the item is final so the click and checkbox listeners
        // below can capture it.
        final OrderInfoItem listBean = mList.get(position);

        // This tests the holder's class instead of mType, which gives the same branch because
        // onCreateViewHolder chose the class from mType.
        if (holder instanceof Type1Holder) {
            Type1Holder holder1 = (Type1Holder) holder;
            holder1.tvStates.setText("待支付");
            holder1.tvTime.setText("创建时间：" + listBean.created);

            // Tags are set again on every bind because holders are recycled, and a stale tag would
            // send the shared listener another row's position.
            holder1.btCancel.setTag(position);
            holder1.btCancel.setOnClickListener(onClickListener);
            holder1.bt_ok_dtm.setTag(position);
            holder1.bt_ok_dtm.setOnClickListener(onClickListener);
            holder1.bt_ok_jtm.setTag(position);
            holder1.bt_ok_jtm.setOnClickListener(onClickListener);


            holder1.tvQsPhone.setText("骑手电话：" + listBean.phoneNo);
            holder1.tvNo.setText("#" + listBean.orderNumber);
            holder1.tvSumCost.setText("￥" + listBean.sumCost);
            holder1.tvSubOrderCnt.setText(listBean.subOrderCnt + "单");

            // A new listener is attached on each bind so that the row tap opens the order
            // currently shown, not one that an earlier bind captured.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("orderId", listBean.orderId);
                    mContext.startActivity(intent);
                }
            });

        }
        else {
            Type2Holder holder2 = (Type2Holder) holder;
            // Status 3 shows the checkbox and the ll2 group of three buttons, while any other
            // status shows ll1 with btScr instead.
            if (listBean.orderStatus == 3) {
                //待取货
                holder2.tvNo.setText("#" + listBean.dayCode);

                holder2.checkBox.setVisibility(View.VISIBLE);
                holder2.ll2.setVisibility(View.VISIBLE);
                holder2.ll1.setVisibility(View.GONE);
                holder2.btPs.setTag(position);
                holder2.btPs.setOnClickListener(onClickListener);
                holder2.btQs2.setTag(position);
                holder2.btQs2.setOnClickListener(onClickListener);
                holder2.btDy.setTag(position);
                holder2.btDy.setOnClickListener(onClickListener);
                // The old listener is removed before setChecked, or setChecked would fire it and
                // write this value into the item the recycled holder showed before.
                holder2.checkBox.setOnCheckedChangeListener(null);
                holder2.checkBox.setChecked(listBean.isSelect);
                // The check state goes back into the item, so it survives recycling and the caller
                // can read which orders are selected.
                holder2.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    listBean.isSelect = isChecked;
                });
            }
            else {
                //已完成等
                holder2.tvNo.setText("#" + listBean.dayCode + " " + listBean.staffName);
                holder2.checkBox.setVisibility(View.GONE);
                holder2.ll1.setVisibility(View.VISIBLE);
                holder2.ll2.setVisibility(View.GONE);
                holder2.btScr.setTag(position);
                holder2.btScr.setOnClickListener(onClickListener);
            }

            // In mode 6, timeout wins over takesTime: timeout 12 gives the overdue label plus
            // "12分", and timeout 0 with takesTime 35 gives the total-time label plus "35分", with
            // the minutes shown in orange; when both are 0 the view is hidden but keeps its space.
            if (mType == 6) {
                // 超时或用时分钟数显示为橙色
                if (listBean.timeout > 0) {
                    holder2.tvTimeCost.setVisibility(View.VISIBLE);
                    SpannableString ss = new SpannableString(listBean.timeout + "分");
                    final ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffff8d41"));
                    // The span covers only the minutes string, which is appended after the plain
                    // label, so only the number and unit turn orange.
                    ss.setSpan(colorSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder2.tvTimeCost.setText("已超时");
                    holder2.tvTimeCost.append(ss);
                }
                else if (listBean.takesTime > 0) {
                    holder2.tvTimeCost.setVisibility(View.VISIBLE);
                    SpannableString ss = new SpannableString(listBean.takesTime + "分");
                    final ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffff8d41"));
                    ss.setSpan(colorSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder2.tvTimeCost.setText("共计用时");
                    holder2.tvTimeCost.append(ss);
                }
                else {
                    holder2.tvTimeCost.setVisibility(View.INVISIBLE);
                }


            }
            else if (mType == 999 || mType == 4) {
                // 只显示超时分钟数
                if (listBean.timeout > 0) {
                    // Modes 999 and 4 show only an overdue time and ignore takesTime, so a
                    // positive takesTime with timeout 0 still hides the view.
                    holder2.tvTimeCost.setVisibility(View.VISIBLE);
                    SpannableString ss = new SpannableString(listBean.timeout + "分");
                    final ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffff8d41"));
                    ss.setSpan(colorSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder2.tvTimeCost.setText("已超时");
                    holder2.tvTimeCost.append(ss);
                }
                else {
                    holder2.tvTimeCost.setVisibility(View.INVISIBLE);
                }

            }
            else {
                // Modes without a time rule hide the view with INVISIBLE, which keeps its space in
                // the row, unlike GONE.
                holder2.tvTimeCost.setVisibility(View.INVISIBLE);
            }

            //异常原因 理赔
            if (mType == 999) {
                // ll3 is hidden only when there is no unusual reason and isBackMoney is not 1; for
                // example, an empty reason with isBackMoney 1 still shows it.
                if (TextUtils.isEmpty(listBean.unusualReason) && (listBean.isBackMoney != 1)) {
                    holder2.ll3.setVisibility(View.GONE);
                }
                else {
                    holder2.ll3.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(listBean.unusualReason)) {
                    holder2.tvUnusualReason.setVisibility(View.VISIBLE);
                    holder2.tvUnusualReason.setText("异常原因：" + listBean.unusualReason);

                    // An order with a reason hides btQs and drops its listener, so a recycled
                    // holder keeps no handler from an earlier row.
                    holder2.btQs.setVisibility(View.INVISIBLE);
                    holder2.btQs.setOnClickListener(null);
                }
                else {
                    holder2.tvUnusualReason.setVisibility(View.GONE);
                    holder2.btQs.setVisibility(View.VISIBLE);
                    holder2.btQs.setTag(position);
                    holder2.btQs.setOnClickListener(onClickListener);
                }


                // isBackMoney 1 shows the reason and amount and takes btYh away, and any other
                // value hides those texts and offers btYh as the claim button.
                if (listBean.isBackMoney == 1) {
                    holder2.tvBackMoney.setVisibility(View.VISIBLE);
                    holder2.tvBackMoneyReason.setVisibility(View.VISIBLE);

                    holder2.tvBackMoneyReason.setText("理赔原因：" + listBean.backMoneyReason);
                    holder2.tvBackMoney.setText("理赔金额：￥" + listBean.backMoney);
                    holder2.btYh.setVisibility(View.INVISIBLE);
                    holder2.btYh.setOnClickListener(null);
                }
                else {
                    holder2.tvBackMoney.setVisibility(View.GONE);
                    holder2.tvBackMoneyReason.setVisibility(View.GONE);

                    holder2.btYh.setText("理赔");
                    holder2.btYh.setTag(position);
                    holder2.btYh.setVisibility(View.VISIBLE);
                    holder2.btYh.setOnClickListener(onClickListener);
                }

            }
            else {
                // The same btYh view and shared listener serve two actions, the claim in mode 999
                // and the labelled action in mode 4, told apart only by text and mode.
                if (mType == 4) {
                    holder2.btYh.setText("打印");
                    holder2.btYh.setTag(position);
                    holder2.btYh.setVisibility(View.VISIBLE);
                    holder2.btYh.setOnClickListener(onClickListener);
                }
                else {
                    holder2.btYh.setOnClickListener(null);
                    holder2.btYh.setVisibility(View.INVISIBLE);
                }

                // btQs and the ll3 group are used only in mode 999, so every other Type2 mode
                // hides them here.
                holder2.btQs.setOnClickListener(null);
                holder2.btQs.setVisibility(View.INVISIBLE);
                holder2.ll3.setVisibility(View.GONE);
            }

            //备注
            if (TextUtils.isEmpty(listBean.remark)) {
                // Remarks that are null or empty hide the row completely, and TextUtils.isEmpty
                // covers both cases.
                holder2.tvRemake.setVisibility(View.GONE);
            }
            else {
                holder2.tvRemake.setVisibility(View.VISIBLE);
                holder2.tvRemake.setText("备注：" + listBean.remark);
            }

            holder2.tvAddress.setText(listBean.address);
            if (TextUtils.isEmpty(listBean.memberName)) {

                // Setting null text clears a name left over from the previous item in a recycled
                // holder.
                holder2.tvGkName.setText(null);
            }
            else {
                holder2.tvGkName.setText("顾客姓名：" + listBean.memberName);
            }

            if (TextUtils.isEmpty(listBean.memberPhone)) {

                holder2.tvGkPhone.setText(null);
                // All-zero ids remove the phone icon, so an order without a phone shows neither
                // the icon nor a click handler.
                holder2.tvGkPhone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder2.tvGkPhone.setOnClickListener(null);
            }
            else {
                holder2.tvGkPhone.setText("顾客电话：" + listBean.memberPhone);
                holder2.tvGkPhone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_dh_small, 0);
                // The customer phone is clickable only when a number exists, and its tag gives the
                // row for the shared listener.
                holder2.tvGkPhone.setTag(position);
                holder2.tvGkPhone.setOnClickListener(onClickListener);
            }


            // The rider phone is tagged and wired on every bind, with no check for an empty
            // number.
            holder2.tvQsPhone.setText("骑手电话：" + listBean.riderPhone);
            holder2.tvPayTime.setText("支付时间：" + listBean.payTime);
            holder2.tvQsPhone.setTag(position);
            holder2.tvQsPhone.setOnClickListener(onClickListener);
            // Status 3 keeps the label set above, which has no staff yet.
            if (listBean.orderStatus != 3) {
                holder2.tvNo.setText("#" + listBean.dayCode + " " + listBean.staffName);
            }
            // Only mode 999 changes the visibility of tvTime; as the mode is fixed per adapter,
            // rows in modes 3, 4 and 6 never inherit a hidden view, and other modes keep the
            // layout's text.
            switch (mType) {
                case 3:
                    holder2.tvTime.setText("支付时间：" + listBean.payTime);
                    break;
                case 4:
                    holder2.tvTime.setText("送出时间：" + listBean.sendTime);
                    break;
                case 6:
                    holder2.tvTime.setText("完成时间：" + listBean.finishTime);
                    break;
                case 999:
                    // In mode 999, status 6 and status 4 each show their own label, and any other
                    // status, such as 3, hides the text.
                    if (listBean.orderStatus == 6) {
                        holder2.tvTime.setVisibility(View.VISIBLE);
                        holder2.tvTime.setText("已送达");
                    }
                    else {
                        if (listBean.orderStatus == 4) {
                            holder2.tvTime.setVisibility(View.VISIBLE);
                            holder2.tvTime.setText("配送中");
                        }
                        else {
                            holder2.tvTime.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
            }


        }

    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called against it.
        return mList != null ? mList.size() : 0;
    }


    /**
     * This holds the views of a mode 1 row, with the fields filled by ButterKnife through the
     * matching _ViewBinding class.
     */
    static class Type1Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no)
        TextView tvNo;
        @BindView(R.id.tv_states)
        TextView tvStates;
        @BindView(R.id.tv_qs_phone)
        TextView tvQsPhone;
        @BindView(R.id.tv_sum_cost)
        TextView tvSumCost;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_subOrderCnt)
        TextView tvSubOrderCnt;
        @BindView(R.id.bt_cancel)
        Button btCancel;
        @BindView(R.id.bt_ok_dtm)
        Button bt_ok_dtm;
        @BindView(R.id.bt_ok_jtm)
        Button bt_ok_jtm;

        public Type1Holder(View itemView) {
            super(itemView);
            // The bind must run in the constructor, because onBindViewHolder uses these fields at
            // once; an id missing from the layout makes it throw here.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This holds the views of a row in any mode other than 1, and the fields are filled the same
     * way as in Type1Holder.
     */
    static class Type2Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkBox)
        CheckBox checkBox;
        @BindView(R.id.tv_no)
        TextView tvNo;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_time_cost)
        TextView tvTimeCost;
        @BindView(R.id.tv_gk_phone)
        TextView tvGkPhone;
        @BindView(R.id.tv_gk_name)
        TextView tvGkName;
        @BindView(R.id.tv_qs_phone)
        TextView tvQsPhone;
        @BindView(R.id.tv_pay_time)
        TextView tvPayTime;
        @BindView(R.id.bt_qs)
        Button btQs;
        @BindView(R.id.bt_yh)
        Button btYh;
        @BindView(R.id.bt_scr)
        Button btScr;
        @BindView(R.id.ll_1)
        LinearLayout ll1;
        @BindView(R.id.bt_qs2)
        Button btQs2;
        @BindView(R.id.bt_dy)
        Button btDy;
        @BindView(R.id.bt_ps)
        Button btPs;
        @BindView(R.id.ll_2)
        LinearLayout ll2;
        @BindView(R.id.tv_unusual_reason)
        TextView tvUnusualReason;
        @BindView(R.id.tv_back_money_reason)
        TextView tvBackMoneyReason;
        @BindView(R.id.tv_back_money)
        TextView tvBackMoney;
        @BindView(R.id.ll_3)
        LinearLayout ll3;
        @BindView(R.id.tv_remake)
        TextView tvRemake;

        public Type2Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
