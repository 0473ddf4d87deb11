/*
 * Shows today's building-operation figures in three text views: the order count, the receivable
 * amount and the received amount. onViewCreated fills the views with zero placeholders and
 * requests data, and the fragment requests again each time it is unhidden. handleMessage receives
 * the presenter's reply and splits each amount at its decimal point, so setText can enlarge the
 * whole part and colour the full number. Once the received amount is positive, the received-amount
 * view opens the collection list when tapped.
 */
package com.valdelia.zxsy.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.activity.CollectionListActivity;
import com.valdelia.zxsy.base.BaseFragment;
import com.valdelia.zxsy.entity.OrderListDetail1;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.OrderListDetailPresenter;
import com.valdelia.zxsy.utils.ToastUtil;

/**
 * 楼宇运营
 */
public class OperationalFragment extends BaseFragment<OrderListDetailPresenter> implements IView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Takes no arguments and builds no bundle, because all displayed data comes from the presenter
     * after the view exists.
     */
    public static OperationalFragment newInstance() {
        OperationalFragment fragment = new OperationalFragment();
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.f_operation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTitle.setText("楼宇运营");


        // These placeholders stay visible until the first reply arrives. They use the same
        // value/suffix split as handleMessage, so "0" gets the large size and ".00" gets only the
        // colour.
        setText("0", "单", "\n今日订单数", textView1);
        setText("0", ".00", "\n今日应收（元）", textView2);
        setText("0", ".00", "\n今日实收（元）", textView3);

        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getData();
        }
    }

    private void getData() {
        // The Message is built from this IView so the result can come back to handleMessage. Its
        // obj field carries the request argument here, and the same field later carries the
        // response object that handleMessage casts.
        Message message = Message.obtain(this);
        message.obj = 1;
        mPresenter.orderListDetail_1(message);
    }

    /**
     * A null view is skipped instead of throwing.
     */
    private void setText(String value, String suffix, String label, TextView textView) {
        if (textView != null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(value);
            spannableStringBuilder.append(suffix);
            spannableStringBuilder.append(label);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(24, true);
            // Colour covers the value and its unit or decimals (value + suffix) but not the label;
            // size covers only value, 24 dip because the flag is true. For "12", ".5" the "12" is
            // enlarged and "12.5" is coloured.
            spannableStringBuilder.setSpan(colorSpan, 0, value.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(sizeSpan, 0, value.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(spannableStringBuilder);
        }
    }

    @Override
    protected OrderListDetailPresenter getPresenter() {
        return new OrderListDetailPresenter();
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void handleMessage(@NonNull Message message) {
        OrderListDetail1 orderListDetail = (OrderListDetail1) message.obj;
        // A non-zero code counts as failure: only the server's msg is toasted, and the three views
        // keep whatever they showed before.
        if (orderListDetail.code == 0) {
            OrderListDetail1.DataBean dataBean = orderListDetail.data;
            setText(String.valueOf(dataBean.cnt), "单", "\n今日订单数", textView1);
            String needIncome = String.valueOf(dataBean.needIncome);
            // The amount text is split at the dot, so "12.5" becomes value "12" and suffix ".5"
            // and only the integer part is enlarged. Text with no dot, such as "12", is shown with
            // ".00" appended.
            String[] needIncomeParts = needIncome.split("\\.");
            if (needIncomeParts.length > 1) {
                setText(needIncomeParts[0], "." + needIncomeParts[1], "\n今日应收（元）", textView2);
            } else {
                setText(needIncome, ".00", "\n今日应收（元）", textView2);
            }

            String actualIncome = String.valueOf(dataBean.actualIncome);
            String[] actualIncomeParts = actualIncome.split("\\.");
            if (actualIncomeParts.length > 1) {
                setText(actualIncomeParts[0], "." + actualIncomeParts[1], "\n今日实收（元）", textView3);
            } else {
                setText(actualIncome, ".00", "\n今日实收（元）", textView3);
            }
            // The link to the collection list is attached only when the received amount is above
            // zero.
            if (dataBean.actualIncome > 0)
                textView3.setOnClickListener(onClickListener);


        } else {
            ToastUtil.showShort(orderListDetail.msg);
        }

    }

    /**
     * Opens the collection list screen. handleMessage attaches it to textView3.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), CollectionListActivity.class);
            startActivity(intent);

        }
    };
}
