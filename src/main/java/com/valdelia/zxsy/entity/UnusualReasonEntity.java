/*
 * Plain pair of strings, title and title2, that does not extend the response envelope.
 */
package com.valdelia.zxsy.entity;

/**
 * 异常原因对象
 */
public class UnusualReasonEntity {

    public String title;
    public String title2;
}
