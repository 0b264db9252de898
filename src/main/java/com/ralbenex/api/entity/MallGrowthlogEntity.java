/*
 * Paged growth log in which each entry wraps a LogInfoEntity holding time, source and growth
 * value.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class MallGrowthlogEntity {
    public Integer server_time;

    public List<LogListEntity> log_list;

    public PageInfoEntity page_info;

    public class LogListEntity {
        public LogInfoEntity log_info;
    }

    public class LogInfoEntity {
        public Integer add_time;
        public String source;
        public Integer growth_value;
        public String source_type;
    }

    /**
     * This nested PageInfoEntity shadows the package class of the same name, so page_info here has
     * String fields, not Integers.
     */
    public class PageInfoEntity {
        public String page_size;
        public String total_count;
        public String current_page;
        public String total_page;
    }
}
