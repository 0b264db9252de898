/*
 * Enabled message setting names as a list of strings, with server time.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class MessageSettingEntity {
    public Integer server_time;
    public List<String> settings;
}
