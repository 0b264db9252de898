/*
 * Builds a three-level area tree of provinces, their cities and those cities' zones, and answers
 * lookups on it by id or by name. The tree is held in the shared static
 * AndroidGlobalConstants.areaList. Each lookup goes through loadAreas, which fills the list only
 * while it is null or empty: first from a cached JSON file on external storage, otherwise from the
 * network when a connection is available. The network path is asynchronous: its callback writes
 * the reply to the cache file, parses it into the shared list and then runs onLoaded on the UI
 * thread. Instances come from create(), and onLoaded can be chained onto that call.
 */
package com.alnofen.youdai.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.ralbenex.app.R;
import com.alnofen.youdai.bean.AreaBean;
import com.alnofen.youdai.constants.AndroidGlobalConstants;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.NetWorkUtils;
import com.alnofen.youdai.util.Utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QtydAreaUtil {

    /**
     * Set on each loadAreas call. The network callback reads it when the reply arrives, to post
     * onLoaded to that Activity's UI thread.
     */
    private Activity activity = null;
    private Runnable onLoaded = null;

    /**
     * 功能：获取地区列表信息，没有时从本地文件或网络加载
     * 参数：Activity对象
     * 返回：地区列表
     */
    private List<AreaBean> loadAreas(Activity activity) {

        this.activity = activity;

        // A non-empty list is reused as it is, so data is fetched only while the list is empty.
        // Every instance shares this one list.
        if (AndroidGlobalConstants.areaList == null || AndroidGlobalConstants.areaList.size() == 0) {//当没有地区列表信息时，加载地区数据
            try {
                loadAreaData();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return AndroidGlobalConstants.areaList;
    }

    public static QtydAreaUtil create() {
        return new QtydAreaUtil();
    }

    /** Runs on the UI thread once a network load has filled the list (that first load returns it empty). */
    public QtydAreaUtil onLoaded(Runnable onLoaded) {
        this.onLoaded = onLoaded;
        return this;
    }

    /**
     * 获取最新的地区数据
     *
     * @throws IOException
     */
    @SuppressLint("SdCardPath")
    private void loadAreaData() throws IOException {
        // writeFile in the network callback uses this same directory and file name, so the two
        // must stay in step.
        final String filepath = "/sdcard/hsd/text/Area.txt";

        QtydIOStreamUtil ioUtil = QtydIOStreamUtil.getInstance();
        if (ioUtil.fileExists(filepath)) { //文件存在，加载到内存中
            FileInputStream input = new FileInputStream(filepath);
            byte[] bytes = ioUtil.readBytes(input, true);

            String result = new String(bytes);
            // The cached file holds the raw server reply, so it goes through the same parser as a
            // network result. new String uses the platform default charset, which is UTF-8 on
            // Android.
            parseAreas(result, false);

        } else if (!NetWorkUtils.isNetworkAvailable(activity)) {
            // With neither a cache file nor a network, nothing is loaded and the list stays empty,
            // so the next lookup tries again.
            Utils.showToastById(activity, R.string.open_network);
        } else {//网络可用，联网获取最新的地区信息

            WebAction.create().getSyscfgArea(new WebAction.PostToSyscfgAreaCb() {

                @Override
                public void onResult(int resultCode, String result) {
                    // Success is judged only by whether the text contains "100000" anywhere.
                    if (result == null || !result.contains("100000")) {
                        return; // a failed call is neither cached nor parsed: the next load asks again
                    }
                    try {
                        // A failed write is only logged and parsing still goes ahead. The list
                        // fills, but with no cache file the next cold start loads from the network
                        // again.
                        ioUtil.writeFile("/sdcard/hsd/text",
                                "Area.txt", result.getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    parseAreas(result, true);
                    // onLoaded is read when the reply arrives, so a callback set after getAreas
                    // but before the reply still runs. An empty parse result skips it.
                    if (onLoaded != null && !AndroidGlobalConstants.areaList.isEmpty()) {
                        activity.runOnUiThread(onLoaded);
                    }
                }
            });
        }
    }

    /**
     * Clears the shared list, then walks area_info[i].province_info[j], each province's
     * city_list[k].city_info and each city's zone_list[l].zone_info. It adds one AreaBean per
     * province, with the province's cities as its children and each city's zones as the city's
     * children.
     */
    private void parseAreas(String result, boolean isWriteFileToSdcard) {

        JSONObject json;
        JSONArray area_info;
        JSONArray province_list;
        JSONArray city_list;
        JSONArray zone_list;

        try {
            // Because the list is cleared before this check, a reply without "100000" leaves it
            // empty. A JSONException midway leaves only the provinces completed before the
            // failure.
            AndroidGlobalConstants.areaList.clear();
            if (result.contains("100000")) {

                json = new JSONObject(result);
                // Expects the layout response.content.area_info; a missing key throws
                // JSONException and ends parsing.
                area_info = json.getJSONObject("response")
                        .getJSONObject("content").getJSONArray("area_info");

                for (int i = 0; i < area_info.length(); i++) {// 功能：中国区域
                    province_list = area_info.getJSONObject(i)
                            .getJSONArray("province_info");
                    for (int j = 0; j < province_list.length(); j++) {// 功能：省
                        JSONObject province_info = province_list
                                .getJSONObject(j);

                        AreaBean areaBean1 = new AreaBean();
                        areaBean1.setArea_full_id(province_info
                                .getString("area_full_id"));
                        areaBean1.setArea_full_name(province_info
                                .getString("area_full_name"));
                        areaBean1.setArea_id(province_info.getString("area_id"));
                        areaBean1.setArea_name(province_info
                                .getString("area_name"));
                        city_list = province_info.getJSONArray("city_list");
                        for (int k = 0; k < city_list.length(); k++) {// 功能：市
                            JSONObject city_info = city_list.getJSONObject(k)
                                    .getJSONObject("city_info");
                            AreaBean areaBean2 = new AreaBean();
                            areaBean2.setArea_full_id(city_info
                                    .getString("area_full_id"));
                            areaBean2.setArea_full_name(city_info
                                    .getString("area_full_name"));
                            areaBean2.setArea_id(city_info.getString("area_id"));
                            areaBean2.setArea_name(city_info
                                    .getString("area_name"));

                            zone_list = city_info.getJSONArray("zone_list");
                            for (int l = 0; l < zone_list.length(); l++) {// 功能：县、区
                                JSONObject zone_info = zone_list
                                        .getJSONObject(l)
                                        .getJSONObject("zone_info");
                                AreaBean areaBean3 = new AreaBean();
                                areaBean3.setArea_full_id(zone_info
                                        .getString("area_full_id"));
                                areaBean3.setArea_full_name(zone_info
                                        .getString("area_full_name"));
                                areaBean3.setArea_id(zone_info
                                        .getString("area_id"));
                                areaBean3.setArea_name(zone_info
                                        .getString("area_name"));
                                areaBean2.getChildrenList().add(areaBean3);
                            }
                            areaBean1.getChildrenList().add(areaBean2);
                        }
                        // A province is added only after all its cities and zones parse, so a
                        // failure never leaves a half-built province in the list.
                        AndroidGlobalConstants.areaList.add(areaBean1);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：返回一级列表中所有的地区信息
     * 参数：无
     * 返回：地区列表
     */
    public List<AreaBean> getAreas(Activity activity) {
        return loadAreas(activity);
    }

    /**
     * 功能：通过ID值去获取一级列表中对应的子列表
     * 参数：ID值
     * 返回：子列表
     */
    public List<AreaBean> getChildrenById(Activity activity, int ID) {
        // Compares the top-level area_id as text, ignoring case, so ID 11 matches "11" but not
        // "011". No match returns a new empty list rather than null.
        List<AreaBean> areaBeans = loadAreas(activity);
        for (int i = 0; i < areaBeans.size(); i++) {
            AreaBean areaBean = areaBeans.get(i);
            if (areaBean.getArea_id().equalsIgnoreCase(String.valueOf(ID))) {
                return areaBean.getChildrenList();
            }
        }
        return new ArrayList<AreaBean>();
    }

    /**
     * 功能：通过name值去获取一级列表中对应的子列表
     * 参数：列表的name值
     * 返回：子列表
     */
    public List<AreaBean> getChildrenByName(Activity activity, String areaName) {
        // Returns the cities of the first province whose area_name equals areaName, ignoring case.
        // No match, or a list not yet loaded, gives a new empty list.
        List<AreaBean> areaBeans = loadAreas(activity);
        for (int i = 0; i < areaBeans.size(); i++) {
            AreaBean areaBean = areaBeans.get(i);
            if (areaBean.getArea_name().equalsIgnoreCase(areaName)) {
                return areaBean.getChildrenList();
            }
        }
        return new ArrayList<AreaBean>();
    }

    /**
     * 功能：通过name值去获取二级列表中对应的子地区列表
     * 参数：列表的name值
     * 返回：子地区列表
     */
    public List<AreaBean> getChildrenByNames(Activity activity,
                                             String firstAreaName, String secondAreaName) {
        // Finds the province by name, then the city named secondAreaName among its cities, and
        // returns that city's zones. A miss at either level gives an empty list.
        List<AreaBean> firstList = getChildrenByName(activity, firstAreaName);
        for (int i = 0; i < firstList.size(); i++) {
            AreaBean areaBean = firstList.get(i);
            if (areaBean.getArea_name().equalsIgnoreCase(secondAreaName)) {
                return areaBean.getChildrenList();
            }
        }
        return new ArrayList<AreaBean>();
    }

    /**
     * 功能：通过id值去获取二级列表中对应的子地区列表
     * 参数：列表的ID值
     * 返回：子地区列表
     */
    public List<AreaBean> getChildrenByIds(Activity activity, int firstAreaID,
                                           int secondAreaID) {
        // Id version of getChildrenByNames: finds the province by firstAreaID, then the city by
        // secondAreaID, both compared as decimal text, and returns the city's zones.
        List<AreaBean> firstList = getChildrenById(activity, firstAreaID);
        for (int i = 0; i < firstList.size(); i++) {
            AreaBean areaBean = firstList.get(i);
            if (areaBean.getArea_id().equalsIgnoreCase(
                    String.valueOf(secondAreaID))) {
                return areaBean.getChildrenList();
            }
        }
        return new ArrayList<AreaBean>();
    }
}
