package com.game.channel;

import com.nearme.game.sdk.callback.GameExitCallback;

class ExitCallback implements GameExitCallback{
	final PayCallback callback;
	ExitCallback(PayCallback c){callback=c;}
	@Override
	public void exitGame() {
		// 在新线程中执行退出逻辑
		new Thread(new GameExitTask(this)).start();
	}
	
}
