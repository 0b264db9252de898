package com.ralbenex.constants;

/**
 * Server and web page addresses. Every address derives from one base, the system property
 * "ralbenex.server" (default http://127.0.0.1:8089), so tests and the start can point the app
 * at the local server stand-in.
 */
public class AndroidConfig {

    public static final String SERVER_API_URL = System.getProperty("ralbenex.server", "http://127.0.0.1:8089");

    /** 接口地址 (legacy envelope posts; Retrofit appends the service name to the same path) */
    public static final String HTTP_SERVICE_URL = SERVER_API_URL + "/http/HttpService";

    /** H5页面 */
    public static final String MOBILE_BASE_URL = SERVER_API_URL + "/mobile/";

    /** 图片等静态资源 */
    public static final String WEB_URL = SERVER_API_URL;

    public static final String AMAZE_DETAIL_URL = MOBILE_BASE_URL + "invest/detail/";

    public static final String ARTICLE_DETAIL_URL = MOBILE_BASE_URL + "article/";

    public static final String FAQ_URL = MOBILE_BASE_URL + "help/faq";

    public static final String SINA_PAY_PROTOCOL_URL = MOBILE_BASE_URL + "protocol/sina_pay";

    public static final String SINA_PAY_QUICK_PROTOCOL_URL = MOBILE_BASE_URL + "protocol/sina_quick_pay";
}
