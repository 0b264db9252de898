/*
 * One repayment period; its fields are camelCase, so the JSON needs camelCase keys to fill them.
 */
package com.ralbenex.api.entity;

public class InterstDetailsEntity {
    public String capital;//本金
    public String repaymentAccount;
    public String interest;
    public String repaymentTime;
}
