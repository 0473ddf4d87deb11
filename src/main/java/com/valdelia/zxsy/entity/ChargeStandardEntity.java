/*
 * Fee-standard response with service fees at three levels: the building in data, each building
 * number in lists, and each floor in floorList. The sample has 0 for the building, 4.2 for a
 * building number and 0.3 for one of its floors. This class only carries the values and does not
 * combine them.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

import java.util.List;

/**
 * 计费标准对象
 */
public class ChargeStandardEntity extends BaseEntity {


    /**
     * code : 200
     * msg : 操作成功
     * data : {"buildingId":"e9f7572a-5de9-439f-9d5d-db88dd2e708d","serviceFee":0,"lists":[{"buildingNoId":"ac25c204-418a-32f7-137a-0cfb4806f1e9","buildingNoName":"9","serviceFee":4.2,"floorList":[{"buildingNoId":"ac25c204-418a-32f7-137a-0cfb4806f1e9","floorName":"2","floorId":"8f4ebbf1-f729-98d2-12b3-f5bebf32d8ca","serviceFee":0.3}]}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * buildingId : e9f7572a-5de9-439f-9d5d-db88dd2e708d
         * serviceFee : 0.0
         * lists : [{"buildingNoId":"ac25c204-418a-32f7-137a-0cfb4806f1e9","buildingNoName":"9","serviceFee":4.2,"floorList":[{"buildingNoId":"ac25c204-418a-32f7-137a-0cfb4806f1e9","floorName":"2","floorId":"8f4ebbf1-f729-98d2-12b3-f5bebf32d8ca","serviceFee":0.3}]}]
         */

        public String buildingId;
        /**
         * Fees are doubles, so decimal amounts such as 4.2 and 0.3 are stored as binary
         * approximations and need rounding before display.
         */
        public double serviceFee;
        public List<ListsBean> lists;

        public static class ListsBean {
            /**
             * buildingNoId : ac25c204-418a-32f7-137a-0cfb4806f1e9
             * buildingNoName : 9
             * serviceFee : 4.2
             * floorList : [{"buildingNoId":"ac25c204-418a-32f7-137a-0cfb4806f1e9","floorName":"2","floorId":"8f4ebbf1-f729-98d2-12b3-f5bebf32d8ca","serviceFee":0.3}]
             */

            public String buildingNoId;
            public String buildingNoName;
            public double serviceFee;
            /**
             * Each building number nests its own floors, and in the sample each floor repeats its
             * parent's buildingNoId.
             */
            public List<FloorListBean> floorList;

            public static class FloorListBean {
                /**
                 * buildingNoId : ac25c204-418a-32f7-137a-0cfb4806f1e9
                 * floorName : 2
                 * floorId : 8f4ebbf1-f729-98d2-12b3-f5bebf32d8ca
                 * serviceFee : 0.3
                 */

                public String buildingNoId;
                public String floorName;
                public String floorId;
                public double serviceFee;
            }
        }
    }
}
