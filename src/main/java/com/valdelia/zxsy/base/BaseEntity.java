/*
 * Status code and message shared by every response class that extends it.
 */
package com.valdelia.zxsy.base;

public class BaseEntity {
    public int code;
    public String msg;
}
