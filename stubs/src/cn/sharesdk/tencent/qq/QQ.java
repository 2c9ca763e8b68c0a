/* Stand-in for ShareSDK (QQ): only the platform name, given to ShareSDK.getPlatform. */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
