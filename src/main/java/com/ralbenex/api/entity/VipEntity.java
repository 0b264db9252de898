/*
 * Carries one boxed Integer vip value, which is null when unset.
 */
package com.ralbenex.api.entity;

public class VipEntity {

    public Integer vip;

}
