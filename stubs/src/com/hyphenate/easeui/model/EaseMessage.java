/* Stand-in for the app's EaseUI addition (EaseMessage): the JSON in a message's "jkData" attribute, read with fastjson. */
package com.hyphenate.easeui.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMMessage;

import java.util.Map;

public class EaseMessage {
    private Integer type;
    private JSONObject ext;
    private String url;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public JSONObject getExt() {
        return ext;
    }

    public void setExt(JSONObject ext) {
        this.ext = ext;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Null when the message has no "jkData" attribute. */
    public static EaseMessage getMessage(EMMessage message) {
        Map<String, Object> map = message.ext();
        if (map == null || !map.containsKey("jkData")) {
            return null;
        }
        return JSON.parseObject(map.get("jkData").toString(), EaseMessage.class);
    }
}
