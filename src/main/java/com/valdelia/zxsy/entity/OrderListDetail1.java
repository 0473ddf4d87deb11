/*
 * Summary response with an order count and four income figures.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

public class OrderListDetail1 extends BaseEntity {

    /**
     * data : {"cnt":2,"dynamicIncome":0,"staticIncome":0,"actualIncome":0,"needIncome":0}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * cnt : 2
         * dynamicIncome : 0.0
         * staticIncome : 0.0
         * actualIncome : 0.0
         * needIncome : 0.0
         */

        public int cnt;
        /**
         * Incomes are doubles, so decimal amounts are binary approximations and need rounding for
         * display.
         */
        public double dynamicIncome;
        public double staticIncome;
        public double actualIncome;
        public double needIncome;
    }
}
