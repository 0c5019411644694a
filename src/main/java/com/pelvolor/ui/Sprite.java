/*
 * Represents a bitmap drawn at an (x, y) position, with a hit rectangle, straight-line movement,
 * frame animation and click callbacks. Constructors load or take a bitmap, scale it by the static
 * factors of UiOverlayView, and then compute btrect. Movement and animation advance only when an
 * outside loop calls updateMoveAction and updateAnimation once per tick; actionMove and
 * animationAction only set up the state those calls consume. Every position setter and changeImage
 * recompute btrect, so hit testing follows the sprite.
 */
package com.pelvolor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

public class Sprite implements SpriteNode {
    public  Bitmap bitmap;
    public int alpha = 255;
    boolean visiable = true;
    public float x;
    public float y;
    public int aTime;
    public Context context;
    boolean moveAction = false;
    boolean runAnimation;
    Bitmap[] bitAnimationArr;
    int bitAnimationArrIndex;
    boolean canMoveAction;
    public int angle;
    boolean canRepeat;
    float min;
    public Vector2 moveP;
    public Vector2 dirp;
    float screenWidth;
    float screenHeight;
    /**
     * Copied from UiOverlayView.scale at construction; changeImage uses it to scale replacement
     * bitmaps uniformly.
     */
    float scale;

    /**
     * Loads bp from assets, then scales width and height separately by UiOverlayView.scalew and
     * scaleh.
     */
    public Sprite(Context context, String bp, float x, float y) {
        this.context = context;
        screenWidth = UiOverlayView.screenWidth;
        screenHeight = UiOverlayView.screenHeight;
        this.x = x;
        this.y = y;
        scale = UiOverlayView.scale;
        bitmap = BitmapUtils.getImageFromAssetsFile(context, bp);
        float scalew = UiOverlayView.scalew;
        float scaleh = UiOverlayView.scaleh;
        bitmap = BitmapUtils.imgMatixBili(bitmap, scalew, scaleh);
        flushRect();

    }

    public Sprite(Context context, Bitmap bp, float x, float y) {
        this.context = context;
        bitmap = bp;
        this.x = x;
        this.y = y;
        screenWidth = UiOverlayView.screenWidth;
        screenHeight = UiOverlayView.screenHeight;
        scale = UiOverlayView.scale;
        float scalew = UiOverlayView.scalew;
        float scaleh = UiOverlayView.scaleh;
        bitmap = BitmapUtils.imgMatixBili(bitmap, scalew, scaleh);
        flushRect();
    }

    /**
     * With isScalWH false the bitmap is scaled by UiOverlayView.scale on both axes; with true it
     * uses the separate width and height factors, like the other constructors.
     */
    public Sprite(Context context, Bitmap bp, float x, float y, boolean isScalWH) {
        this.context = context;
        bitmap = bp;
        this.x = x;
        this.y = y;
        screenWidth = UiOverlayView.screenWidth;
        screenHeight = UiOverlayView.screenHeight;
        scale = UiOverlayView.scale;
        float scalew = scale;
        float scaleh = scale;
        if (isScalWH) {
            scalew = UiOverlayView.scalew;
            scaleh = UiOverlayView.scaleh;
        }
        bitmap = BitmapUtils.imgMatixBili(bitmap, scalew, scaleh);
        flushRect();
    }

    /**
     * Stretches the bitmap to the screen size captured at construction; btrect keeps its previous
     * size until flushRect runs again.
     */
    public void setFullScreen() {
        bitmap = BitmapUtils.imgMatix(bitmap, screenWidth, screenHeight);

    }

    @Override
    public void addTo(View v) {

    }


    /**
     * Splits the move toward p into time * 50 equal steps, one per updateMoveAction call. Example:
     * going from x = 0 to p.x = 100 with time 2 gives a step of 100 / 100 = 1 pixel per call, so
     * about 100 calls reach the target. cb is stored and run once on arrival.
     */
    public void actionMove(Vector2 p, int time, Callback cb) {
        this.moveCallback = cb;
        this.moveAction = true;
        canMoveAction = true;
        this.aTime = time;
        dirp = p;
        float disx = (p.x - x) / (time * 50);
        float disy = (p.y - y) / (time * 50);
        System.out.println("disx,disy:" + disx + "+" + disy);
        moveP = new Vector2(disx, disy);
    }

    public void stopMoveAciton() {
        canMoveAction = false;
    }

