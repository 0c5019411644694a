/*
 * Drives GameActivity through one session on Robolectric's main looper and prints the state a
 * player would see at each stage. It reads dialogLibaoShow before and after a touch on the
 * full-screen dialog. It then calls buy() and presses the positive button of the latest
 * AlertDialog, then calls quit() and waits for the activity to finish. Each step is followed by
 * idle(), so the dialogs and posted callbacks it caused have run before the next check.
 */
package com.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.branefen.McUIManager;
import com.pelvolor.ui.UiOverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Not a test: starts GameActivity under Robolectric and plays it as a player would (README). */
@RunWith(RobolectricTestRunner.class)
public class ChannelExampleHost {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println("privacy dialog open: " + McUIManager.getInstance().dialogLibaoShow);

        // the player taps the agree sprite (tongyi), at the centre of its place in the portrait layout
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Only an ACTION_DOWN is dispatched, at layout coordinates multiplied by
        // UiOverlayView.scalew and scaleh.
        content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                560 * UiOverlayView.scalew, 725 * UiOverlayView.scaleh, 0));
        idle();
        System.out.println("privacy dialog open: " + McUIManager.getInstance().dialogLibaoShow);

        game.buy();
        idle();
        AlertDialog payDialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("pay dialog: " + shadowOf(payDialog).getMessage());
        payDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        game.quit();
        // Polls for finishing up to 500 times with 10 ms sleeps, about 5 seconds in all, draining
        // the main looper each round.
        for (int i = 0; i < 500 && !game.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        System.out.println("activity finishing: " + game.isFinishing());
    }

    /**
     * Runs the tasks that are due on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
