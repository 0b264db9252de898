/*
 * Holds a list of pictures, where each PicListEntity wraps one PicInfoEntity with a remind_name,
 * url and href.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class SyscfgPicEntity {

    public List<PicListEntity> pic_list;

    /**
     * These are non-static inner classes, so new instances need an enclosing SyscfgPicEntity.
     */
    public class PicListEntity {
        public PicInfoEntity pic_info;
    }

    public class PicInfoEntity {
        public String remind_name;
        public String url;
        public String href;
    }

}
