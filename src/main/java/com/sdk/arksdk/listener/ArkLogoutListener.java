/*
 * Reports whether logout succeeded and passes an error message when it did not.
 */
package com.sdk.arksdk.listener;

public interface ArkLogoutListener {
    void logoutSuccess();

    void logoutError(String msg);
}
