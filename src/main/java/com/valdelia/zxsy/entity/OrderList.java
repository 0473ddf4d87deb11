/*
 * Paged order-list response: OrderInfoItem rows plus page number, page size and total counts.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

import java.util.List;

public class OrderList extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int pageNo;
        public int pageSize;
        public int size;
        public int pages;
        public int total;
        public List<OrderInfoItem> list;

    }
}
