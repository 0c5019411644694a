/*
 * Shows a caller-supplied view as a non-cancelable, untitled dialog with a transparent background,
 * centered, with its layout width and height set to the default display's pixel size. The
 * constructor stores the view and its context, and onCreate configures the window before it sets
 * the view as content. When the dismiss callback runs, it logs a line and clears the
 * dialogLibaoShow flag on the McUIManager singleton.
 */
package com.pelvolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.branefen.McUIManager;

public class FullScreenDialog extends Dialog implements DialogInterface.OnDismissListener {
    View typeView;
    /**
     * Static, so it holds the context of the most recently constructed dialog and is shared by all
     * instances; onCreate reads it to reach the window service.
     */
    static Context context;

    public FullScreenDialog(View view) {
        super(view.getContext());
        context = view.getContext();
        typeView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 去掉Dialog默认的padding
        Window dialogWindow = getWindow();
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestFeature has to run before setContentView at the end of onCreate, or Android
        // throws.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        // 设置自定义背景
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // 设置显示位置(居中)
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;


        lp.x = 0;
        lp.y = 0;
        lp.height = screenHeight;
        lp.width = screenWidth;
        setCancelable(false);
        setContentView(typeView);
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        System.out.println("libao show\ufffd\ufffd\ufffd\ufffd");
        McUIManager.getInstance().dialogLibaoShow = false;
    }


}
