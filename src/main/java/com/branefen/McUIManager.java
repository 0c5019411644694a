/*
 * Singleton that shows one view at a time in a FullScreenDialog and exposes dialogLibaoShow so
 * callers can check whether it is open.
 */
package com.branefen;

import android.view.View;

import com.pelvolor.ui.FullScreenDialog;

public class McUIManager {
    private static McUIManager instance;
    public boolean dialogLibaoShow;
    private FullScreenDialog dialog;

    public static McUIManager getInstance() {
        if (instance == null) {
            instance = new McUIManager();
        }
        return instance;
    }

    // 全屏显示一个视图，关闭时由 FullScreenDialog 清除 dialogLibaoShow
    public void showDialogView(View view) {
        // The field keeps only the newest dialog, which Closedialogview dismisses.
        dialog = new FullScreenDialog(view);
        dialog.setOnDismissListener(dialog);
        dialog.show();
        dialogLibaoShow = true;
    }

    public void Closedialogview() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
