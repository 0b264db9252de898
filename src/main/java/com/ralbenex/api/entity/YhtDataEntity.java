/*
 * A plain holder of four Strings with mixed snake_case and camelCase names and no behaviour.
 */
package com.ralbenex.api.entity;

public class YhtDataEntity {

    public String user_id;
    public String contractId;
    public String lastToken;
    public String messageYun;

}
