/*
 * Plain serializable record that pairs a store name with its reward, both kept as strings.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class GiftMoneyModel implements Serializable {
    public String id;
    public String storeName;
    public String reward;
}
