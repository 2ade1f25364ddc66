/*
 * Robolectric tests that build UnityGameMainActivity against the stub server from WithStubServer
 * and check the game screen. The game view stays beneath the logo page until login hides it, and a
 * failed login offers help and retry. The back key asks before ending the process, and the float
 * menu is attached once, collapses after about 30 s and docks on the side it was dragged to. Waits
 * go through Loopback.await with a 20 s limit, while timers are driven by moving the main looper's
 * clock with idle.
 */
package com.game.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.core.R;
import com.obvavo.floatView.FloatMenuView;
import com.obvavo.vivoAdapter.usercenter.VivoUserCenter;
import com.vivo.unionsdk.open.VivoUnionSDK;
import floatmenu.FloatMenuController;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import app.report.TaskDispatcher;
import server.Loopback;
import server.WithStubServer;

/** The game screen: the game view under the logo page, login, the exit flow and the float menu. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest extends WithStubServer {
    @After
    public void loginWorksAgain() {
        // Runs even when a test fails midway, so a test that switched failures on cannot make
        // every later login in the same process fail.
        VivoUnionSDK.setLoginFails(false);
    }

    @Test
    public void loginHidesTheLogoOverTheGameView() throws Exception {
        UnityGameMainActivity game = Robolectric.buildActivity(UnityGameMainActivity.class).setup().get();
        ViewGroup root = game.findViewById(R.id.obvavo_game_root);
        // Child 0 draws first, so the game view is the bottom layer; hasText looks for the label
        // anywhere in its subtree.
        assertTrue("game view at the bottom", hasText(root.getChildAt(0), "Unity game"));
        assertSame("logo page over it", game.obvavoLogoPage, root.getChildAt(root.getChildCount() - 1));
        assertEquals(View.VISIBLE, game.obvavoLogoPage.getVisibility());
        assertNotNull("company logo", ((ImageView) game.findViewById(R.id.obvavo_logo_company)).getDrawable());

        // The logo going away is the sign that login finished, so the account is read only after
        // it.
        Loopback.await("logo hidden", () -> game.obvavoLogoPage.getVisibility() == View.GONE, 20000);
        Object account = VivoUserCenter.getUserNameSafety((VivoUserCenter) TaskDispatcher.instance.target).value;
        assertTrue("logged in: " + account, String.valueOf(account).startsWith("vivo_"));
    }

    @Test
    public void failedLoginShowsRetryAndRetryLogsIn() throws Exception {
        // Set before the activity is built so the very first login attempt fails.
        VivoUnionSDK.setLoginFails(true);
        UnityGameMainActivity game = Robolectric.buildActivity(UnityGameMainActivity.class).setup().get();
        // The retry view is checked as well, so some other dialog shown first does not end the
        // wait.
        Loopback.await("login-failed dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.obvavo_login_retry) != null, 20000);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        // Help only shows a toast: the dialog stays open and the logo stays up, as no login has
        // run.
        failed.findViewById(R.id.obvavo_login_help).performClick();
        assertNotNull("help shown", ShadowToast.getLatestToast());
        assertTrue(failed.isShowing());
        assertEquals(View.VISIBLE, game.obvavoLogoPage.getVisibility());

        VivoUnionSDK.setLoginFails(false);
        failed.findViewById(R.id.obvavo_login_retry).performClick();
        assertFalse(failed.isShowing());
        Loopback.await("logo hidden after retry", () -> game.obvavoLogoPage.getVisibility() == View.GONE, 20000);
    }

    @Test
    public void backAsksToExitCancelStaysConfirmEnds() throws Exception {
        UnityGameMainActivity game = Robolectric.buildActivity(UnityGameMainActivity.class).setup().get();
        Loopback.await("logo hidden", () -> game.obvavoLogoPage.getVisibility() == View.GONE, 20000);

        AlertDialog exit = pressBack(game);
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // One second of looper time lets posted dismiss or finish work run before the state is
        // checked.
        idle(Duration.ofSeconds(1));
        assertFalse(exit.isShowing() || game.isFinishing());

        // A second back press brings a new dialog; pressBack waits for it to differ from the
        // cancelled one.
        pressBack(game).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void floatMenuIsAttachedOnceAndHidesAfterItsDelay() throws Exception {
        ActivityController<UnityGameMainActivity> controller =
                Robolectric.buildActivity(UnityGameMainActivity.class).setup();
        // Focus is gained, lost and gained again; the count below checks that the second gain does
        // not attach a second menu.
        controller.windowFocusChanged(true);
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        idle(Duration.ofMillis(100));
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        FloatMenuView menu = null;
        int menus = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatMenuView) {
                menu = (FloatMenuView) content.getChildAt(i);
                menus++;
            }
        }
        assertEquals(1, menus);
        assertTrue(menu.isShown() && menu.expanded);

        // With the 100 ms above, 29.1 s have passed, short of the delay; after 2 more seconds, at
        // 31.1 s, the menu has collapsed.
        idle(Duration.ofSeconds(29));
        assertTrue("still open before 30 s", menu.expanded);
        idle(Duration.ofSeconds(2));
        assertFalse("collapsed to its side", menu.expanded);
    }

    @Test
    public void floatMenuDraggedRightDocksThereAndCollapsesToTheRightHandImage() throws Exception {
        ActivityController<UnityGameMainActivity> controller =
                Robolectric.buildActivity(UnityGameMainActivity.class).setup().windowFocusChanged(true);
        idle(Duration.ofMillis(100));
        FloatMenuView menu = FloatMenuController.obtain(controller.get()).menuView;
        assertFalse(menu.dockedRight);

        long time = SystemClock.uptimeMillis();
        // Each step is action, dx, dy from a start at (10, 10): down at (10, 10), moves to (135,
        // 60) and (260, 110), up at (260, 110), a 250 px drag to the right.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0, 0}, {MotionEvent.ACTION_MOVE, 125, 50},
                {MotionEvent.ACTION_MOVE, 250, 100}, {MotionEvent.ACTION_UP, 250, 100}}) {
            menu.dispatchTouchEvent(MotionEvent.obtain(time, time, step[0], 10 + step[1], 10 + step[2], 0));
        }
        assertTrue(menu.dockedRight);
        idle(Duration.ofSeconds(31));
        assertFalse(menu.expanded);
        // FIT_END aligns the image to the right end of its view, the side the menu docked on.
        assertEquals(ImageView.ScaleType.FIT_END, menu.imageView.getScaleType());
    }

    private static AlertDialog pressBack(UnityGameMainActivity game) throws InterruptedException {
        // Holds the latest dialog from before the key press so the wait only ends on a new one; an
        // earlier exit dialog would otherwise satisfy it at once.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Loopback.await("exit confirm", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing(), 20000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void idle(Duration time) {
        // Moves the main looper's clock forward by time and runs every task due by then, so the
        // tests pass timers without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    static boolean hasText(View view, String text) {
        // Depth-first search; contentEquals compares the whole text, so a label that only contains
        // the wanted text does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
