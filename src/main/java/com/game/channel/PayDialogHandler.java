/*
 * Shows, when run, a pay dialog for the channel's price and order, with confirm,
 * exit-and-check-later and cancel buttons.
 */
package com.game.channel;

import android.app.AlertDialog;

class PayDialogHandler implements Runnable {
	final GameCenterChannel channel;
	final int id;
	/**
	 * id is captured here, while price and order are read only when the dialog is built.
	 */
	PayDialogHandler(GameCenterChannel c){channel=c;id=c.id;}
	@Override
	public void run() {
		new AlertDialog.Builder(channel.context)
				.setTitle("支付")
				.setMessage("价格：" + channel.price + "元\n订单：" + channel.order)
				.setPositiveButton("确认支付", new OrderConfirmListener(this))
				.setNeutralButton("退出游戏，稍后查看", new ExitDelayClickListener(this))
				.setNegativeButton("取消", new FalseCallbackClickListener(this, channel.listener, id))
				.show();
	}
}
