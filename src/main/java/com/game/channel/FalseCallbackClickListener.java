package com.game.channel;

import android.content.DialogInterface;

import com.branefen.api.PayListener;

class FalseCallbackClickListener implements DialogInterface.OnClickListener {
	final PayDialogHandler handler;
    private final PayListener listener;
    private final int id;
    FalseCallbackClickListener(PayDialogHandler h,PayListener listener, int id) {
    	handler=h;
        this.listener=listener;
        this.id=id;
    }
    @Override
    public void onClick(DialogInterface di, int i) {
        listener.onFalse(id);
    }
}
