/*
 * Receives the final payment outcome; a failure carries a message text.
 */
package com.sdk.arksdk.listener;

public interface ArkPayListener {
    void paySuccess();

    void payFailed(String msg);
}
