/*
 * Single-method callback that consumes one value and returns nothing.
 */
package com.zallalor.android.jieke.util;

@FunctionalInterface
public interface Function<T> {

    void apply(T t);
}
