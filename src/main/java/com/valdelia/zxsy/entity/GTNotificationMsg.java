/*
 * Push message payload of text and rider phone, without the code and msg envelope.
 */
package com.valdelia.zxsy.entity;

/**
 * 个推消息对象类
 */
public class GTNotificationMsg {

    /**
     * retContent : 一个测试
     */

    public String retContent;
    public String riderPhone;
}
