/*
 * Order request body: rider phone, payChoice code and the Order2 entries submitted together.
 */
package com.valdelia.zxsy.entity;

import java.util.List;

/**
 * 下单body
 */
public class AddOrderBody {
    public String riderPhone;
    public int payChoice;
    public List<Order2> list;
}
