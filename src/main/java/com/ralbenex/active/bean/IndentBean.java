/*
 * Holds one order record as plain Strings, with a getter and setter for each field. The fields
 * cover the order and goods identifiers, quantity, total price, payment and status codes,
 * timestamps, and receiver and courier details. There is no parsing or validation, so callers fill
 * it field by field and interpret the values themselves.
 */
package com.ralbenex.active.bean;

import java.io.Serializable;

public class IndentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * All fields start as "", so getters return "" rather than null until a setter stores
     * something else; setters store any value as given, null included.
     */
    private String orderId = "";
    private String orderNo = "";
    private String goodsName = "";
    private String goodsImg = "";
    private String goodsId = "";
    /**
     * quantity and totalPrice are text, so any arithmetic on them needs parsing by the caller,
     * which must handle "" and non-numeric values.
     */
    private String quantity = "";
    private String totalPrice = "";
    /**
     * payStatus and status are separate fields, and nothing here keeps them consistent with each
     * other.
     */
    private String payStatus = "";
    private String status = "";
    /**
     * createTime, payTime and shipTime are kept as raw strings, with no format enforced.
     */
    private String createTime = "";
    private String payTime = "";
    private String address = "";
    /**
     * receiverName and receiverPhone are stored apart from address, so each can change without the
     * others.
     */
    private String receiverName = "";
    private String receiverPhone = "";
    /**
     * expressCompany and expressNo are independent; either can be set without the other.
     */
    private String expressCompany = "";
    private String expressNo = "";
    private String remark = "";
    private String shipTime = "";

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShipTime() {
        return shipTime;
    }

    public void setShipTime(String shipTime) {
        this.shipTime = shipTime;
    }
}
