package com.ralbenex.api.param;

import com.ralbenex.api.base.RequestContent;

/**
 * Body of article_list: the article column (nid) and the page wanted.
 */
public class ArticleListParam extends RequestContent {

    public String nid;

    public int cur_page;

    public int page_size;

}
