package com.game.channel;

class ExitProcessTask implements Runnable{
	final ExitDelayClickListener listener;
	ExitProcessTask(ExitDelayClickListener l){listener=l;}
	@Override
	public void run() {
		System.exit(0);
	}

}
