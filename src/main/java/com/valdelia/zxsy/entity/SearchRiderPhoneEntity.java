/*
 * Response holding a list of rider phone entries, each wrapped in a DataBean.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

import java.util.List;

/**
 * 根据楼栋楼层判断配送员是否存在
 */
public class SearchRiderPhoneEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {

        public String riderPhone;
    }
}
