/*
 * Loads the user's invitees once, when the view is created, and shows them in a ListView through
 * InviteFriendListAapter. The WebAction callback parses each invite_info entry, masks the
 * username, appends rows to friendList and posts to a Handler created in onCreateView. That
 * Handler notifies the adapter or shows a toast. There is no paging or refresh: one request with
 * the arguments "1" and "20" is made per view creation.
 */
package com.alnofen.youdai.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.alnofen.youdai.adapter.InviteFriendListAapter;
import com.alnofen.youdai.bean.InviteFriendListInfo;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.NetBeanUtils;
import com.alnofen.youdai.util.NetWorkUtils;
import com.alnofen.youdai.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友列表Fragment
 */
public class InviteFriendListFragment extends Fragment {
	private final int startPage = 1;
	Activity activity;
	Handler handler;
	ArrayList<InviteFriendListInfo> friendList;
	InviteFriendListAapter adapter;
	/**
	 * Message codes for the Handler: a finished batch of rows, a transport error, and a
	 * server-supplied message to show.
	 */
	private static final int MSG_DATA_CHANGED = 17;
	private static final int MSG_SERVER_ERROR = 18;
	private static final int MSG_SHOW_TOAST = 19;
	private static final int MSG_UNUSED = 20;

	private View emptyLayout;
	private TextView emptyText;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invitefriend_list,
				container, false);
		activity = getActivity();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_DATA_CHANGED:
					adapter.notifyDataSetChanged();
					break;
				case MSG_SERVER_ERROR:
					Utils.showToast(activity, "服务器异常，请稍后再试试");
					break;
				case MSG_SHOW_TOAST:
					String mString = (String) msg.obj;
					Utils.showToast(activity, mString);
					break;
				}
			}
		};
		initViews(view); // loads the list: after the handler, which a fast reply posts to
		return view;
	}

	private void initViews(View view) {

		listView = ((ListView) view.findViewById(R.id.lt_invite_friendlist));
		emptyText = (TextView) view.findViewById(R.id.tv_null);
		friendList = new ArrayList<InviteFriendListInfo>();
		adapter = new InviteFriendListAapter(activity, friendList,
				R.layout.list_item_invite_friend);
		listView.setAdapter(adapter);

		loadInviteList();
	}

	private void loadInviteList() {
		// When no network is available, only a toast is shown and no request is made; nothing
		// retries later.
		if (!NetWorkUtils.isNetworkAvailable(activity)) {
			Utils.showToast(activity,
					activity.getResources().getString(R.string.open_network));
		} else {
			//加载推荐信息列表
			WebAction.create().getInviteList("1", "20",new WebAction.PostToStringCb() {
				@Override
				public void onResult(int errorCode, String result) {
					if (errorCode == 0) {
						// Success is judged by the raw response text containing "100000".
						if (result.contains("100000")) {
							try {
								JSONObject mJsonObject = null;
								mJsonObject = NetBeanUtils.getDataObject(result);
								JSONArray mJsonArray2 = mJsonObject.getJSONArray("invite_list");

								// An empty invite_list posts nothing, so the adapter is not
								// notified and the list stays empty.
								if (!(mJsonArray2.length() < 1)) {
									for (int i = 0; i < mJsonArray2.length(); i++) {
										JSONObject mJsonObject2 = mJsonArray2.getJSONObject(i).getJSONObject("invite_info");

										String username =  mJsonObject2.getString("username");
										// Masks the username as its first three characters, six
										// asterisks, then characters 9 and 10. For example,
										// "abcdefghijk" becomes "abc******jk". Usernames shorter
										// than 11 characters keep at most their first three
										// characters, followed by the six asterisks.
										String newName = username.length() >= 11
												? username.subSequence(0, 3) + "******" + username.subSequence(9,11)
												: username.substring(0, Math.min(3, username.length())) + "******";

										String addtime =  mJsonObject2.getString("addtime");
										String invite_money = mJsonObject2.getString("invite_money");

										InviteFriendListInfo info = new InviteFriendListInfo( newName,addtime, invite_money);
										friendList.add(info);
									}

									// Posts one notification after all rows are added, rather than
									// one per row.
									handler.sendEmptyMessage(MSG_DATA_CHANGED);
								}

							} catch (JSONException e) {
								// On a parse error, rows added before the failure stay in
								// friendList, but no notification is posted for them.
								e.printStackTrace();
							}

						}
						else{
							try {
								JSONObject mJsonObject = NetBeanUtils.getInfoObject(result);
								String mString = mJsonObject.getString("msg");
								Message msg = new Message();
								msg.what = MSG_SHOW_TOAST;
								msg.obj = mString;
								handler.sendMessage(msg);
							} catch (JSONException e) {
								// If the failure message itself cannot be parsed, the error is
								// only logged and the user sees nothing.
								e.printStackTrace();
							}
						}
					} else{
						// A nonzero errorCode from WebAction shows the generic server-error toast.
						handler.sendEmptyMessage(MSG_SERVER_ERROR);
					}
				}
			});
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Only calls super; the list was already requested from onCreateView.
		super.onActivityCreated(savedInstanceState);

	}
}
