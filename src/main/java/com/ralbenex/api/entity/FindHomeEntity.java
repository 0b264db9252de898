package com.ralbenex.api.entity;

import java.util.List;

public class FindHomeEntity {

    private List<ResultlistBean> resultlist;

    public List<ResultlistBean> getResultlist() {
        return resultlist;
    }

    /**
     * One Discover entry. type "0", "1" or "2" picks how href is opened; url is the image path
     * under AndroidConfig.WEB_URL; the show times bound when it is shown.
     */
    public static class ResultlistBean {

        private String type;
        private String url;
        private String href;
        private String remind_name;
        private String show_time_begin;
        private String show_time_end;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getHref() {
            return href;
        }

        public String getRemind_name() {
            return remind_name;
        }

        public String getShow_time_begin() {
            return show_time_begin;
        }

        public String getShow_time_end() {
            return show_time_end;
        }
    }
}
