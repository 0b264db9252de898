/*
 * Static helpers used across the app: shared number and date formats, a reflective field dump, a
 * search for focusable views, checks for network, GPS, storage and running services, sp/px
 * conversion, dialing, reading a raw text resource, and toasts. Every toast entry point leads into
 * the nested ToastUtil. ToastUtil keeps one Toast and the last message in static fields, so
 * repeated calls update or re-show that Toast instead of stacking new ones. Helpers that take no
 * Context use App.getInstance(), so the App must exist before they run.
 */
package com.alnofen.youdai.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbenex.app.R;
import com.ralbenex.base.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * Prints at most two fraction digits and drops trailing zeros, while the integer part is
     * printed in full: 1234.5 gives "1234.5" and 3.0 gives "3".
     */
    public static final DecimalFormat amountFormat = new DecimalFormat("#####.##");

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
    /**
     * Month-day pattern with the literal characters 月 and 日, so March 5 formats as 03月05日.
     */
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日", Locale.SIMPLIFIED_CHINESE);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);

    /**
     * Builds one "name: value" line for each public field returned by getFields, which includes
     * inherited public fields. Any exception stops the loop, and the text appended so far is
     * returned.
     */
    public static String describeFields(Object src) {
        StringBuffer buffer = new StringBuffer();
        Class<?> clazz = src.getClass();
        Field[] fields = clazz.getFields();
        try {
            for (int i = 0; i < fields.length; i++) {
                buffer.append(fields[i].getName() + ": " + fields[i].get(src) + "\n");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Depth-first search that returns true at the first focusable child, or when a nested
     * ViewGroup holds one at any depth. The parent itself is not checked, and a null parent gives
     * false.
     */
    public static boolean hasFocusableChild(ViewGroup parent) {
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                if (view.isFocusable()) {
                    return true;
                } else if (view instanceof ViewGroup && hasFocusableChild((ViewGroup) view)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available; no active network gives false.
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * AssetManager.open throws IOException when the asset is missing, so reaching the null check
     * means the asset exists. The stream is closed in finally either way.
     */
    public static boolean assetExists(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            if (is != null) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private static final boolean DEBUG = false;

    /**
     * Holds a single Toast tied to the last Context. All fields are static, so every caller of the
     * enclosing helpers shares this state.
     */
    private static class ToastUtil {
        private static Toast toast = null;
        private static long lastShowTime = 0L;
        private static String lastMessage;
        private static TextView messageView;
        private static long currentTime = 0L;
        private static Context lastContext = null;

        public static void show(Context context, String message) {
            // A different Context drops the cached Toast, so the next one is built from the new
            // Context.
            if (lastContext != context) {
                lastContext = context;
                toast = null;
            }
            if (toast == null) {
                toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                toast.show();
                lastMessage = message;
                lastShowTime = System.currentTimeMillis();
            } else {
                currentTime = System.currentTimeMillis();
                // If the text matches the last message, the existing Toast is re-shown only when
                // more than 1 ms has passed since it was last shown. New text is swapped into the
                // existing Toast with setText.
                if (message.equals(lastMessage)) {
                    if (currentTime - lastShowTime > 1L) {
                        toast.show();
                        lastShowTime = currentTime;
                    }
                } else {
                    lastMessage = message;
                    toast.setText(message);
                    toast.show();
                    lastShowTime = currentTime;
                }
            }
        }

        public static void showResource(Context context, int resourceId) {
            show(context, context.getString(resourceId));
        }
    }

    private static final int TIMEOUT = 3 * 1000;

    public static void showToast(Context context, String message) {
        ToastUtil.show(context, message);
    }

    /**
     * Alternating between this and a call that passes an Activity Context rebuilds the Toast each
     * time, because ToastUtil keys its cache on the Context.
     */
    public static void showAppToast(String message) {
        ToastUtil.show(App.getInstance(), message);
    }

    public static void showToast(String message) {
        showAppToast(message);
    }

    public static void showMessage(String message) {
        showAppToast(message);
    }

    public static void showMessage(Context context, int resourceId) {
        ToastUtil.showResource(context, resourceId);
    }

    @Deprecated()
    public static void showToastById(Context context, int resourceId) {
        ToastUtil.showResource(context, resourceId);
    }

    /**
     * 判断sd卡是否加载
     *
     * @return true or false
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 调用系统拨号功能
     */
    public static void dialPhone(Context context, String phone) {
        // Null or empty numbers are ignored. ACTION_CALL places the call directly and needs the
        // CALL_PHONE permission.
        if (null != phone && !"".equals(phone)) {
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        }
    }

    /**
     * 判断GPS是否已开启
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static int pxToSp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number: 25
        // px at scaledDensity 2.0 gives 12.5 + 0.5, which truncates to 13 sp.
        return (int) (pxValue / scale + 0.5f);

    }

    public static int spToPx(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: 14 sp at scaledDensity 3.0 gives 42.0 + 0.5, which truncates to 42 px.
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Same arithmetic as spToPx, but the display metrics come from the application Context.
     */
    public static int spToPxGlobal(float spValue) {
        Context context = App.getInstance();
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static boolean isServiceRunning(final Context context, final String className) {
        boolean flag = false;
        final ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 10 entries returned by getRunningServices are checked. The class name
        // must match exactly, including its package.
        final List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(10);
        if (serviceList.size() <= 0) {
            return flag;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Reads R.raw.lazy_invest_protocol line by line and ends every line, including the last, with
     * a newline. Any failure returns null, and the stream is closed in finally.
     */
    public static String readLazyInvestProtocol(int id) {
        String result = null;
        InputStream in = null;
        try {
            in = App.getInstance().getResources().openRawResource(R.raw.lazy_invest_protocol);
            InputStreamReader inReader = new InputStreamReader(in);
            BufferedReader bufReader = new BufferedReader(inReader);
            String line = "";
            StringBuffer sb = new StringBuffer("");
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
