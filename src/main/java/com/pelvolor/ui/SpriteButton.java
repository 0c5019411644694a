/*
 * Wraps one Sprite as a clickable overlay view. The constructors size the view, place the sprite
 * at a percentage of the design size, add it as an image button and route its clicks to a
 * Callback. The remaining methods pass movement, animation, image and position changes straight to
 * that sprite.
 */
package com.pelvolor.ui;

import android.content.Context;
import android.graphics.Bitmap;

public class SpriteButton extends UiOverlayView {
    Sprite sprite;
    boolean isVisiable;

    public SpriteButton(Context context) {
        super(context);
    }

    public SpriteButton(Context context, String bitmapPath, Callback cb, float x, float y, int w, int h) {
        super(context);
        setWH(w, h);
        // x and y are percentages of the design size, so x = 50 with designWidth 800 places the
        // sprite at 400.
        sprite = new Sprite(context, bitmapPath, designWidth * x / 100, designHeight * y / 100);
        addImageButton(sprite);
        // Each click on the sprite calls cb, which is not checked for null.
        sprite.setOnClickListen(new ClickListener() {
            @Override
            public void onclick() {
                cb.doCallBack();
            }
        });
    }

    public SpriteButton(Context context, Bitmap bitmapPath, Callback cb, float x, float y, int w, int h, boolean isscalwh) {
        super(context);
        setWH(w, h);
        sprite = new Sprite(context, bitmapPath, designWidth * x / 100, designHeight * y / 100,isscalwh);
        addImageButton(sprite);
        sprite.setOnClickListen(new ClickListener() {
            @Override
            public void onclick() {
                cb.doCallBack();
            }
        });
    }

    public void stopMoveAction() {
        sprite.stopMoveAciton();
    }

    public void resumeMoveAction() {
        sprite.resumeMoveAciton();
    }

    public void runActionMove(Vector2 p, int time, Callback cb) {
        sprite.actionMove(p, time, cb);
    }

    public void runAcitonAnimation(Bitmap[] bitarr, boolean repeat) {
        sprite.animationAction(bitarr, repeat);
    }

    public void changeImage(Bitmap bit) {
        sprite.changeImage(bit);
    }

    /**
     * Reflects only the last show or hide call and is false before either runs.
     */
    public boolean isVisiable() {
        return isVisiable;
    }

    public void hide() {
        this.isVisiable = false;
        sprite.setVisiable(false);
    }

    public void show() {
        this.isVisiable = true;
        sprite.setVisiable(true);
    }

    /**
     * Unlike the constructors, this takes an absolute coordinate rather than a percentage.
     */
    public void setPy(int y) {
        sprite.setY(y);
    }

    public void setPx(int x) {
        sprite.setX(x);
    }

    /**
     * Position comes from the sprite, not from this view.
     */
    @Override
    public float getX() {
        return sprite.x;
    }

    @Override
    public float getY() {
        return sprite.y;
    }


}
