/*
 * Logs GameCenter login results with the channel's context; on failure it posts a ReLoginTask to
 * the main looper, so the retry runs after this callback returns.
 */
package com.game.channel;

import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.LoginCallback;
import com.pelvolor.ui.LogUtil;

class LoginHandler implements LoginCallback {
	final GameCenterChannel channel;
	LoginHandler(GameCenterChannel c){channel=c;}
	@Override
	public void onSuccess(String msg) {
		LogUtil.log(channel.context, "login success: " + msg);
	}
	@Override
	public void onFailure(String msg, int code) {
		LogUtil.log(channel.context, "login failed: " + msg + " " + code);
		new Handler(Looper.getMainLooper()).post(new ReLoginTask(this));
	}
}
