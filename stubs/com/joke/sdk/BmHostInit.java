// Stand-in for the BaMen SDK (outside code that no registry serves): only what the plugin calls.
package com.joke.sdk;

import android.content.Context;
import android.util.Log;

public class BmHostInit {
    public static void initBm(Context context) {
        Log.i("BMApi", "initBm " + context.getPackageName());
    }
}
