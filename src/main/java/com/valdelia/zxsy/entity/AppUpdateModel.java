/*
 * Update-check response. Its data describes one app version with a download URL, a must-update
 * int, remark text and size.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

import java.math.BigDecimal;

/**
 * app更新
 */
public class AppUpdateModel extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String appName;
        public String appVersion;
        public String vId;
        public String vLoadUrl;
        public int vMustUpdate;
        public int vsort;
        public long vUpdateTime;
        public int isValid;
        public String updateRemark;
        public int terminalType;
        /**
         * BigDecimal keeps the size exact instead of approximating it as a double would.
         */
        public BigDecimal appSize;
    }
}
