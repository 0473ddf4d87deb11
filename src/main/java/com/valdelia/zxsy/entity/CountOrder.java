/*
 * Response whose data is a list of integer counts, three in the sample.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

import java.util.List;

public class CountOrder extends BaseEntity {

    /**
     * data : [2,0,0]
     */

    public List<Integer> data;
}
