package com.alnofen.youdai.http;

import com.ralbenex.api.entity.AccountHomeEntity;

/**
 * Reply types of the legacy WebAction calls that are read as objects. Codes stay strings, as the
 * server sends them.
 */
public class NetworkBean {

    public static class Info {
        public String code;
        public String msg;
        public String error;
    }

    /** The "response" object of a reply: info and content. */
    public static class PostUserDatum {
        public Info info;
    }

    public static class PostUserDatumRsp {
        public PostUserDatum postuserdatums;
    }

    public static class PostIntegralCfgRsp {
        public PostUserDatum postuserdatumcfgs;
    }

    /** Whole account_home reply. */
    public static class PostToAccountHomeRsp {
        public AccountHome response;

        public static class AccountHome {
            public Info info;
            public AccountHomeEntity content;
        }
    }
}
