package com.branefen.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * 游戏调用的渠道接口，每个渠道提供一个实现
 */
public interface ChotInterface {
    void appInit(Application context);

    void activityInit(Activity context);

    /**
     * The adapter test shows the listener answering with the id given here: mcpay with id 7 is
     * reported as "false 7", "success 7" or "cancel 7".
     */
    void mcpay(int id, float price, String order, PayListener listener);

    void onStart();

    void more();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onNewIntentInvoked(Intent data);

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void exit(ExitListener exitListener);

    void ofet(AdResultCallback callback);

    boolean isSpingReady();

    void preloadSping();

    void fsSpingObj(AdResultCallback callback);

    void tzy(AdResultCallback callback);

    void hideHengfObg();

    void g(AdResultCallback callback);

    void hideNativeCpingObg();

    void doQuery(PayListener listener);
}
