// Stand-in for the game-center SDK's billing callback (the real SDK cannot be had here).
package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

public interface SinglePayCallback {
    void onCallCarrierPay(PayInfo payInfo, boolean result);

    void onFailure(String message, int resultCode);

    void onSuccess(String message);
}
