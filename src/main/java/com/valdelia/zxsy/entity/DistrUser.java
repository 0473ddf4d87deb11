/*
 * Courier list response. Each entry holds a staff account, its building number and a list of
 * floors.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

import java.util.List;

/**
 * 派送员实体类
 */
public class DistrUser extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {

        public String staffName;
        public String password;
        public String listString;
        public String staffId;
        public String staffAccount;
        public String buildingNoName;
        public String buildingNoId;
        /**
         * Floors come as floorId and floorName pairs under the entry's building number.
         */
        public List<ListBean> list;

        public static class ListBean {

            public String floorId;
            public String floorName;
        }
    }
}
