/*
 * Price option whose toString appends 约币, so price "30" shows as "30约币" and a null price as
 * "null约币".
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class SPriceModel implements Serializable {

    public String id;
    public String price;
    public String type; //1：一小时；2：一天；3：一周；4：一月起

    @Override
    public String toString() {
        return price + "约币";
    }
}
