/*
 * Message callback; onSkip lets the receiver handle a skip separately.
 */
package com.ba.torrotec.callback;

public interface MessageListener {
    void onMessage(String msg);
    void onSkip();
}
