package com.elbeto.sdk.union.api;

/**
 * The game's logout callback, called when the channel logs the user out.
 */
public interface OnLogoutListener {
    void onLogout(String message);
}
