/*
 * One page of articles: the article wrappers plus PageInfoEntity paging counts.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class ArticleListEntity {

    public List<ArticleEntity> article_list;
    public PageInfoEntity page_info;

}
