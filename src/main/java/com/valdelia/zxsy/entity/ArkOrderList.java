/*
 * Paged response of order rows. Each ListBean holds phones, a status code, time strings and an
 * unusual reason.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

import java.util.List;

public class ArkOrderList extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int pageNo;
        public int pageSize;
        public int size;
        public int pages;
        public int total;
        public List<ListBean> list;

        public static class ListBean {

            public String foodNum;
            public String memberPhone;
            public String finishTime;
            public String barCode;
            public String riderPhone;
            /**
             * orderStatus and valType are numeric codes, while the times are kept as the strings
             * received.
             */
            public int orderStatus;
            public String subOrderId;
            public String payTime;
            public String unusualReason;
            public String valContent;
            public int valType;
        }
    }
}
