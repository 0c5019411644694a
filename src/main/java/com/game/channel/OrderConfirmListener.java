package com.game.channel;

import android.content.DialogInterface;

import com.branefen.util.SPUtil;

class OrderConfirmListener implements DialogInterface.OnClickListener {
	final PayDialogHandler handler;
	OrderConfirmListener(PayDialogHandler h){handler=h;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SPUtil.putValue(handler.channel.context, "LDID", handler.id);
		SPUtil.putValue(handler.channel.context, "LDIDB", true);
		handler.channel.doOrder();
	}

}
