/*
 * Order detail returned after payment. It holds the overall cost, status and codeUrl, plus
 * sub-orders that each have an address, member, day code and remark.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

import java.util.List;

/**
 * 支付后订单详情对象类
 */
public class OrderDetail extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public double sumCost;
        public String created;
        public String orderId;
        /**
         * Typed as Object, so payTime holds whatever JSON value arrives, including null, and
         * callers must check its type before use.
         */
        public Object payTime;
        public String codeUrl;
        public String riderPhone;
        public int status;
        public List<SubOrderBean> subOrder;

        public static class SubOrderBean {
            /**
             * address : the address
             * memberName : the name
             * dayCode : the day code
             * memberPhone : the phone number
             * remark : 如重复下单表示
             */

            public String address;
            public String memberName;
            public String dayCode;
            public String memberPhone;
            public String remark;
        }
    }
}
