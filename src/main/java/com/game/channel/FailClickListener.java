package com.game.channel;

import android.content.DialogInterface;

class FailClickListener implements DialogInterface.OnClickListener {
	final FailDialogHandler handler;
	FailClickListener(FailDialogHandler h){handler=h;}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		handler.listener.onFalse(handler.id);
	}

}
