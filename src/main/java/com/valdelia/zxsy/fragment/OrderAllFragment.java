/*
 * Hosts the all-orders screen: a four-tab pager of order lists with a count badge on each tab,
 * plus a draggable button that opens the add-order screen. onStop saves the button's position to
 * shared preferences and onViewCreated restores it. Badge counts come from the presenter's
 * countOrder call, made once when the view is created and again on local "push" broadcasts, at
 * most once every ten seconds. handleMessage writes the returned counts onto the tabs. The
 * receiver is registered in onViewCreated and unregistered in onDestroyView.
 */
package com.valdelia.zxsy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.activity.AddAllOrderActivity;
import com.valdelia.zxsy.base.BaseFragment;
import com.valdelia.zxsy.entity.CountOrder;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.OrderAllPresenter;
import com.valdelia.zxsy.utils.SharedPreUtils;
import com.valdelia.zxsy.utils.ToastUtil;
import com.valdelia.zxsy.view.DragFloatActionButton;
import com.valdelia.zxsy.view.SlidingTabLayout;

import java.util.List;

/**
 * 全部订单
 */
public class OrderAllFragment extends BaseFragment<OrderAllPresenter> implements IView {


    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    /**
     * The number of titles sets the page count, the tab width and how many badges are reset at
     * startup.
     */
    private String[] mTitles = {"待支付", "配送中", "已完成", "异常"};
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.drag_float_ab)
    DragFloatActionButton dragFloatActionButton;
    public static OrderAllFragment newInstance() {
        return new OrderAllFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.f_order_all, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // -1 marks a coordinate that was never saved. The position is restored only when both
        // coordinates exist; otherwise only y is set to 300 pixels and x keeps its layout value.
        int tx = SharedPreUtils.getInt("df_x", -1);
        int ty = SharedPreUtils.getInt("df_y", -1);


        if (tx != -1 && ty != -1) {
            dragFloatActionButton.setX(tx);
            dragFloatActionButton.setY(ty);
        } else {
            dragFloatActionButton.setY(300);
        }


        dragFloatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddAllOrderActivity.class);
                startActivity(intent);
            }
        });


        // The screen width is converted to dp and shared equally among the tabs. For example, a
        // 1080-pixel screen at density 3 is 360 dp, giving 90 per tab for four titles; integer
        // division drops any remainder.
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        float density = dm.density;
        int widthDp=(int)(width/density);
        slidingTabLayout.setTabWidth(widthDp/mTitles.length);



        MPagerAdapter adapter=new MPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 4 exceeds the three other pages, so no list fragment is destroyed while
        // swiping between tabs.
        viewPager.setOffscreenPageLimit(4);
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setSnapOnTabClick(true);

        // The badges start at zero so each tab shows a count before the first reply arrives.
        for (int i = 0; i < mTitles.length; i++) {
            slidingTabLayout.showMsg(i, 0);
        }
        mPresenter.countOrder(Message.obtain(this));

        IntentFilter intentFilter = new IntentFilter("push");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * lastTime starts at 0, so the first broadcast always passes the ten-second check.
     */
    private long lastTime;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long currentTime = System.currentTimeMillis();
            // Broadcasts that arrive inside the ten-second window are dropped rather than queued,
            // so a burst of pushes produces a single count request.
            if (currentTime - lastTime >= 10 * 1000) {
                mPresenter.countOrder(Message.obtain(OrderAllFragment.this));
                lastTime = currentTime;
            }
        }
    };

    /**
     * FragmentPagerAdapter calls getItem only when the child FragmentManager has no fragment for
     * that position yet, so each page keeps the type it was first given.
     */
    private class MPagerAdapter extends FragmentPagerAdapter {

        public MPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Maps each tab position to the type passed to OrderListFragment. Any other position
            // would yield 0, but getCount limits positions to the four titles.
            int type = 0;
            switch (position) {
                case 0:
                    type = 1;
                    break;
                case 1:
                    type = 4;
                    break;
                case 2:
                    type = 6;
                    break;
                case 3:
                    type = 999;
                    break;
            }
            return OrderListFragment.newInstance(type);
        }
    }

    @Override
    protected OrderAllPresenter getPresenter() {
        return new OrderAllPresenter();
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        CountOrder countOrder = (CountOrder) message.obj;
        if (countOrder.code == 0) {
            // The first entry is discarded and the rest are matched to tabs by index, so [7, 2, 3,
            // 1, 0] becomes badges 2, 3, 1, 0. The list must hold at least one element for
            // remove(0) to succeed.
            List<Integer> datas = countOrder.data;
            datas.remove(0);
            for (int i = 0; i < datas.size(); i++) {
                slidingTabLayout.showMsg(i, datas.get(i));
            }
        } else {
            ToastUtil.showShort(countOrder.msg);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // The position is saved on every stop so the next onViewCreated puts the button back where
        // it was dragged. The float coordinates are truncated to whole pixels.
        float x = dragFloatActionButton.getX();
        float y = dragFloatActionButton.getY();
        SharedPreUtils.putInt("df_x", (int) x);
        SharedPreUtils.putInt("df_y", (int) y);
    }
}
