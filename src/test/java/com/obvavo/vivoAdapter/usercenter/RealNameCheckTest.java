/*
 * Checks the three answers VivoUserCenter.doGetVerifiedInfo gives for each real-name answer the
 * union SDK is set to give: adult, minor and none. Each answer is written as data, platform and
 * code; for example TRUE gives "success 1004 1" and null gives "failed 1004 1000".
 */
package com.obvavo.vivoAdapter.usercenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.report.TaskDispatcher;
import report.RealNameCallback;
import result.CallbackResult;
import server.Loopback;
import server.WithStubServer;

/** The real-name check of the user center made at start-up (doGetVerifiedInfo). */
@RunWith(RobolectricTestRunner.class)
public class RealNameCheckTest extends WithStubServer {
    @After
    public void adultAgain() {
        // The real-name answer is static, so it is put back to adult for later tests.
        VivoUnionSDK.setRealNameAnswer(Boolean.TRUE);
    }

    @Test
    public void answersAdultMinorAndError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("success 1004 1", check(activity, Boolean.TRUE));
        assertEquals("failed 1004 -1", check(activity, Boolean.FALSE));
        assertEquals("failed 1004 1000", check(activity, null));
    }

    private static String check(Activity activity, Boolean adult) throws InterruptedException {
        // Set before the call so this check reads the chosen answer.
        VivoUnionSDK.setRealNameAnswer(adult);
        List<String> answers = new ArrayList<>();
        ((VivoUserCenter) TaskDispatcher.instance.target).doGetVerifiedInfo(activity, new RealNameCallback() {
            @Override
            public void onSuccess(int platform, CallbackResult result) {
                // Both callbacks use the same form, so the first word, from result.data, is what
                // tells success from failure.
                answers.add(result.data + " " + platform + " " + result.code);
            }

            @Override
            public void onFailed(int platform, CallbackResult result) {
                answers.add(result.data + " " + platform + " " + result.code);
            }
        });
        Loopback.await("real-name answer", () -> !answers.isEmpty(), 10000);
        // Exactly one callback must fire per check.
        assertEquals(1, answers.size());
        return answers.get(0);
    }
}
