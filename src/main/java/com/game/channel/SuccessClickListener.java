package com.game.channel;

import android.content.DialogInterface;

class SuccessClickListener implements DialogInterface.OnClickListener {
	final FailDialogHandler handler;
	SuccessClickListener(FailDialogHandler h){handler=h;}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		handler.listener.onSuccess(handler.id);
	}
	
}
