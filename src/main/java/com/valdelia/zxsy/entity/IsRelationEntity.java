/*
 * Response whose data is one boolean, true in the sample.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

public class IsRelationEntity extends BaseEntity {

    /**
     * data : true
     */

    public boolean data;
}
