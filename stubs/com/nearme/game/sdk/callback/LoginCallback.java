// Stand-in for the game-center SDK's sign-in callback (the real SDK cannot be had here).
package com.nearme.game.sdk.callback;

public interface LoginCallback {
    void onSuccess(String message);

    void onFailure(String message, int resultCode);
}
