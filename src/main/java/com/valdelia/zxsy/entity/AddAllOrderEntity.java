/*
 * Batch order response: data holds a unifiedOrderUrl string and a subList of OrderInfoItem
 * entries.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

import java.util.List;

public class AddAllOrderEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String unifiedOrderUrl;
        public List<OrderInfoItem> subList;

    }
}
