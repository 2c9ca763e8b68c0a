/* Stand-in for the Hyphenate chat SDK (EMVoiceMessageBody): the recording's length in seconds. */
package com.hyphenate.chat;

public class EMVoiceMessageBody extends EMMessageBody {
    private final int length;

    /**
     * Only the length is taken here; the Hyphenate SDK's constructor also takes the voice file.
     */
    public EMVoiceMessageBody(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
