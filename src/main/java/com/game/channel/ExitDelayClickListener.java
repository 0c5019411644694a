package com.game.channel;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.branefen.util.SPUtil;

class ExitDelayClickListener implements DialogInterface.OnClickListener {
	final PayDialogHandler handler;
	ExitDelayClickListener(PayDialogHandler h){handler=h;}
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		SPUtil.putValue(handler.channel.context, "LDID", handler.id);
		SPUtil.putValue(handler.channel.context, "LDIDB", true);
		Toast.makeText(handler.channel.context, "3秒后游戏即将崩溃退出，请再次进入游戏，看看道具是否到账", Toast.LENGTH_LONG).show();
		new Handler().postDelayed(new ExitProcessTask(this), 3000);
	}
}
