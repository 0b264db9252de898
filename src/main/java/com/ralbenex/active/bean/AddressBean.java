/*
 * Holds one user address record as String fields. The fields are filled either through the setters
 * or by parseJson from a JSON object whose snake_case keys map onto the camelCase fields. Apart
 * from parseJson, the class only stores and returns values.
 */
package com.ralbenex.active.bean;

import com.ralbenex.utils.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AddressBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts as "", so getters return "" rather than null until a setter or parseJson
     * stores something else.
     */
    private String id = "";
    private String userId = "";
    private String userName = "";
    private String userMobile = "";
    private String areaId = "";
    private String areaName = "";
    private String userAddress = "";
    private String userPostcode = "";
    /**
     * addressStatus and addressDefault also start as "", but parseJson falls back to "0" for them
     * through getStringOrDefault.
     */
    private String addressStatus = "";
    private String addressDefault = "";
    private String addTime = "";
    private String updateTime = "";
    private String importInfo = "";

    /**
     * Setters store the given value as is, null included, with no trimming or checks.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserPostcode() {
        return userPostcode;
    }

    public void setUserPostcode(String userPostcode) {
        this.userPostcode = userPostcode;
    }

    public String getAddressStatus() {
        return addressStatus;
    }

    public void setAddressStatus(String addressStatus) {
        this.addressStatus = addressStatus;
    }

    public String getAddressDefault() {
        return addressDefault;
    }

    public void setAddressDefault(String addressDefault) {
        this.addressDefault = addressDefault;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getImportInfo() {
        return importInfo;
    }

    public void setImportInfo(String importInfo) {
        this.importInfo = importInfo;
    }

    /**
     * Reads each key with a new JsonUtil in declaration order. Any exception is swallowed and ends
     * parsing, so fields assigned before the failure hold new values and the rest keep what they
     * had. Example: if reading "area_id" throws, id through userMobile are updated, while areaId
     * onward keep their previous values.
     */
    public void parseJson(JSONObject jsonObject) {
        try {
            JsonUtil ju = new JsonUtil();
            this.id = ju.getString(jsonObject, "id");
            this.userId = ju.getString(jsonObject, "user_id");
            this.userName = ju.getString(jsonObject, "user_name");
            this.userMobile = ju.getString(jsonObject, "user_mobile");
            this.areaId = ju.getString(jsonObject, "area_id");
            this.areaName = ju.getString(jsonObject, "area_name");
            this.userAddress = ju.getString(jsonObject, "user_address");
            this.userPostcode = ju.getString(jsonObject, "user_postcode");
            // Only these two keys use getStringOrDefault with "0"; every other key goes through
            // getString.
            this.addressStatus = ju.getStringOrDefault(jsonObject, "address_status", "0");
            this.addressDefault = ju.getStringOrDefault(jsonObject, "address_default", "0");
            this.addTime = ju.getString(jsonObject, "add_time");
            this.updateTime = ju.getString(jsonObject, "update_time");
            this.importInfo = ju.getString(jsonObject, "import_info");
        }catch (Exception e) {
        }
    }
}
