/*
 * Pairs a content string with a creation time, and adds a formatted time and a log dump.
 */
package com.talvefen.deluyi.heater.bean;

import com.talvefen.sdk.util.AndroidUtil;
import com.talvefen.sdk.util.Logger;

import java.io.Serializable;

public class SocketHistory implements Serializable {

    String content;
    String create_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * create_time must be a decimal number string, because Long.valueOf throws
     * NumberFormatException on null or other text; log() calls this method, so it throws in that
     * case too.
     */
    public String getDisplayTimestamp(){
        return AndroidUtil.formatTimestamp(Long.valueOf(create_time));
    }

    public void log() {
        Logger.log("------------------------------------------");
        Logger.log("create_time           = " + create_time);
        Logger.log("timestampFormat       = " + getDisplayTimestamp());
        Logger.log("content               = " + content);
        Logger.log("------------------------------------------");
    }
}
