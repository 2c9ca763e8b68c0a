/* Stand-in for ShareSDK (SinaWeibo): only the platform name, given to ShareSDK.getPlatform. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
