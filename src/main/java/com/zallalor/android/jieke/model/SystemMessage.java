/*
 * Turns a chat message's extension attributes into a system notification. getMessage accepts a
 * message only when its sender is system_message and it has an ext map. It always reads jkType,
 * and reads cellphone and rpType only when their keys exist. RpType lists the rpType codes the app
 * knows, and toString on each constant yields its code.
 */
package com.zallalor.android.jieke.model;

import com.hyphenate.chat.EMMessage;

import java.util.Map;

public class SystemMessage extends BaseModel{
    // 消息类型
    String jkType;
    String cellphone;
    // 消息具体类型
    String rpType;

    public String getRpType() {
        return rpType;
    }

    public void setRpType(String rpType) {
        this.rpType = rpType;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getJkType() {
        return jkType;
    }

    public void setJkType(String jkType) {
        this.jkType = jkType;
    }

    public static SystemMessage getMessage(EMMessage msg) {
        Map<String, Object> map = msg.ext();
        // Returns null for any other sender or when there are no extension attributes, so callers
        // must check for null.
        if (!msg.getFrom().equals("system_message") || map == null)return null;
        SystemMessage message = new SystemMessage();
        String jkType = map.get("jkType").toString();
        message.setJkType(jkType);
        // An error while reading the optional fields is printed and swallowed, and the message is
        // still returned with whatever fields were set before the error.
        try {
            if (map.containsKey("cellphone")) {
                message.setCellphone(map.get("cellphone").toString());
            }
            if (map.containsKey("rpType")) {
                message.setRpType(map.get("rpType").toString());
            }
        } catch (Exception e) {e.printStackTrace(); }
        return message;
    }

    public enum RpType {
        RP_RECORD("RP_RECORD"),

        RP_RED_BAG("RP_RED_BAG"),

        RP_COUPON("RP_COUPON");

        String code;

        RpType(String code) {
            this.code = code;
        }

        /**
         * @return the code
         */
        public final String getCode() {
            return code;
        }

        /**
         * @param code the code to set
         */
        public void setCode(String code) {
            // Changes the code on the shared enum constant, which alters what toString and getCode
            // return for every user of that constant.
            this.code = code;
        }

        @Override
        public String toString() {
            // Returns the code rather than the constant name, so string concatenation and
            // comparisons with rpType strings see the code.
            return this.code;
        }
    }
}
