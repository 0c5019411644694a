package com.pelvolor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.branefen.McUIManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiOverlayViewTest {
    private Activity activity;
    private UiOverlayView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new UiOverlayView(activity);
        // Sets the design size. Later taps on design points multiply by scalew and scaleh.
        UiOverlayView.setWH(800, 480);
    }

    private static void tap(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private Sprite sprite(float x, float y) {
        return new Sprite(activity, Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), x, y);
    }

    @Test
    public void tapReachesOnlyTheVisibleSpriteUnderIt() {
        Sprite sprite = sprite(100, 100);
        int[] clicks = {0};
        List<String> points = new ArrayList<>();
        sprite.setOnClickListen(() -> clicks[0]++);
        sprite.setOnPointClickListener((x, y) -> points.add(x + "," + y));
        view.addImageButton(sprite);
        // btrect is already in screen pixels, so its centre is tapped without scaling.
        float x = sprite.btrect.centerX(), y = sprite.btrect.centerY();

        tap(view, x, y);
        assertEquals(1, clicks[0]);
        assertEquals(List.of((int) x + "," + (int) y), points);

        // A tap just right of the rect reaches no sprite.
        tap(view, sprite.btrect.right + 5, y);
        // A hidden sprite takes no taps.
        sprite.setVisiable(false);
        tap(view, x, y);
        assertEquals(1, clicks[0]);
        assertEquals(1, points.size());

        sprite.setVisiable(true);
        sprite.setPosition(new Vector2(400, 300));
        // The +1 puts the tap inside the rect rather than on its corner.
        tap(view, 400 * UiOverlayView.scalew + 1, 300 * UiOverlayView.scaleh + 1);
        assertEquals(2, clicks[0]);
    }

    @Test
    public void layoutFileBuildsTaggedSprites() {
        view.addUIXML("ui/layout.json");
        Sprite start = view.getImageButtonByTag(7);
        Sprite logo = view.getImageButtonByTag(3);
        // the file's x, y is a centre measured from the bottom of the design size
        assertArrayEquals(new float[]{305, 205, 92, 67}, new float[]{start.x, start.y, logo.x, logo.y}, 0);
        assertNull(view.getImageButtonByTag(9)); // its image is missing

        int[] clicks = {0};
        start.setOnClickListen(() -> clicks[0]++);
        // This is the centre of the 800 × 480 design size, where the start sprite stands.
        float x = 400 * UiOverlayView.scalew, y = 240 * UiOverlayView.scaleh;
        tap(view, x, y);
        assertEquals(1, clicks[0]);

        view.removeFromUi(start);
        assertNull(view.getImageButtonByTag(7));
        tap(view, x, y);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void spriteButtonStandsAtPercentOfTheDesignSizeAndHides() {
        int[] calls = {0};
        // 50 % of 1000 gives x 500, and 25 % of 400 gives y 100.
        SpriteButton button = new SpriteButton(activity, "yszcres/por/bt.png", () -> calls[0]++, 50, 25, 1000, 400);
        assertEquals(500, button.getX(), 0);
        assertEquals(100, button.getY(), 0);
        float x = 500 * UiOverlayView.scalew + 1, y = 100 * UiOverlayView.scaleh + 1;

        tap(button, x, y);
        button.hide();
        tap(button, x, y);
        assertEquals(1, calls[0]);
        button.show();
        tap(button, x, y);
        assertEquals(2, calls[0]);
    }

    @Test
    public void drawsVisibleSpritesAndTextTurningTheSpritesSetToTurn() {
        Sprite still = sprite(100, 100);
        Sprite hidden = sprite(200, 100);
        Sprite turning = sprite(300, 200);
        hidden.setVisiable(false);
        // Two draws leave angle at 6. Only this sprite is drawn through a matrix, and the hidden
        // one is not drawn at all.
        turning.setXZ();
        view.addImageButton(still);
        view.addImageButton(hidden);
        view.addImageButton(turning);
        view.addTextItemStr(new TextItem(activity, 20, "score", 10, 10));

        RecordingCanvas canvas = new RecordingCanvas();
        view.onDraw(canvas);
        view.onDraw(canvas);
        assertEquals(List.of(still.bitmap, turning.bitmap, still.bitmap, turning.bitmap), canvas.bitmaps);
        assertEquals(List.of("score", "score"), canvas.texts);
        assertEquals(6, turning.angle);
        // each turn keeps the sprite's centre where it stands
        int w = turning.bitmap.getWidth(), h = turning.bitmap.getHeight();
        float[] centre = {w / 2, h / 2};
        canvas.matrices.get(1).mapPoints(centre);
        // The rect edges are truncated to int before the half size is added.
        assertArrayEquals(new float[]{(int) turning.btrect.left + w / 2, (int) turning.btrect.top + h / 2}, centre, 0.1f);

        turning.stapXZ();
        view.onDraw(canvas);
        // After stapXZ the sprite is drawn without a matrix, so the count stays at 2.
        assertEquals(2, canvas.matrices.size());
    }

    @Test
    public void actionsMoveTheSpriteAndStepThroughFrames() {
        Sprite moving = sprite(0, 0);
        view.addImageButton(moving);
        int[] arrived = {0};
        // With duration 1, the move is still under way after 49 draws and done by draw 59.
        moving.actionMove(new Vector2(100, 50), 1, () -> arrived[0]++);
        RecordingCanvas canvas = new RecordingCanvas();
        for (int i = 0; i < 49; i++) {
            view.onDraw(canvas);
        }
        assertEquals(0, arrived[0]);
        for (int i = 0; i < 10; i++) {
            view.onDraw(canvas);
        }
        assertEquals(1, arrived[0]);
        assertArrayEquals(new float[]{100, 50}, new float[]{moving.x, moving.y}, 0.01f);
        // A second move starting from (100, 50) also arrives within 60 draws.
        moving.actionMove(new Vector2(100, 0), 1, () -> arrived[0]++);
        for (int i = 0; i < 60; i++) {
            view.onDraw(canvas);
        }
        assertEquals(2, arrived[0]);

        Sprite animated = sprite(0, 300);
        view.addImageButton(animated);
        Bitmap[] frames = {Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)};
        // One frame per draw. With false, the third frame stays after the last one.
        animated.animationAction(frames, false);
        List<Integer> widths = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            view.onDraw(canvas);
            widths.add(animated.bitmap.getWidth());
        }
        // Frames are scaled by UiOverlayView.scale, so with scale 1.5 a 30 px frame is 45 px wide.
        int scaled = Math.round(30 * UiOverlayView.scale);
        assertEquals(List.of(scaled, 2 * scaled, 3 * scaled, 3 * scaled, 3 * scaled), widths);
    }

    @Test
    public void fullScreenDialogShowsTheViewAndClearsTheFlagOnDismiss() {
        McUIManager.getInstance().showDialogView(view);
        // The dialog is shown and closed through posted work, so the looper must run first.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(McUIManager.getInstance().dialogLibaoShow);
        assertTrue(view.isAttachedToWindow());
        McUIManager.getInstance().Closedialogview();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(McUIManager.getInstance().dialogLibaoShow);
        assertFalse(view.isAttachedToWindow());
    }
}
