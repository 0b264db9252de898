// Stand-in for Umeng social share (com.umeng.socialize.bean.SHARE_MEDIA), not on Maven Central.
package com.umeng.socialize.bean;

/** The share platforms the app offers. */
public enum SHARE_MEDIA {
    QQ, QZONE, SINA, SMS, WEIXIN, WEIXIN_CIRCLE
}
