// Stand-in for the game-center SDK's sign-in, billing and exit screen, which cannot be had here.
// Sign-in succeeds and billing answers unpaid, unless a test's own call says otherwise;
// the exit screen answers as if the player confirmed.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.LoginCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenter {
    public static final int PAID = 0;
    public static final int NOT_PAID = -1;
    public static final int CANCELLED = 1004;
    private static final String TAG = "GameCenterStandIn";

    private static int loginFailures;
    private static int nextPayAnswer = NOT_PAID;

    /** For tests: the next sign-in fails. */
    public static void failNextLogin() {
        loginFailures++;
    }

    /** For tests: the next payment answers PAID, CANCELLED or NOT_PAID. */
    public static void answerNextPayWith(int answer) {
        nextPayAnswer = answer;
    }

    public static void login(Context context, LoginCallback callback) {
        if (loginFailures > 0) {
            loginFailures--;
            Log.i(TAG, "sign-in failed");
            callback.onFailure("sign-in failed", -1);
        } else {
            Log.i(TAG, "signed in");
            callback.onSuccess("signed in");
        }
    }

    public static void pay(Context context, PayInfo payInfo, SinglePayCallback callback) {
        int answer = nextPayAnswer;
        nextPayAnswer = NOT_PAID;
        Log.i(TAG, "pay order " + payInfo.order + ", " + payInfo.amount + " fen: " + answer);
        if (answer == PAID) {
            callback.onSuccess("paid");
        } else {
            callback.onFailure(answer == CANCELLED ? "cancelled" : "not paid", answer);
        }
    }

    public static void exit(Activity activity, GameExitCallback callback) {
        Log.i(TAG, "exit confirmed");
        callback.exitGame();
    }
}
