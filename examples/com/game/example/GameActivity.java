package com.game.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.branefen.api.PayListener;
import com.branefen.bridge.chot.SdkAdapter;

/** A game's activity: it calls the channel SDK as a game would. */
public class GameActivity extends Activity {
    private static final String TAG = "Game";
    private final SdkAdapter sdk = new SdkAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk.appInit(getApplication());
        sdk.activityInit(this);
    }

    /** The player buys item 1 for 6 yuan. */
    public void buy() {
        sdk.mcpay(1, 6.0f, "order-0001", new PayListener() {
            @Override
            public void onSuccess(int id) {
                Log.i(TAG, "onSuccess " + id);
            }

            @Override
            public void onFalse(int id) {
                Log.i(TAG, "onFalse " + id);
            }

            @Override
            public void onCancel(int id) {
                Log.i(TAG, "onCancel " + id);
            }
        });
    }

    /** The player leaves the game. */
    public void quit() {
        sdk.exit(() -> Log.i(TAG, "onExit"));
    }
}
