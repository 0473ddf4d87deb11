/*
 * Shows a paged list of order-detail entries fetched through the presenter, seven per page, with
 * pull-to-refresh turned off and pull-up load-more on. onCreate binds the list view to mList and
 * requests page 1, and each load-more raises mPageNo before calling getList. handleMessage reads
 * the reply: page 1 replaces mList, later pages append to it, and load-more stays on only while
 * mPageNo is below the page count in the reply. showLoading and handleMessage both branch on the
 * shared mPageNo, so the page number must not change between a request and its reply.
 */
package com.valdelia.zxsy.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.adapter.CollectionListAdapter;
import com.valdelia.zxsy.base.BaseActivity;
import com.valdelia.zxsy.entity.OrderListDetail2;
import com.valdelia.zxsy.mvp.IView;
import com.valdelia.zxsy.mvp.Message;
import com.valdelia.zxsy.mvp.presenter.OrderListDetailPresenter;
import com.valdelia.zxsy.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionListActivity extends BaseActivity<OrderListDetailPresenter> implements IView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page last requested. It starts at 1 and goes back one when a later page is refused.
     */
    private int mPageNo = 1;
    private CollectionListAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Backing list shared with the adapter. It is changed in place and never replaced, so the
     * adapter always sees the same list object.
     */
    private List<OrderListDetail2.DataBean.ListBean>mList=new ArrayList<>();

    @Override
    protected int initView() {
        return R.layout.activity_collection_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("实收详情");
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.layer_divider_1));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new CollectionListAdapter(this,mList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(false);
        // The page is raised before the request, so a pull after page 1 asks for page 2.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            mPageNo++;
            getList();

        });
            // The first load always starts from page 1.
            mPageNo = 1;
            getList();

    }

    /**
     * All request parameters are sent as strings: type 2, the current page and a fixed page size
     * of 7.
     */
    private void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(2));
        map.put("pageNo", String.valueOf(mPageNo));
        map.put("pageSize", String.valueOf(7));
        mPresenter.orderListDetail_2(Message.obtain(this, map));
    }

    @Override
    protected OrderListDetailPresenter getPresenter() {
        return new OrderListDetailPresenter();
    }

    @Override
    public void showLoading(boolean isShow, int action) {
        // The dialog is shown and dismissed only for page 1, and later pages rely on the load-more
        // footer. Because the dismiss branch checks mPageNo too, a page change between show and
        // hide would leave the dialog open.
        if (mPageNo == 1) {
            if (isShow) {
                progressDialog = ProgressDialog.show(this, null, "正在加载...");
            } else {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void handleMessage(@NonNull Message message) {
        OrderListDetail2 orderListDetail2 = (OrderListDetail2) message.obj;
        if (orderListDetail2.code == 0) {
            List<OrderListDetail2.DataBean.ListBean> list = orderListDetail2.data.list;
            int pages = orderListDetail2.data.pages;
            // A page-1 reply clears the old rows first, so a reload does not duplicate them.
            if (mPageNo == 1) {
                mList.clear();
            }
            mList.addAll(list);
            adapter.notifyDataSetChanged();
            if (mPageNo == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            // With pages = 3, replies for pages 1 and 2 keep load-more on (1 < 3, 2 < 3), and the
            // reply for page 3 turns it off.
            refreshLayout.setEnableLoadMore(mPageNo < pages);
        } else {
            ToastUtil.showShort(orderListDetail2.msg);
            // A refused later page ends the load-more and goes back one page, so the next pull asks
            // for the same page again.
            if (mPageNo > 1) {
                mPageNo--;
                refreshLayout.finishLoadMore();
            }
        }

    }

}
