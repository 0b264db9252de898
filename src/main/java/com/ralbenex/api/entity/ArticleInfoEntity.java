/*
 * Article summary fields that default to an empty string when a key is absent; the JSON key
 * abstract, a Java keyword, is mapped onto content.
 */
package com.ralbenex.api.entity;

import com.google.gson.annotations.SerializedName;

public class ArticleInfoEntity {
    public String id = "";
    public String name = "";
    public String publish = "";
    @SerializedName("abstract")
    public String content = "";
}
