/*
 * Holds a registration result: a server timestamp plus two values kept as Strings.
 */
package com.ralbenex.api.entity;

public class UserRegEntity {

    public Integer server_time;
    public String reg_rank;
    public String tenthousand_reward;

}
