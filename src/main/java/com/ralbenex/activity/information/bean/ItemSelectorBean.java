/*
 * Binds one on/off item, made of an icon, a label and an item id, to a flag that is kept in step
 * with the server. toggleAndPost flips the flag first and then posts it with request code 2100,
 * passing this object as the HttpContent. The handler returned by getHandler acts on messages
 * whose what is 2100. If the ResStringBean it carries reports failure, the handler flips the flag
 * back and redraws. toggle only changes memory, so refreshView (also reachable through refresh)
 * must follow it, while setChecked redraws by itself.
 */
package com.ralbenex.activity.information.bean;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.deprecated.http.qbi.HttpContent;
import com.ralbenex.deprecated.http.qbi.ResolverResopnse;
import com.ralbenex.deprecated.http.qbc.ResStringBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemSelectorBean implements HttpContent {
	// ===================================================
	// 常量定义
	// ===================================================
	final public static int CHECKED_ICON = R.drawable.check_box_checked;
	final public static int UNCHECKED_ICON = R.drawable.check_box_unchecked;

	// ===================================================
	// 实例变量
	// ===================================================

	private ImageView icon = null;
	private TextView label = null;
	private boolean checked = false;
	/**
	 * Sent to the server as the "id" request parameter by buildRequestParams.
	 */
	private String itemId = "";

	/**
	 * Source of the colour resources in refreshView, and the value getActivity hands to the HTTP
	 * layer.
	 */
	private Activity activity = null;
	private QtydHandler handler = null;
	// ===================================================
	// 构造/初始化方法
	// ===================================================

	public ItemSelectorBean(final Activity activity, final ImageView icon,
			final TextView label, final String itemId) {
		super();
		this.activity = activity;
		this.icon = icon;
		this.label = label;
		this.itemId = itemId;
		// Built once per bean and handed out through getHandler, so every reply for this bean is
		// handled against this bean's own flag and views.
		handler = new QtydHandler() {

			@Override
			public void processMessage(Message msg) {
				switch (msg.what) {
				// Matches the request code that toggleAndPost passes to post.
				case 2100:
					// 请求失败时恢复原来的选中状态
					if (!((ResStringBean) msg.obj).isSuccess()) {
						// Flipping twice returns the flag to its value before toggleAndPost, and
						// refreshView is needed because toggle alone leaves the views showing the
						// failed state.
						toggle();
						refreshView();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	// ===================================================
	// GET/SET 方法
	// ===================================================
	/**
	 * @return icon
	 */
	public ImageView getIcon() {
		return icon;
	}

	/**
	 * @param icon
	 *            要设置的 icon
	 */
	public void setIcon(ImageView icon) {
		this.icon = icon;
	}

	/**
	 * @return label
	 */
	public TextView getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            要设置的 label
	 */
	public void setLabel(TextView label) {
		this.label = label;
	}

	/**
	 * @return checked
	 */
	public boolean getChecked() {
		return checked;
	}

	/**
	 * @param checked
	 *            要设置的 checked
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		// Unlike toggle, this redraws at once, so icon, label and activity must already be set.
		refreshView();
	}

	/**
	 * @return itemId
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * @param itemId
	 *            要设置的 itemId
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	// The settings screens name the same parts after the views and the server code.
	public ImageView getImageView() {
		return icon;
	}

	public TextView getTextView() {
		return label;
	}

	/**
	 * Returns the same field as getChecked.
	 */
	public boolean isChecked() {
		return checked;
	}

	public String getCode() {
		return itemId;
	}



	// ===================================================
	// 类的主要方法定义
	// ===================================================

	/**
	 * 切换标签的显示值<br/>
	 * 此方法只改变记录在内存中的标签显示变量<br/>
	 * 仍须调用refresh()方法，才能更新刷新到界面
	 */
	public void toggle() {
		// Calling it twice restores the original value, which the failure handler relies on.
		checked = !checked;
	}

	/**
	 * 按照接口协议，构建向服务器请求所需的参数数据
	 */
	public Map<String, String> buildRequestParams() {
		// For example, itemId "x" with checked true gives {id=x, status=1}, and checked false
		// gives status "0".
		Map<String, String> reqParamMap = new HashMap<String, String>();
		reqParamMap.put("id", itemId);
		reqParamMap.put("status", getChecked() ? "1" : "0");
		return reqParamMap;
	}

	/**
	 * 刷新显示界面
	 */
	public void refreshView() {
		// Dereferences icon, label and activity, so it throws NullPointerException if any of them
		// is null.
		if (checked) {
			// 选中时
			icon.setImageResource(CHECKED_ICON);
			label.setTextColor(activity.getResources().getColor(R.color.black));
		} else {
			// 非选中时
			icon.setImageResource(UNCHECKED_ICON);
			label.setTextColor(activity.getResources().getColor(
					R.color.sec_commit_char));
		}
	}

	/**
	 * 切换标签的显示值，并同时请求服务器进行数据更新
	 */
	public void toggleAndPost() {
		// 切换显示值
		toggle();

		// 构建请求参数
		List<Map<String, String>> codeList = new ArrayList<Map<String, String>>();
		// The body nests the single item's parameters inside a one-element list under "settings".
		codeList.add(buildRequestParams());

		HashMap<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("settings", codeList);
		// Read after the toggle, so both this top-level status and the nested one carry the new
		// value.
		reqParams.put("status", getChecked() ? "1" : "0");
		// The flag changes before the request is answered and nothing is redrawn here, so a failed
		// request shows up only when the handler reverts it.
		PostApi.getInstance().post("message_postSettingsStatus", 2100, reqParams,
				this);
	}

	@Override
	public void onRelease() {

	}



	// ===================================================
	// HttpContent接口 方法定义
	// ===================================================
	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	public ResolverResopnse getResolver() {
		return null;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void refresh() {
		refreshView();
	}

}
