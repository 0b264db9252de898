/*
 * Holds one goods item as Strings, including points, stock, shelf times, prices and images. It is
 * filled through setters or by parseJson from a JSON object, and parseJson routes every key
 * through the matching setter. getExchangeLimit is the only accessor that changes state: it turns
 * a null or empty limit into "0" and keeps that value.
 */
package com.ralbenex.active.bean;

import com.ralbenex.utils.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodsBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Every field starts as "", so getters return "" until a value is stored, except
     * getExchangeLimit, which returns "0" in that case.
     */
    private String clicks = "";
    private String promotionPoint = "";
    private String content = "";
    private String summary = "";
    private String exchangeLimit = "";
    private String type = "";
    private String status = "";
    /**
     * marketPrice and marketPriceDisplay are stored separately as received; nothing here derives
     * one from the other.
     */
    private String marketPrice = "";
    private String marketPriceDisplay = "";
    private String id = "";
    private String title = "";
    private String shortTitle = "";
    private String inventory = "";
    private String needPoint = "";
    /**
     * Shelf start and end times are kept as raw strings, with no parsing or ordering check.
     */
    private String shelvesStartTime = "";
    private String shelvesEndTime = "";
    private String isNotice = "";
    private String exchangeCount = "";
    /**
     * imgUrl and imgUrlFull are stored exactly as given, with no base URL added.
     */
    private String imgUrl = "";
    private String imgUrlFull = "";

    public String getNeedPoint() {
        return needPoint;
    }

    public void setNeedPoint(String needPoint) {
        this.needPoint = needPoint;
    }

    public String getShelvesStartTime() {
        return shelvesStartTime;
    }

    public void setShelvesStartTime(String shelvesStartTime) {
        this.shelvesStartTime = shelvesStartTime;
    }

    public String getShelvesEndTime() {
        return shelvesEndTime;
    }

    public void setShelvesEndTime(String shelvesEndTime) {
        this.shelvesEndTime = shelvesEndTime;
    }

    public String getIsNotice() {
        return isNotice;
    }

    public void setIsNotice(String isNotice) {
        this.isNotice = isNotice;
    }

    public String getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(String exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrlFull() {
        return imgUrlFull;
    }

    public void setImgUrlFull(String imgUrlFull) {
        this.imgUrlFull = imgUrlFull;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public String getPromotionPoint() {
        return promotionPoint;
    }

    public void setPromotionPoint(String promotionPoint) {
        this.promotionPoint = promotionPoint;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Reading writes back: if the limit is null or "", the field becomes "0" before it is
     * returned. Example: if parseJson stored "", the first call stores and returns "0", and later
     * reads return "0" without the check firing again.
     */
    public String getExchangeLimit() {
        if (exchangeLimit == null || exchangeLimit.equals(""))
            exchangeLimit = "0";
        return exchangeLimit;
    }

    /**
     * Accepts null or "" as given; getExchangeLimit later turns either into "0".
     */
    public void setExchangeLimit(String exchangeLimit) {
        this.exchangeLimit = exchangeLimit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMarketPriceDisplay() {
        return marketPriceDisplay;
    }

    public void setMarketPriceDisplay(String marketPriceDisplay) {
        this.marketPriceDisplay = marketPriceDisplay;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Uses the shared JsonUtil instance and sets fields in this order through the setters. If any
     * call throws, the stack trace is printed and the remaining fields keep their earlier values.
     * Example: a failure while reading "img_url" leaves imgUrl through status unchanged, while id
     * through isNotice are already updated.
     */
    public void parseJson(JSONObject jsonObject) {
        try {
            JsonUtil ju = JsonUtil.getInstance();
            setId(ju.getString(jsonObject, "id"));
            setTitle(ju.getString(jsonObject, "title"));
            setShortTitle(ju.getString(jsonObject, "short_title"));
            setInventory(ju.getString(jsonObject, "inventory"));
            setNeedPoint(ju.getString(jsonObject, "need_point"));
            setShelvesStartTime(ju.getString(jsonObject, "shelves_start_time"));
            setShelvesEndTime(ju.getString(jsonObject, "shelves_end_time"));
            setIsNotice(ju.getString(jsonObject, "is_notice"));
            setImgUrl(ju.getString(jsonObject, "img_url"));
            setImgUrlFull(ju.getString(jsonObject, "img_url_full"));
            setExchangeCount(ju.getString(jsonObject, "exchange_count"));
            setMarketPrice(ju.getString(jsonObject, "market_price"));
            setMarketPriceDisplay(ju.getString(jsonObject, "market_price_display"));
            setClicks(ju.getString(jsonObject, "clicks"));
            setPromotionPoint(ju.getString(jsonObject, "promotion_point"));
            setContent(ju.getString(jsonObject, "content"));
            setSummary(ju.getString(jsonObject, "summary"));
            // Stored through the plain setter, so an empty value stays "" in the field until
            // getExchangeLimit is called.
            setExchangeLimit(ju.getString(jsonObject, "exchange_limit"));
            setType(ju.getString(jsonObject, "type"));
            setStatus(ju.getString(jsonObject, "status"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
