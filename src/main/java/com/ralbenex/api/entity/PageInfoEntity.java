/*
 * Shared paging counts as Integers; each stays null when its key is missing.
 */
package com.ralbenex.api.entity;

public class PageInfoEntity {
    public Integer page_size;
    public Integer total_count;
    public Integer current_page;
    public Integer total_page;
}
