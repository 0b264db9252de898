package com.ralbenex.activity.main.bean;

import com.ralbenex.base.qbc.QtydBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Device lock model. As the screen's bean it holds the lock state (device_isOpen) and the login
 * log (device_loginLogList); each log entry is an EquipmentLockBean of its own.
 */
public class EquipmentLockBean extends QtydBean {

    private static final long serialVersionUID = 1L;

    private LockInfo lockInfo = null;
    private List<EquipmentLockBean> logList = new ArrayList<EquipmentLockBean>();

    private String deviceType = "";
    private String lastActiveTime = "";
    private String machineName = "";
    private String loginResource = "";
    private String localFlag = "";

    public LockInfo getLockInfo() {
        return lockInfo;
    }

    /**
     * The adapters keep this list, so a reply refills it in place.
     */
    public List<EquipmentLockBean> getLogList() {
        return logList;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLastActiveTime() {
        return lastActiveTime;
    }

    public String getMachineName() {
        return machineName;
    }

    /** "0" is a PC, anything else a phone. */
    public String getLoginResource() {
        return loginResource;
    }

    /** "1" marks the device in hand. */
    public String getLocalFlag() {
        return localFlag;
    }

    @Override
    public void resolver(Object data, String method) throws Exception {
        JSONObject content = (JSONObject) data;
        if ("device_isOpen".equalsIgnoreCase(method)) {
            lockInfo = new LockInfo();
            lockInfo.isOpen = content.optString("is_open", "0");
        } else if ("device_loginLogList".equalsIgnoreCase(method)) {
            logList.clear();
            JSONArray array = content.optJSONArray("log_list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject info = array.getJSONObject(i).getJSONObject("log_info");
                EquipmentLockBean log = new EquipmentLockBean();
                log.deviceType = info.optString("device_type", "");
                log.lastActiveTime = info.optString("last_active_time", "");
                log.machineName = info.optString("machine_name", "");
                log.loginResource = info.optString("login_resource", "");
                log.localFlag = info.optString("local_flag", "");
                logList.add(log);
            }
        }
    }

    public static class LockInfo {
        String isOpen = "0";

        /** "1" when the device lock is on. */
        public String getIsOpen() {
            return isOpen;
        }
    }
}
