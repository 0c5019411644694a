package com.game.channel;

public interface ConfirmCallback {
    public void doCallBack();
}
