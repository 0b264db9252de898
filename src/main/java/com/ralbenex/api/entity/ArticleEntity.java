/*
 * Wrapper holding a single article_info object, the item type of article lists.
 */
package com.ralbenex.api.entity;

public class ArticleEntity {
    public ArticleInfoEntity article_info;
}
