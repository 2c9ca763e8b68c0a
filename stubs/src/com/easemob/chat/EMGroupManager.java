/* Stand-in for the Easemob 2.x chat SDK (com.easemob.chat.EMGroupManager): not served; groups live in the running app's chat stand-in. */
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /**
     * Does nothing, where the 2.x SDK loads the saved groups into memory.
     */
    public void loadAllGroups() {
    }
}
