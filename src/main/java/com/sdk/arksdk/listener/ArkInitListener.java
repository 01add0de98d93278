/*
 * Reports the outcome of SDK initialization, with a message on failure.
 */
package com.sdk.arksdk.listener;

public interface ArkInitListener {
    void initSuccess();

    void initFailed(String msg);
}
