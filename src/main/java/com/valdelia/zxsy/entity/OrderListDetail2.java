/*
 * Paged payment records, each with an order time, payChoice code, payment mode and cost.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

import java.util.List;

public class OrderListDetail2 extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int total;
        /**
         * This field is named pageNum here, not pageNo as in OrderList and ArkOrderList.
         */
        public int pageNum;
        public int pageSize;
        public int size;
        public int pages;
        public List<ListBean> list;

        public static class ListBean {

            public String orderTime;
            public int payChoice;
            public String paymentMode;
            public double cost;
        }
    }
}
