/*
 * Lets the user pick a province, city or zone from data supplied by QtydAreaUtil. The caller
 * passes a bundle under "area" holding "area_type" (PROVINCE, CITY or ZONE) and "area_value", an
 * underscore-separated path of parent ids. loadAreas reads these values and fills two lists:
 * areaList, which the adapter shows, and originAreaList, which keeps the full set for the search
 * button. Picking a row returns the chosen AreaBean in the result intent and closes the screen.
 * The onLoaded callback reruns loadAreas and refreshes the adapter once the area data is
 * available.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.adapter.AreaBeanAapter;
import com.alnofen.youdai.bean.AreaBean;
import com.alnofen.youdai.utils.QtydAreaUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市
 *
 */
public class AreaActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private EditText searchEdit;

    /**
     * The adapter holds this same list instance, so it is only cleared and refilled, never
     * reassigned; a later notifyDataSetChanged then shows the new contents.
     */
    List<AreaBean> areaList = new ArrayList<>();

    /**
     * Search never changes this list, so each search is checked against the full set of areas for
     * the current level.
     */
    private final List<AreaBean> originAreaList = new ArrayList<>();

    private AreaBeanAapter areaAdapter;

    private TextView titleView;
    private RelativeLayout backLayout;

    private String provinceType = "PROVINCE";
    private String cityType = "CITY";
    private String zoneType = "ZONE";
    /**
     * This is only a default. loadAreas overwrites it with the bundle's area_type before it is
     * compared.
     */
    private String areaType = provinceType;
    private String areaValue = "";
    private QtydAreaUtil areaUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
        setContentView(R.layout.activity_province);
        StatusBarUtils.setStatusBar(this);//状态栏的设置
        // The util must exist before loadAreas runs. The callback touches areaAdapter, which
        // exists only after initViews.
        areaUtil = QtydAreaUtil.create().onLoaded(new Runnable() {
            @Override
            public void run() { // the first load came from the network after the screen was shown
                loadAreas();
                areaAdapter.notifyDataSetChanged();
            }
        });
        // titleView has to be found before loadAreas sets the title. loadAreas fills areaList
        // before initViews hands that list to the adapter.
        initTitleBar();
        loadAreas();
        initViews();
    }

    private void initTitleBar() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        backLayout.setOnClickListener(this);
    }

    private void initViews() {
        IconFontUtil.getTypeface();
        listView = (ListView) findViewById(R.id.lt_province);
        searchEdit = (EditText) findViewById(R.id.edt_province);
        findViewById(R.id.img_province).setOnClickListener(this);
        areaAdapter = new AreaBeanAapter(this, areaList, R.layout.list_item_province);
        listView.setAdapter(areaAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The position indexes areaList, the list being shown, so after a search narrows
                // it, position 0 is the matched area.
                bundle.putSerializable("AreaBean", (Serializable) areaList.get(position));
                intent.putExtra("area", bundle);
                // The chosen area travels in a Bundle under the extra "area", with the key
                // "AreaBean".
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

    }


    /**
     * Any exception here finishes the activity, including a missing bundle or a non-numeric id in
     * area_value. For example, CITY with "3_45" loads the children of 3, and ZONE with "3_45"
     * loads the children of 3 and 45.
     */
    private void loadAreas() {
        try {
            Bundle bundle = getIntent().getBundleExtra("area");
            areaType = bundle.getString("area_type");
            areaValue = bundle.getString("area_value");
            String[] values = new String[]{};
            try {
                values = areaValue.split("_");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (areaType.equalsIgnoreCase(provinceType)) {
                areaList.clear();
                // The province level calls getAreas once for each list. The city and zone levels
                // copy areaList instead.
                areaList.addAll(areaUtil.getAreas(this));
                originAreaList.clear();
                originAreaList.addAll(areaUtil.getAreas(this));
                titleView.setText(R.string.select_province);
            } else if (areaType.equalsIgnoreCase(cityType)) {
                if (values.length > 0) {
                    areaList.clear();
                    areaList.addAll(areaUtil.getChildrenById(this,
                            Integer.valueOf(values[0])));
                    originAreaList.clear();
                    originAreaList.addAll(areaList);
                    titleView.setText(R.string.select_city);
                } else {
                    this.finish();
                }
            } else if (areaType.equalsIgnoreCase(zoneType)) {
                // A zone lookup needs both a province id and a city id. A value with fewer than
                // two parts closes the screen.
                if (values.length > 1) {
                    areaList.clear();
                    areaList.addAll(areaUtil.getChildrenByIds(this,
                            Integer.valueOf(values[0]), Integer.valueOf(values[1])));
                    originAreaList.clear();
                    originAreaList.addAll(areaList);
                    titleView.setText(R.string.select_arer);
                } else {
                    this.finish();
                }
            } else {
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                this.finish();
                break;
            case R.id.img_province:
                // Matches the trimmed input exactly, ignoring case, against the full list. A match
                // shrinks the shown list to that single area, and no match leaves it unchanged.
                for (AreaBean area : originAreaList) {
                    if (area.getArea_name().equalsIgnoreCase(searchEdit.getText().toString().trim())) {
                        areaList.clear();
                        areaList.add(area);
                        break;
                    }
                }
                areaAdapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

}
