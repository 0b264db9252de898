/*
 * Holds sign-in results: user level, growth and point counters. Apart from server_time and
 * insign_days, every field is a String, so numeric use needs parsing.
 */
package com.ralbenex.api.entity;

public class SignInEntity {

    public Integer server_time;
    public String user_level;
    public String level_id;
    public String level_image;
    public String growth_value;
    public String tomorrow_growth;
    public String growth_need;
    public String point_num;
    public String point_useful;
    /**
     * insign_days is the only counter kept as a boxed Integer and may be null.
     */
    public Integer insign_days;
    public String point_frozen;
    public String point_expired;
    public String point_used;
    public String current_growth;

}
