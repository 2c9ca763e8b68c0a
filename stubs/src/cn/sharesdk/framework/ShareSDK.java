/* Stand-in for ShareSDK (ShareSDK.getPlatform): not served for the JVM; see Platform. */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
