// Stand-in for the BaMen SDK (outside code that no registry serves): only what the plugin calls.
package com.joke.sdk;

import android.os.Bundle;

public interface BMLoginCallbackListener {
    void onLoginSuccess(Bundle bundle);
}
