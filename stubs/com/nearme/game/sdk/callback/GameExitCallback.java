// Stand-in for the game-center SDK's exit callback (the real SDK cannot be had here).
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
