/*
 * Shows the user's invitation link, built from URLConstants.REG_URL with UserFacade.getCardType()
 * appended, both as text and as a QR code image. Views are bound in onCreateView and filled in
 * onActivityCreated, which relies on that binding having happened first.
 */
package com.alnofen.youdai.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.autils.QtydQRCodeImage;
import com.ralbenex.biz.user.UserFacade;
import com.alnofen.youdai.constants.URLConstants;

/**
 * 邀请好友Fragment
 */
public class InviteFriendFragment extends Fragment implements View.OnClickListener {

	private TextView urlText;
	private ImageView qrCodeView;
	private String shareUrl;
	private String inviteUrl;
	private String shareText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invite_friend,
				container, false);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		urlText = (TextView) view.findViewById(R.id.tv_fr_invite_url);
		qrCodeView = (ImageView) view.findViewById(R.id.img_fr_invite_code);
		view.findViewById(R.id.tv_fr_invite_share).setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// inviteUrl and shareUrl are built the same way from the same two parts.
		inviteUrl = URLConstants.REG_URL
				+ UserFacade.getInstance().getCardType();
		shareUrl = URLConstants.REG_URL
				+ UserFacade.getInstance().getCardType();
		shareText = "快来抢湖商贷红包，注册立送588元！";
		urlText.setText(inviteUrl);
		Bitmap bitmap = QtydQRCodeImage.getInstance().createQRCode(inviteUrl, 600);
		// If QR generation returns null, the image view keeps whatever its layout gives it.
		if (bitmap != null) {
			qrCodeView.setImageBitmap(bitmap);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
	}

}
