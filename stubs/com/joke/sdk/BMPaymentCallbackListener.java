// Stand-in for the BaMen SDK (outside code that no registry serves): only what the plugin calls.
package com.joke.sdk;

public interface BMPaymentCallbackListener {
    void onPaymentSuccess(int code, String message, String orderNo);

    void onPaymentError(int code, String errorMsg, String errorOrderNo);

    void onPayCancel(String orderNo);
}
