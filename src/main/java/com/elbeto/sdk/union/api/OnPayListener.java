package com.elbeto.sdk.union.api;

/**
 * The game's pay callback.
 */
public interface OnPayListener {
    void onPaySuccess();

    void onPayFailed(String message);

    void onPayCancel();
}
