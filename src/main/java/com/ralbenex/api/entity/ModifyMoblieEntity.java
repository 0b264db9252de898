/*
 * Carries an Integer type with phone and valicode strings.
 */
package com.ralbenex.api.entity;

public class ModifyMoblieEntity {
    public Integer type;
    public String phone;
    public String valicode;
}
