/* Stand-in for ShareSDK (ShareSDK.getPlatform): not served for the JVM; see Platform. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    // the older 2.x start-up call: nothing to set up here
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
