package com.game.channel;

import android.app.Activity;

import com.nearme.game.sdk.common.util.AppUtil;

class GameExitTask implements Runnable {
	final ExitCallback exitCallback;
	GameExitTask(ExitCallback e){exitCallback=e;}
	@Override
	public void run() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (exitCallback.callback.exitListener != null) {
			exitCallback.callback.exitListener.onExit();
		}
		AppUtil.exitGameProcess((Activity)exitCallback.callback.channel.context);
	}
}
