/*
 * id and addtime start as empty strings rather than null, while apply_num starts as null.
 */
package com.ralbenex.api.entity;

public class VipInfoEntity {

    public String id = "";
    public String addtime = "";
    public Integer apply_num;

}
