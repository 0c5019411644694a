package com.game.channel;

import com.branefen.api.ExitListener;
import com.branefen.api.PayListener;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

/**
 * Passes the purchase id back with each result so the listener can tell which item finished.
 */
class PayCallback implements SinglePayCallback{
	final GameCenterChannel channel;
    final PayListener listener;
    final int id;
    ExitListener exitListener;
	PayCallback(GameCenterChannel c,PayListener l,int i){channel=c;listener=l;id=i;}
	@Override
	public void onCallCarrierPay(PayInfo arg0, boolean arg1) {
		
	}
	@Override
	public void onFailure(String s, int resultCode) {// 支付失败
        // Every failure code except 1004 is reported as a failure, not a cancel.
        if (1004!=resultCode){// 1004 为取消
        	listener.onFalse(id);
        }else{
        	listener.onCancel(id);
        }
	}

	@Override
	public void onSuccess(String arg0) {// 支付成功
		listener.onSuccess(id);
	}
	
}
