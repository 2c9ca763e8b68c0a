/* Stand-in for the Hyphenate chat SDK (EMVoiceMessageBody): the recorded file and its length in seconds. */
package com.hyphenate.chat;

public class EMVoiceMessageBody extends EMMessageBody {
    private final String localUrl;
    private final int length;

    public EMVoiceMessageBody(String localUrl, int length) {
        this.localUrl = localUrl;
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
