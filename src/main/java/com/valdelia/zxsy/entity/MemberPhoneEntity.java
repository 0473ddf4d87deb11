/*
 * Response listing members, each with a phone number, real name and an address split into
 * building, building number, floor and house number, with both ids and names.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

import java.util.List;

public class MemberPhoneEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {

        public String realName;
        public String buildingId;
        public String buildingNoName;
        public String floorName;
        public String id;
        public String buildingNoId;
        public String personalId;
        public String buildingName;
        public String phoneNo;
        public String floorId;
        public String houseNumber;
    }
}
