/*
 * Immutable row of the invited-friends list, holding three strings exactly as passed.
 */
package com.alnofen.youdai.bean;

/** 邀请的好友一行: username(已打码), addtime, invite_money. */
public class InviteFriendListInfo {

    private final String username;
    private final String addtime;
    private final String invite_money;

    /**
     * Nothing is parsed or checked; addtime and invite_money stay as text.
     */
    public InviteFriendListInfo(String username, String addtime, String invite_money) {
        this.username = username;
        this.addtime = addtime;
        this.invite_money = invite_money;
    }

    public String getUsername() {
        return username;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getInvite_money() {
        return invite_money;
    }
}
