package com.ralbenex.api.entity;

public class DownHetongEntity {

    /**
     * Address of the contract document.
     */
    public String result;

}
