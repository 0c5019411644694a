package com.game.channel;

class ReLoginTask implements Runnable{
	final LoginHandler handler;
	ReLoginTask(LoginHandler l){handler=l;}
	@Override
	public void run() {
		handler.channel.loginAgain();
	}

}
