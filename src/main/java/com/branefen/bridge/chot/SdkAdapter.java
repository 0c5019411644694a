package com.branefen.bridge.chot;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.branefen.api.ChotInterface;
import com.branefen.api.ExitListener;
import com.branefen.api.PayListener;
import com.branefen.api.AdResultCallback;
import com.game.channel.GameCenterChannel;

/**
 * Forwards payment and exit to GameCenterChannel; ad, query and lifecycle callbacks do nothing
 * here.
 */
public class SdkAdapter implements ChotInterface {
    private GameCenterChannel channel;

    @Override
    public void appInit(Application context) {

    }

    @Override
    public void activityInit(Activity context) {
        // channel is created only here, so mcpay and exit must not run before activityInit, or
        // they throw NullPointerException.
        channel = new GameCenterChannel(context);
    }

    @Override
    public void mcpay(int id, float price, String order, PayListener listener) {
        channel.pay(id, price, order, listener);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void more() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntentInvoked(Intent data) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void exit(ExitListener exitListener) {
        channel.exit(exitListener);
    }

    @Override
    public void ofet(final AdResultCallback callback) {

    }

    @Override
    public boolean isSpingReady() {
        // Always false, so callers never see an ad as ready from this adapter.
        return false;
    }

    @Override
    public void preloadSping() {

    }

    @Override
    public void fsSpingObj(final AdResultCallback callback) {

    }

    @Override
    public void tzy(final AdResultCallback callback) {

    }

    @Override
    public void hideHengfObg() {

    }

    @Override
    public void g(final AdResultCallback callback) {

    }

    public void nativeCpingObg(int wh, int who, int fs, final AdResultCallback callback) {

    }

    @Override
    public void hideNativeCpingObg() {

    }

    @Override
    public void doQuery(PayListener listener) {

    }

}
