// Stand-in for the BaMen SDK (outside code that no registry serves): only what the plugin calls.
package com.joke.bamenshenqi.hostandpluginnews;

public interface BMSwitchAccountCallBackListener {
    void onBmSwitchAccount(BMSwitchResultListener bmSwitchResultListener);
}
