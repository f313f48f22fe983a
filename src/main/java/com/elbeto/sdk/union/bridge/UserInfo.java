package com.elbeto.sdk.union.bridge;

/**
 * The user that the union SDK hands to the game after a verified login.
 */
public class UserInfo {
    private final String userId;
    private final String token;

    public UserInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
