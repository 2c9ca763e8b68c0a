/* Stand-in for the Hyphenate chat SDK (EMOptions): SDK options; the app passes none. */
package com.hyphenate.chat;

public class EMOptions {
}
