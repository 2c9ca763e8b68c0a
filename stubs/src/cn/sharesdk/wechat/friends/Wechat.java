/* Stand-in for ShareSDK (Wechat): only the platform name, given to ShareSDK.getPlatform. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
