/*
 * Three strings: username, type and idfa.
 */
package com.ralbenex.api.entity;

public class QuMiEntity {
    public String username;
    public String type;
    public String idfa;


}
