package com.elbeto.sdk.union.api;

/**
 * The game's exit callback: told when the game may close.
 */
public interface OnExitListener {
    void onExit();
}
