/*
 * Message list page with three unread counters, paging info and message items; the counters are
 * ints and read 0 when absent.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class MessageEntity {
    public String server_time;
    public int unread_info;//未读消息数
    public int unread_activity_notice;//未读活动资讯
    public int unread_system_notice;//未读系统通知
    public PageInfoEntity page_info;
    public List<MessageItemEntity> message_list;
    public static class MessageItemEntity{
        public Long sendtime;//发送时间
        public Integer read_state;
        public Integer type_id;
        public String title;// 消息标题
        public String id;// 消息id
        public String content;// 消息内容
        /**
         * checked and expanded are plain booleans, false unless the payload or a caller sets them.
         */
        public boolean checked;
       public boolean expanded;
    }
}
