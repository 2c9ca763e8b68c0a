/*
 * Declares an empty class with no fields, methods or state.
 */
package com.zallalor.android.jieke.ui.loader;

/**
 * Extends only Object, so it does no loading itself.
 */
public class GodLoader {

}
