package com.game.channel;

class ExitAppTask implements Runnable{
	final FailClickListener listener;
	ExitAppTask(FailClickListener l){listener=l;}
	@Override
	public void run() {
		System.exit(0);
	}

}
