/*
 * One order in a multi-order submission, carried in AddOrderBody.list.
 */
package com.valdelia.zxsy.entity;

/**
 * 多单体提交对象类
 */
public class Order2 {

    /**
     * Member name and phone start as empty strings rather than null, and recordSource starts as
     * "1", so these keys hold values even when never assigned.
     */
    public String memberName = "";
    public String memberPhone = "";
    public String number;
    public String buildingId;
    public String buildingNoId;
    public String buildingName;
    public String floorId;
    public String floorName;
    public String address;
    public String orderOriginalWay;
    public String orderOriginalNum;
    public String recordSource = "1";
    public String remark;
}
