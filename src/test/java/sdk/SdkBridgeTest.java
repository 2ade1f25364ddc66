package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import ads.BannerAd;
import app.bridge.DispatchHandler;
import app.media.TaskWrapper;
import com.bumptech.glide.DeviceUtilsKt;
import express.ExpressAd;
import express.ExpressAdListener;
import sdkcore.SdkDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An express-ad request through the SDK bridge (stand-in SDK) reaches the request's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkBridgeTest {
    private final Object[] result = new Object[2];

    private final ExpressAdListener listener = new ExpressAdListener() {
        @Override
        public void onLoaded(ExpressAd expressAd) {
            result[0] = expressAd;
        }

        @Override
        public void onLoadFailed(TaskWrapper error) {
            result[1] = error;
        }
    };

    private void request(String placementId) {
        DispatchHandler request = new DispatchHandler(7);
        request.putInt(0);
        if (placementId != null) {
            request.putString(placementId);
        }
        DeviceUtilsKt.dispatchOnMainThread(request, new TaskWrapper(9, listener));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadedAdReachesTheListener() {
        SdkBridge.dispatcher = new SdkDispatcher();
        SdkBridge.initState = 2;
        request("banner_1");
        assertTrue(result[0] instanceof BannerAd);
        assertTrue(((ExpressAd) result[0]).isAvailable());
    }

    @Test
    public void loadErrorReachesTheListener() {
        SdkBridge.dispatcher = new SdkDispatcher();
        SdkBridge.initState = 2;
        request(null);
        TaskWrapper error = (TaskWrapper) result[1];
        assertEquals(40001, error.getErrorCode());
        assertEquals("no placement id", error.getErrorMessage());
    }

    @Test
    public void errorCodeAndMessageAreReadFromTheParameters() {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode", "42");
        params.put("errorMsg", "timeout");
        params.put("sdkCode", 500);
        TaskWrapper error = new TaskWrapper(params);
        assertEquals(42, error.getErrorCode());
        assertEquals("timeout sdkCode:500", error.getErrorMessage());
        assertEquals(-1, new TaskWrapper(6).getErrorCode());
    }
}
