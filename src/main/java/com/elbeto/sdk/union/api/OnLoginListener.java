/*
 * Receives the verified user, or a failure message, after each login attempt.
 */
package com.elbeto.sdk.union.api;

import com.elbeto.sdk.union.bridge.UserInfo;

/**
 * The game's login callback.
 */
public interface OnLoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(String message);
}
