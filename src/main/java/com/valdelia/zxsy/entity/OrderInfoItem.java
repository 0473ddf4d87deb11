/*
 * Shared order row used by several list responses. Two getters format 11-character phone numbers
 * for display.
 */
package com.valdelia.zxsy.entity;

public class OrderInfoItem {

    public String orderId;
    public int orderStatus;
    public String subOrderId;
    public String remark;
    public String riderPhone;
    public String memberPhone;
    public String memberName;
    public String address;
    public String dayCode;
    public String sendTime;
    public String orderNumber;
    public String fetchTime;
    public String backMoney;
    public String buildingId;
    public String floorId;
    public String buildingNoId;
    public int timeout;
    public int orderOriginalWay;
    public String orderOriginalNum;
    public int isBackMoney;
    public String backMoneyReason;
    public String orderTime;
    public String orderTime2;
    public double sumCost;
    public String created;
    public String finishTime;
    public String unusualReason;
    public String payTime;
    public String phoneNo;
    public int takesTime;
    public int subOrderCnt;
    public String staffPhone;
    public String staffName;
    public String receivedUrl;
    public int dayNumber = -1;
    public boolean isSelect;

    /**
     * Splits an 11-character phone into 3-4-4 groups, so "12345678901" becomes "123 4567 8901".
     * The second insert uses index 8 because it counts the space already added. Phones of any
     * other length are returned unchanged. riderPhone must be non-null, because length() is read
     * directly.
     */
    public String getRiderPhone() {
        if (riderPhone.length() == 11) {
            StringBuilder stringBuilder = new StringBuilder(riderPhone);
            stringBuilder.insert(3, " ").insert(8, " ");
            return stringBuilder.toString();
        } else {
            return riderPhone;
        }
    }

    /**
     * Applies the same 3-4-4 grouping as getRiderPhone to memberPhone, which must likewise be
     * non-null.
     */
    public String getMemberPhone() {
        if (memberPhone.length() == 11) {
            StringBuilder stringBuilder = new StringBuilder(memberPhone);
            stringBuilder.insert(3, " ").insert(8, " ");
            return stringBuilder.toString();
        } else {
            return memberPhone;
        }
    }
}
