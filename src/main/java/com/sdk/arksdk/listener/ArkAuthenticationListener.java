/*
 * Two game-side hooks: one for when real-name verification is required and one for when it
 * succeeds.
 */
package com.sdk.arksdk.listener;

public interface ArkAuthenticationListener {
    void forceAuthentication();

    void authenticationSuccess();
}
