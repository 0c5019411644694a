/*
 * One-method callback that GameCenterChannel.exit stores on a PayCallback.
 */
package com.branefen.api;

public interface ExitListener {
    void onExit();
}
