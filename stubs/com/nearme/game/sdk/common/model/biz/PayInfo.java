// Stand-in for the game-center SDK's order description (the real SDK cannot be had here).
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
    public final String order;
    /** amount in fen */
    public final int amount;

    public PayInfo(String order, int amount) {
        this.order = order;
        this.amount = amount;
    }
}
