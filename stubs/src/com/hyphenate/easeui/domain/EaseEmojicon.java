/* Stand-in for the EaseUI kit (EaseEmojicon): a big expression (sticker) with its name and id; the input menu has no expression panel, so none is made. */
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
    private String name;
    private String identityCode;

    public String getName() {
        return name;
    }

    public String getIdentityCode() {
        return identityCode;
    }
}
