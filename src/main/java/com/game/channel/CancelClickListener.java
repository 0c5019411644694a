package com.game.channel;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final FailDialogHandler handler;
	CancelClickListener(FailDialogHandler h){handler=h;}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		handler.listener.onCancel(handler.id);
	}
	
}
