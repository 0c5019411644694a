/*
 * Holds a text string with its position, font size and color, scaled from design values by
 * UiOverlayView's static factors.
 */
package com.pelvolor.ui;

import android.content.Context;
import android.graphics.Color;

public class TextItem {
    String str;
    int x;
    int y;
    int size;
    int color;
    Context context;

    public TextItem(Context context, int size, String str, int x, int y) {
        // Color defaults to black until setColor is called.
        this.color = Color.BLACK;
        this.context = context;
        this.x = x;
        this.y = y;
        // Size uses the uniform scale, while x and y use separate width and height factors; x =
        // 100 with scalew 1.5 becomes 150, truncated by the int cast.
        float scale = UiOverlayView.scale;
        this.x = (int) (x * UiOverlayView.scalew);
        this.y = (int) (y * UiOverlayView.scaleh);

        this.size = (int) (size * scale);
        System.out.println("size:" + this.size);
        this.str = str;
    }

    /**
     * Expects an Android packed ARGB int such as Color.RED.
     */
    public void setColor(int color) {
        this.color = color;
    }

}
