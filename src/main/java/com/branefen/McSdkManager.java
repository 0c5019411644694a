/*
 * Lazily created singleton whose ysxy shows the text of the asset yszcres/ysxy.txt in an
 * AlertDialog.
 */
package com.branefen;

import android.app.AlertDialog;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class McSdkManager {
    private static McSdkManager instance;

    /**
     * Creates the instance on the first call; later calls return the same one.
     */
    public static McSdkManager getInstance() {
        if (instance == null) {
            instance = new McSdkManager();
        }
        return instance;
    }

    // 显示隐私政策
    public void ysxy(Context context) {
        String text;
        try (InputStream is = context.getAssets().open("yszcres/ysxy.txt")) {
            text = new String(is.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // If the asset cannot be opened or read, the exception's text becomes the message, so
            // the dialog still opens.
            text = e.toString();
        }
        new AlertDialog.Builder(context)
                .setTitle("隐私政策")
                .setMessage(text)
                .setPositiveButton("确定", null)
                .show();
    }
}
