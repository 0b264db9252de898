/*
 * Growth and points summary for the user level; every field, counts included, is a String, unlike
 * PUserInfoEntity, where unrepay_num is an Integer.
 */
package com.ralbenex.api.entity;

public class GrowUpEntity {
    public String current_growth;
    public String user_level;
    public String growth_need;
    public String point_frozen;
    public String point_useful;
    public String level_id;
    public String level_image;
    public String point_used;
    public String unrepay_num;
    public String point_expired;
}
