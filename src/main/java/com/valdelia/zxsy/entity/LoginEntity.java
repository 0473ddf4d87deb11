/*
 * Login response. Its data carries a token, the building name, a timeout, and arkSend and
 * artificialSend int values.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

/**
 * 登录对象类
 */

public class LoginEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String token;
        public String buildingName;
        public int timeout;
        public int arkSend;
        public int artificialSend;
    }
}
