/*
 * Wraps GameCenter login, payment and exit for one Activity, kept as context and cast back to
 * Activity where needed. Construction shows a privacy dialog whose callback starts login. pay()
 * stores id, price, order and listener in fields and posts a PayDialogHandler to the UI thread.
 * doOrder() and exit() read whatever those fields hold at that moment, so before any pay() they
 * are 0 and null.
 */
package com.game.channel;

import android.app.Activity;
import android.content.Context;

import com.branefen.McUIManager;
import com.branefen.api.ExitListener;
import com.branefen.api.PayListener;
import com.nearme.game.sdk.GameCenter;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.pelvolor.ui.Callback;

public class GameCenterChannel {
	final Context context;
	// 正在支付的订单
	int id;
	float price;
	String order;
	PayListener listener;

	public GameCenterChannel(Activity activity) {
		context = activity;
		McUIManager.getInstance().showDialogView(new PrivacyDialog(activity, new Callback() {
			@Override
			public void doCallBack() {
				login();
			}
		}));
	}

	void login() {
		GameCenter.login(context, new LoginHandler(this));
	}

	void loginAgain() {
		login();
	}

	public void pay(int id, float price, String order, PayListener listener) {
		this.id = id;
		this.price = price;
		this.order = order;
		this.listener = listener;
		((Activity) context).runOnUiThread(new PayDialogHandler(this));
	}

	/**
	 * Price in yuan becomes cents by rounding, so 6.0f gives 600.
	 */
	void doOrder() {
		// 金额单位为分
		PayInfo payInfo = new PayInfo(order, Math.round(price * 100));
		GameCenter.pay(context, payInfo, new PayCallback(this, listener, id));
	}

	public void exit(ExitListener exitListener) {
		PayCallback callback = new PayCallback(this, listener, id);
		callback.exitListener = exitListener;
		GameCenter.exit((Activity) context, new ExitCallback(callback));
	}
}
