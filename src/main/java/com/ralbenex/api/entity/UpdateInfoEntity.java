/*
 * Holds an update-check result: a server timestamp and a list of version wrappers, each holding
 * version numbers, a remark and download and patch URLs.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class UpdateInfoEntity {

    public Integer server_time;
    public List<VersionListItem> version_list;

    /**
     * These are non-static inner classes, so constructing them with new needs an enclosing
     * UpdateInfoEntity.
     */
    public class VersionListItem {
        public VersionInfoEntity version_info;
    }

    public class VersionInfoEntity {
        public Integer version_code;
        public Integer patch_number;
        public String version_no;
        public String version_remark;
        public String down_url;
        public String patch_url;
    }

}
