/*
 * Robolectric tests of AgreementAuthActivity, the screen before the game. On the first run it
 * shows the agreement, and accepting starts UnityGameMainActivity and finishes; a later start
 * within the same test skips straight to the game. Declining opens a confirmation: cancel returns
 * to the agreement, while confirm finishes and kills the process. Buttons are found by their exact
 * text through find.
 */
package com.obvavo.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.core.base.UnityGameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import server.WithStubServer;

/** The launcher: the agreement on a first run, accept goes on to the game, decline confirms and ends. */
@RunWith(RobolectricTestRunner.class)
public class AgreementAuthActivityTest extends WithStubServer {
    @Test
    public void firstRunShowsAgreementAndAcceptOpensGame() {
        AgreementAuthActivity first = Robolectric.buildActivity(AgreementAuthActivity.class).setup().get();
        View screen = first.getWindow().getDecorView();
        assertNotNull("agreement text", find(screen, "用户协议和隐私政策"));
        find(screen, "同意").performClick();
        // getNextStartedActivity takes the recorded start intent off the queue, so each intent is
        // read once.
        Intent game = shadowOf(first).getNextStartedActivity();
        assertEquals(UnityGameMainActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Consent is kept: the next start goes straight on to the game without the agreement.
        AgreementAuthActivity next = Robolectric.buildActivity(AgreementAuthActivity.class).setup().get();
        // The second activity is built in the same sandbox as the first, so the consent given
        // above is still there.
        assertEquals(UnityGameMainActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(next.isFinishing());
    }

    @Test
    public void declineAsksToConfirmAndEnds() {
        AgreementAuthActivity activity = Robolectric.buildActivity(AgreementAuthActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();

        find(screen, "不同意").performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the posted dismissal before the dialog and activity state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("back to the agreement", confirm.isShowing() || activity.isFinishing());

        find(screen, "不同意").performClick();
        // Each decline shows a new dialog, so the latest one is read again rather than reusing the
        // cancelled one.
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // No game start was recorded in this test.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** The shown text view (or button) with this text, or null. */
    static View find(View view, String text) {
        // Depth-first; contentEquals needs the whole text to match, so a search for the accept
        // label does not stop at the decline label that contains it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
