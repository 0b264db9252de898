/*
 * Privilege list for a user level, each item wrapping one PrivilegeInfoEntity, plus server time.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class PuserPrivilegeEntity {
    public List<PrivilegeListEntity> privilege_list;
    public class PrivilegeListEntity {
        public PrivilegeInfoEntity privilege_info;
    }
    /**
     * Image fields come in light and dark pairs, each with a plain and a _full variant; level is a
     * String while privilege_id is an Integer.
     */
    public class PrivilegeInfoEntity {
        public String rule;
        public String light_image;
        public String dark_image_full;
        public String privilege_name;
        public String remark;
        public String light_image_full;
        public String dark_image;
        public String level;
        public Integer privilege_id;
    }
    public Integer server_time;
}
