/*
 * Routes a link to the right in-app web screen. openUrl is the hub: URLs containing a certain host
 * open through openDuibaWebView when the user is logged in, or the login screen otherwise; any
 * other URL is made absolute and opened in WebViewActivity with a fixed Referer header.
 * openLazySettings and launch feed fixed or server-given paths into openUrl. openDuibaUrl fetches
 * a URL from the API, and its callback hands it back to openUrl, so it goes through the same
 * routing and login check.
 */
package com.ralbenex.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.URLEntity;
import com.ralbenex.base.autils.WebViewActivity;
import com.ralbenex.biz.RouterFacade;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.utils.LogUtils;
import com.alnofen.youdai.util.Utils;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class H5Launcher {
	/**
	 * 判断URL类型,如果是H5就跳转到WebView
	 *
	 * @param url
	 */
	public static void openUrl(Activity context, String url) {
		// The host is matched as a substring anywhere in the URL, and a null url throws
		// NullPointerException here.
		if (url.contains("duiba.com.cn")) {
			if (UserFacade.getInstance().isLoggedIn()) {
				openDuibaWebView(context, url);
			} else {
				RouterFacade.startLogin(context);
			}
		} else {
			Intent intent = new Intent(context, WebViewActivity.class);
			if (url.startsWith("http://") || url.startsWith("https://")) {
				intent.putExtra("URL", url);
			} else {
				// A relative path loses one leading slash and gets the base URL prefixed;
				// "/account/x" becomes MOBILE_BASE_URL + "account/x".
				intent.putExtra("URL", AndroidConfig.MOBILE_BASE_URL + url.replaceFirst("^/", ""));
			}
			intent.putExtra("DEAL_STATUS", true);
			HashMap<String, String> header=new HashMap<>();
			header.put("Referer","https://www.lender.example/mine");
			// HashMap is Serializable, so the header map travels as a Serializable extra under
			// "HEADER".
			intent.putExtra("HEADER",header);
			context.startActivity(intent);
		}
	}

	/**
	 * 懒人理财设置
	 *
	 * @param activity
	 */
	public static void openLazySettings(Activity activity) {
		// This relative path takes the base-URL branch of openUrl.
		openUrl(activity, "account/lazy_settings");
	}

	/**
	 * 在WebView中显示一段HTML
	 *
	 * @param context
	 * @param html
	 */
	public static void openHtml(Context context, String html, String title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("HTML", html);
		intent.putExtra("DEAL_STATUS", true);
		context.startActivity(intent);
	}

	public static void openDuibaUrl(final Activity activity) {
		// The request is asynchronous; the callback keeps the activity until the response arrives.
		Api.main().duiBaUrl(new H5Launcher$1(activity));
	}

	/**
	 * Opens a link the server gave; context must be an Activity (see openUrl).
	 */
	public static void launch(Context context, String url) {
		openUrl((Activity) context, url);
	}

	public static void openDuibaWebView(Context context, String url) {
		Intent intent = new Intent();
		// This activity takes its link under lowercase "url", unlike the "URL" key WebViewActivity
		// reads, along with colours as hex strings.
		intent.setClass(context, DuibaWebViewActivity.class);
		intent.putExtra("navColor", "#E60100");
		intent.putExtra("titleColor", "#ffffff");
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	private void printTest() {
		System.out.print("just tesddddddd t ");
	}

	static final class H5Launcher$1 implements Callback {
		final Activity activity;

		H5Launcher$1(Activity activity1) {
			activity = activity1;
		}

		/**
		 * Network failures show the raw RetrofitError text as a toast.
		 */
		public void failure(RetrofitError retrofiterror) {
			Utils.showAppToast(retrofiterror.toString());
		}

		public void success(Object obj, Response response) {
			handleResult((Result) obj, response);
		}

		/**
		 * An error result shows the server message from info(); otherwise the returned URL goes
		 * back through openUrl.
		 */
		public void handleResult(Result<URLEntity> result, Response response) {
			if (result.error()) {
				Utils.showAppToast(result.info().msg);
			} else {
				H5Launcher.openUrl(activity, ((URLEntity) result.data()).url);
				LogUtils.debug("TAG,是哪个的地址,,,,,,,,,,,"+((URLEntity) result.data()).url);
			}
		}
	}
}