    public void resumeMoveAciton() {
        canMoveAction = true;
    }

    public void updateMoveAction() {
        if (canMoveAction) {
            if (moveAction) {
                x = x + moveP.x;
                y = y + moveP.y;
                flushRect();
                // Because && binds tighter than ||, each axis counts as arrived when it equals the
                // target or lies strictly within one step of it; with target 100 and step 1, any x
                // in (99, 101) passes. An axis with a zero step passes only on exact equality.
                if ((x == dirp.x || x > dirp.x - Math.abs(moveP.x) && x < dirp.x + Math.abs(moveP.x)) && (y == dirp.y || y > dirp.y - Math.abs(moveP.y) && y < dirp.y + Math.abs(moveP.y))) {
                    this.moveAction = false;
                    // moveAction is cleared before the callback, so a callback that starts a new
                    // actionMove keeps its new state.
                    moveCallback.doCallBack();
                }
            }
        }
    }


    /**
     * Restarts from the first frame; it also sets canMoveAction, which re-enables a move paused by
     * stopMoveAciton.
     */
    public void animationAction(Bitmap[] bitarr, boolean repeat) {
        canMoveAction = true;
        runAnimation = true;
        bitAnimationArr = bitarr;
        canRepeat = repeat;
        bitAnimationArrIndex = 0;
    }

    /**
     * Each call shows one frame, rescaled through changeImage. The call after the last frame shows
     * nothing new: it rewinds the index and, without repeat, stops. With three frames, calls one
     * to three show frames and call four rewinds.
     */
    public void updateAnimation() {
        if (runAnimation) {
            if (bitAnimationArrIndex < bitAnimationArr.length) {
                changeImage(bitAnimationArr[bitAnimationArrIndex]);
                bitAnimationArrIndex++;
            } else {
                bitAnimationArrIndex = 0;
                if (!canRepeat) {
                    runAnimation = false;
                }
            }
        }
    }

    public void setPosition(Vector2 p) {
        this.x = p.x;
        this.y = p.y;
        flushRect();
    }

    public Vector2 getPosition() {
        return new Vector2(x, y);
    }

    @Override
    public void setX(int x) {
        this.x = x;
        flushRect();
    }

    public RectF btrect;

    /**
     * Left and top are x and y multiplied by the width and height factors, while right and bottom
     * add the bitmap's current pixel size, so this has to run after a bitmap change for hit tests
     * to match the drawn size.
     */
    public void flushRect() {
        btrect = new RectF(x * UiOverlayView.scalew, y * UiOverlayView.scaleh, x * UiOverlayView.scalew + bitmap.getWidth(), y * UiOverlayView.scaleh + bitmap.getHeight());
    }

    @Override
    public void setY(int y) {
        this.y = y;
        flushRect();
    }

    @Override
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        flushRect();
    }

    public ClickListener clickListener;
    public PointClickListener pointClickListener;
    public Callback moveCallback;


    //用户调度的代码
    public void onClick() {
        if (clickListener != null) {
            clickListener.onclick();
        }
    }

    //用户调度的代码
    public void onPointClick(int x, int y) {
        if (pointClickListener != null) {
            pointClickListener.onClick(x, y);
        }
    }

    /**
     * Rescales the current bitmap only; btrect keeps the old size until flushRect or a position
     * setter runs.
     */
    public void setScalse(float scale) {
        bitmap = BitmapUtils.imgMatixBili(bitmap, scale, scale);
    }

    public void setScalse(float scalew, float scaleh) {
        bitmap = BitmapUtils.imgMatixBili(bitmap, scalew, scaleh);
    }

    /**
     * Scales the new bitmap uniformly by scale rather than by the separate width and height
     * factors, then refreshes btrect.
     */
    public void changeImage(Bitmap bp) {
        this.bitmap = bp;
        bitmap = BitmapUtils.imgMatixBili(bitmap, scale);
        flushRect();
    }

    public void changeImage(String bp) {
        Bitmap bm = BitmapUtils.getImageFromAssetsFile(context, bp);
        this.bitmap = BitmapUtils.imgMatixBili(bm, scale);
        flushRect();
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    boolean rotating;

    public void setXZ() {
        this.rotating = true;
    }

    public void stapXZ() {
        this.rotating = false;

    }


    @Override
    public void setOnClickListen(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnPointClickListener(PointClickListener pointClickListener) {
        this.pointClickListener = pointClickListener;
    }

    public boolean isVisiable() {
        return visiable;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }
}
