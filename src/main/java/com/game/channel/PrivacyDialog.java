package com.game.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.branefen.McSdkManager;
import com.branefen.McUIManager;
import com.pelvolor.ui.Callback;
import com.pelvolor.ui.ClickListener;
import com.pelvolor.ui.Sprite;
import com.pelvolor.ui.UiOverlayView;

public class PrivacyDialog extends UiOverlayView {

	Bitmap bar1,bar2;
	Context activityContext;
	/**
	 * context must be an Activity, because the quit button casts it to Activity to finish it.
	 */
	public PrivacyDialog(Context context, final Callback cb) {
		super(context);
		activityContext=context;

		Sprite quit, bt, tongyi, juejue;

		// Portrait uses a 720x1080 layout and landscape uses 1280x720; positions are offsets from
		// that centre.
		if (screenHeight > screenWidth) {

			int w = 720, h = 1080;

			setWH(w, h);

			// In portrait, the background lands at 360-316 = 44 across and 540-259 = 281 down.
			Sprite di = new Sprite(context, "yszcres/por/bg.png", w / 2 - 316,
					h / 2 - 259);
			addImageButton(di);

			quit = new Sprite(context, "yszcres/por/tuichu.png", w / 2 + 400,
					h / 2 - 210);

			bt = new Sprite(context, "yszcres/por/bt.png", w / 2 - 108, h / 2
					- 13 + 60);
			addImageButton(bt);

			tongyi = new Sprite(context, "yszcres/por/tongyi.png",
					w / 2 + 200 - 95, h / 2 + 150);
			addImageButton(tongyi);

			juejue = new Sprite(context, "yszcres/por/juejue.png", w / 2 - 200
					- 95, h / 2 + 150);
			addImageButton(juejue);
		} else {

			int w = 1280, h = 720;

			setWH(w, h);

			Sprite di = new Sprite(context, "yszcres/lan/bg.png", w / 2 - 455,
					h / 2 - 219);
			addImageButton(di);

			quit = new Sprite(context, "yszcres/lan/tuichu.png", w / 2 + 400,
					h / 2 - 210);

			bt = new Sprite(context, "yszcres/lan/bt.png", w / 2 - 108, h / 2
					- 13 + 30);
			addImageButton(bt);

			// In landscape, agree sits at 640+145 = 785 across and reject at 640-335 = 305, the
			// same distance either side of centre.
			tongyi = new Sprite(context, "yszcres/lan/tongyi.png",
					w / 2 + 240 - 95, h / 2 + 100);
			addImageButton(tongyi);

			juejue = new Sprite(context, "yszcres/lan/juejue.png", w / 2 - 240
					- 95, h / 2 + 100);
			addImageButton(juejue);
		}

		quit.setOnClickListen(new ClickListener() {

			@Override
			public void onclick() {
				McUIManager.getInstance().Closedialogview();
				((Activity)activityContext).finish();
			}
		});

		bt.setOnClickListen(new ClickListener() {

			@Override
			public void onclick() {
				McSdkManager.getInstance().ysxy(activityContext);
			}
		});

		tongyi.setOnClickListen(new ClickListener() {

			@Override
			public void onclick() {
				// The dialog is closed before the callback runs, so the callback starts with no
				// dialog open.
				McUIManager.getInstance().Closedialogview();
				cb.doCallBack();
			}
		});

		juejue.setOnClickListen(new ClickListener() {

			@Override
			public void onclick() {
				// Rejecting only shows a toast and leaves the dialog open.
				Toast.makeText(activityContext, "\ufffd\ufffd\ufffd\ufffd\u04aa\ufffd\u0136\ufffd\ufffd\ufffd\u036c\ufffd\ufffd\ufffd\u017f\ufffd\ufffd\ufffd\u02b9\ufffd\u00f1\ufffd\u04e6\ufffd\ufffd",
						Toast.LENGTH_LONG).show();
			}
		});
	}

}
