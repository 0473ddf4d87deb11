/*
 * Dispatch response that groups floors by building number. Each DataBean pairs one ssbuildingNo
 * record with its list of floors. Each floor carries server-side ownSelected and otherSelected
 * integers plus a client-only isSelect flag. In the sample the same floor id appears under more
 * than one group, so a floor id can repeat across entries.
 */
package com.valdelia.zxsy.entity;

import com.valdelia.zxsy.base.BaseEntity;

import java.util.List;

/**
 * 派单楼栋号楼层对象类
 */
public class BuildingFloorListEntity extends BaseEntity {

    /**
     * code : 200
     * msg : 操作成功
     * data : [{"list":[{"ownSelected":1,"otherSelected":1,"floorName":"4","floorId":"9e80e634-07b3-4e97-975c-86d2cb140f52","buildingNoId":"c2c16d97-9e1c-4ad3-a527-2e85cb2415cf"}],"ssbuildingNo":{"buildingId":"370cb195-97db-4641-856e-fe023734aa81","created":1503628861000,"isValid":0,"buildingNoName":"6","buildingNoId":"c2c16d97-9e1c-4ad3-a527-2e85cb2415cf"}},{"list":[{"floorName":"4","floorId":"9e80e634-07b3-4e97-975c-86d2cb140f52","buildingNoId":"c2c16d97-9e1c-4ad3-a527-2e85cb2415cf"},{"floorName":"2","floorId":"8f4ebbf1-f729-98d2-12b3-f5bebf32d8ca","buildingNoId":"ac25c204-418a-32f7-137a-0cfb4806f1e9"}],"ssbuildingNo":{"buildingId":"e9f7572a-5de9-439f-9d5d-db88dd2e708d","created":1521624823000,"isValid":0,"buildingNoName":"9","buildingNoId":"ac25c204-418a-32f7-137a-0cfb4806f1e9"}}]
     */

    public List<DataBean> data;

    public static class DataBean {
        /**
         * list : [{"ownSelected":1,"otherSelected":1,"floorName":"4","floorId":"9e80e634-07b3-4e97-975c-86d2cb140f52","buildingNoId":"c2c16d97-9e1c-4ad3-a527-2e85cb2415cf"}]
         * ssbuildingNo : {"buildingId":"370cb195-97db-4641-856e-fe023734aa81","created":1503628861000,"isValid":0,"buildingNoName":"6","buildingNoId":"c2c16d97-9e1c-4ad3-a527-2e85cb2415cf"}
         */

        public SsbuildingNoBean ssbuildingNo;
        public List<ListBean> list;

        public static class SsbuildingNoBean {
            /**
             * buildingId : 370cb195-97db-4641-856e-fe023734aa81
             * created : 1503628861000
             * isValid : 0
             * buildingNoName : 6
             * buildingNoId : c2c16d97-9e1c-4ad3-a527-2e85cb2415cf
             */

            public String buildingId;
            /**
             * This is a long because values such as the sample 1503628861000 exceed the int limit
             * of about 2.1 billion.
             */
            public long created;
            public int isValid;
            public String buildingNoName;
            public String buildingNoId;
        }

        public static class ListBean {
            /**
             * ownSelected : 1
             * otherSelected : 1
             * floorName : 4
             * floorId : 9e80e634-07b3-4e97-975c-86d2cb140f52
             * buildingNoId : c2c16d97-9e1c-4ad3-a527-2e85cb2415cf
             */

            public int ownSelected;
            /**
             * These two keys are absent in the sample's second entry, so such floors keep the Java
             * default of 0.
             */
            public int otherSelected;
            public String floorName;
            public String floorId;
            public String buildingNoId;
            /**
             * transient keeps this flag out of Java serialization and out of JSON mappers that
             * skip transient fields, so it stays client-side state.
             */
            public transient boolean isSelect;
        }
    }
}
