package com.game.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.branefen.McUIManager;
import com.branefen.api.PayListener;
import com.branefen.bridge.chot.SdkAdapter;
import com.nearme.game.sdk.GameCenter;
import com.pelvolor.ui.UiOverlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameCenterChannelTest {
    private final SdkAdapter sdk = new SdkAdapter();
    private final List<String> answers = new ArrayList<>();
    private final PayListener payListener = new PayListener() {
        public void onSuccess(int id) { answers.add("success " + id); }
        public void onFalse(int id) { answers.add("false " + id); }
        public void onCancel(int id) { answers.add("cancel " + id); }
    };
    private Activity activity;

    @Before
    public void start() {
        // activityInit shows the privacy dialog, so every test starts with dialogLibaoShow true
        // and that dialog open.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.activityInit(activity);
    }

    /** Taps the privacy dialog at a point of its design size. */
    private void tap(float x, float y) {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Coordinates are in design units. They are scaled to pixels here, so with scalew 1.5, x
        // 560 lands at 840.
        content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                x * UiOverlayView.scalew, y * UiOverlayView.scaleh, 0));
        idle();
    }

    private void agree() {
        // This is the agree point of the portrait layout. Landscape uses 880, 495.
        tap(560, 725);
    }

    private static void idle() {
        // Runs everything posted to the main looper, so dismissals and callbacks are done before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private AlertDialog payDialog() {
        sdk.mcpay(7, 6.0f, "order-7", payListener);
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void agreeClosesTheDialogAndLogsIn() {
        assertTrue(McUIManager.getInstance().dialogLibaoShow);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        agree();
        assertFalse(McUIManager.getInstance().dialogLibaoShow);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("login success: signed in"), logs("oppoprint"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeLayoutAgreesAtItsOwnPlace() {
        // The portrait agree point does nothing in landscape, so the dialog stays up.
        tap(560, 725);
        assertTrue(McUIManager.getInstance().dialogLibaoShow);
        tap(880, 495);
        assertFalse(McUIManager.getInstance().dialogLibaoShow);
        assertEquals(List.of("login success: signed in"), logs("oppoprint"));
    }

    @Test
    public void failedLoginLogsInAgain() {
        // Only the first login fails. The adapter logs in again, so both outcomes are logged in
        // order.
        GameCenter.failNextLogin();
        agree();
        assertEquals(List.of("login failed: sign-in failed -1", "login success: signed in"), logs("oppoprint"));
    }

    @Test
    public void policySpriteShowsThePolicyText() {
        tap(360, 600);
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(policy.isShowing());
        assertTrue(shadowOf(policy).getMessage().toString().contains("我们重视您的个人信息和隐私保护"));
        assertTrue(McUIManager.getInstance().dialogLibaoShow);
    }

    @Test
    public void refuseShowsItsToastAndKeepsTheDialog() {
        tap(160, 725);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertTrue(McUIManager.getInstance().dialogLibaoShow);
        assertTrue(logs("oppoprint").isEmpty());
    }

    @Test
    public void confirmReportsWhatBillingAnswers() {
        agree();
        AlertDialog dialog = payDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains("6.0") && message.contains("order-7"));
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // Confirming stores the pay id under LDID and sets LDIDB, even though this payment fails.
        assertEquals(7, preferences().getInt("LDID", 0));
        assertTrue(preferences().getBoolean("LDIDB", false));
        assertTrue(logs("GameCenterStandIn").contains("pay order order-7, 600 fen: -1"));

        GameCenter.answerNextPayWith(GameCenter.PAID);
        click(payDialog(), AlertDialog.BUTTON_POSITIVE);
        GameCenter.answerNextPayWith(GameCenter.CANCELLED);
        click(payDialog(), AlertDialog.BUTTON_POSITIVE);
        // The answers are, in order, the default -1 (false), PAID (success) and CANCELLED
        // (cancel).
        assertEquals(List.of("false 7", "success 7", "cancel 7"), answers);
    }

    @Test
    public void cancelReportsFalseWithoutPaying() {
        agree();
        click(payDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("false 7"), answers);
        assertTrue(logs("GameCenterStandIn").stream().noneMatch(m -> m.startsWith("pay order")));
        // Cancelling pays nothing and stores nothing.
        assertFalse(preferences().contains("LDID"));
    }

    @Test
    public void exitAndCheckStoresTheOrderAndSchedulesTheExit() {
        agree();
        AlertDialog dialog = payDialog();
        long clicked = SystemClock.uptimeMillis();
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(7, preferences().getInt("LDID", 0));
        assertTrue(preferences().getBoolean("LDIDB", false));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("3秒后"));
        assertTrue(answers.isEmpty());
        long exitAt = -1;
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // Walks the main queue's message list by reflection to find when the exit task is due. The
        // window of 3000 to 3100 ms allows for time spent in the click.
        for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() instanceof ExitProcessTask) {
                exitAt = m.getWhen() - clicked;
            }
        }
        assertTrue("posted for " + exitAt, exitAt >= 3000 && exitAt < 3100);
    }

    @Test
    public void exitTellsTheGameAndFinishesTheActivity() throws Exception {
        CountDownLatch exited = new CountDownLatch(1);
        // The listener may run after exit returns, so the test waits for it for up to 5 s.
        sdk.exit(exited::countDown);
        assertTrue(exited.await(5, TimeUnit.SECONDS));
        // Polls at most 500 × 10 ms = 5 s, running looper work each time, until the activity is
        // finishing.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(activity.isFinishing());
    }
}
