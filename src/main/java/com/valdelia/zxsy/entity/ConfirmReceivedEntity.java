/*
 * Confirm-receipt response whose data is a list of OrderInfoItem orders.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

import java.util.List;

public class ConfirmReceivedEntity extends BaseEntity {

    public List<OrderInfoItem> data;
}
