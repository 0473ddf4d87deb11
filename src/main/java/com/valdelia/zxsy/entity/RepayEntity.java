package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

/**
 * 退款对象类
 */
public class RepayEntity extends BaseEntity {


    /**
     * code : 200
     * msg : 操作成功
     * data : success
     */

    public String data;//success
}
