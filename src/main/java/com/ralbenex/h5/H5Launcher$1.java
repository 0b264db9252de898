package com.ralbenex.h5;

import android.app.Activity;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.URLEntity;
import com.ralbenex.utils.LogUtils;
import com.alnofen.youdai.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class H5Launcher$1 implements Callback {
	final Activity activity;

	H5Launcher$1(Activity activity1) {
		activity = activity1;
	}

	public void failure(RetrofitError retrofiterror) {
		Utils.showAppToast(retrofiterror.toString());
	}

	public void success(Object obj, Response response) {
		handleResult((Result) obj, response);
	}

	/**
	 * An error result shows the server's message. Otherwise the returned url goes through openUrl,
	 * so the login and host rules there still apply.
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
