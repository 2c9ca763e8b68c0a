/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.zallalor.android.jieke.ui;

public class GodListFrag {
}
