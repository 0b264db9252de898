package com.ralbenex.activity.main.bean;

import com.ralbenex.base.qbc.QtydBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Trusted devices (device_list). As the screen's bean it holds the list; each entry is an
 * EquipmentPassedBean of its own.
 */
public class EquipmentPassedBean extends QtydBean {

    private static final long serialVersionUID = 1L;

    private List<EquipmentPassedBean> deviceList = new ArrayList<EquipmentPassedBean>();

    private String id = "";
    private String deviceType = "";
    private String machineName = "";
    private String localFlag = "";
    private String deviceName = "";

    /**
     * The adapter keeps this list, so a reply refills it in place.
     */
    public List<EquipmentPassedBean> getDeviceList() {
        return deviceList;
    }

    public String getId() {
        return id;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getMachineName() {
        return machineName;
    }

    public String getLocalFlag() {
        return localFlag;
    }

    /** The name the user gave the device (device_upName), else its machine name. */
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public void resolver(Object data, String method) throws Exception {
        if (!"device_list".equalsIgnoreCase(method)) {
            return;
        }
        deviceList.clear();
        JSONArray array = ((JSONObject) data).optJSONArray("device_list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject info = array.getJSONObject(i).getJSONObject("device_info");
            EquipmentPassedBean device = new EquipmentPassedBean();
            device.id = info.optString("id", "");
            device.deviceType = info.optString("device_type", "");
            device.machineName = info.optString("machine_name", "");
            device.localFlag = info.optString("local_flag", "");
            device.deviceName = info.optString("show_name", "");
            if (device.deviceName.length() == 0) {
                device.deviceName = device.machineName;
            }
            deviceList.add(device);
        }
    }
}
