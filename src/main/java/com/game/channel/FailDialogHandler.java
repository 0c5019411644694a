/*
 * Pairs a PayListener with a payment id, both fixed at construction.
 */
package com.game.channel;

import com.branefen.api.PayListener;

class FailDialogHandler {
	final PayListener listener;
	final int id;
	FailDialogHandler(PayListener l,int i){listener=l;id=i;}
}
