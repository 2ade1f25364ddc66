// Stand-in for the vivo ad SDK core behind the app's in-process bridge (sdkcore.SdkDispatcher),
// which cannot be had from a public repository. It answers SdkBridge.invoke messages
// (Object[]{code, Object[] args}): a load request gets one stand-in ad back through the caller's
// function, its type code taken from the request's flag (see apply), or a load error when the
// request names no placement. A stand-in ad answers its type code, and as an express ad it is
// available until destroyed, puts a plain "Ad" placeholder view into the container it is attached
// to, and reports "shown" when rendered.
// Only a test's own call makes loads fail (setLoadsFail) or reward videos end early (setVideosEndEarly).
package sdkcore;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class SdkDispatcher implements Function<Object, Object> {
    /** Bridge codes (the same numbers sdk.BridgeInitCallback and sdk.BridgeFunction use). */
    static final int LOAD = 462338603;
    static final int LOADED = -1176336918;
    static final int LOAD_FAILED = -395741327;
    static final int AD_TYPE = 2134252574;
    /** Keys of the request's parameter map (DispatchHandler putInt / putString). */
    static final int PARAM_FLAG = -453438502;
    static final int PARAM_PLACEMENT = -1230088557;
    /** Calls an express ad makes on its remote ad (express.ExpressAd). */
    static final int IS_AVAILABLE = 701;
    static final int ATTACH = 702;
    static final int RENDER = 703;
    static final int DESTROY = 704;
    static final int EVENT_SHOW = -236960653;
    /** Shows a non-express ad (render.BridgeAd): args are the activity, a container or null, the events. */
    static final int SHOW = 705;
    static final int EVENT_CLOSED = 269644704;
    static final int EVENT_CLICK = 10667154;
    static final int EVENT_REWARD = 692838755;
    /** Type code of a reward video. */
    static final int TYPE_REWARD = 5;

    /** Set by a test's own call only: every load answers a load error (the service has no ad). */
    private static volatile boolean loadsFail;
    /** Set by a test's own call only: a reward video closes before its end, without the reward. */
    private static volatile boolean videosEndEarly;

    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    public static void setVideosEndEarly(boolean early) {
        videosEndEarly = early;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object message) {
        Object[] call = (Object[]) message;
        int code = (Integer) call[0];
        Object[] args = (Object[]) call[1];
        if (code != LOAD) {
            return null;
        }
        Map<Object, Object> params = (Map<Object, Object>) args[0];
        Function<Object, Object> callback = (Function<Object, Object>) args[1];
        Object placement = params == null ? null : params.get(PARAM_PLACEMENT);
        if (placement == null || placement.toString().isEmpty() || loadsFail) {
            Map<String, Object> error = new HashMap<>();
            error.put("errorCode", loadsFail ? 40218 : 40001);
            error.put("errorMsg", loadsFail ? "no ad" : "no placement id");
            callback.apply(new Object[]{LOAD_FAILED, error});
            return null;
        }
        Object flag = params.get(PARAM_FLAG);
        // The flag is taken as the type code 1..7 (banner, interstitial, feed, feed, reward video,
        // native, splash); any other flag (0: an express ad) gives a banner. So a splash request
        // (flag 1) gets a banner and an interstitial request (flag 3) a feed ad.
        int type = flag instanceof Integer && (Integer) flag >= 1 && (Integer) flag <= 7 ? (Integer) flag : 1;
        List<Object> ads = new ArrayList<>();
        ads.add(new RemoteAd(type));
        callback.apply(new Object[]{LOADED, ads});
        return null;
    }

    /** One stand-in ad, answering Object[]{code, args...} calls. */
    static final class RemoteAd implements Function<Object, Object> {
        final int type;
        boolean destroyed;

        RemoteAd(int type) {
            this.type = type;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object apply(Object message) {
            Object[] call = (Object[]) message;
            switch ((Integer) call[0]) {
                case AD_TYPE:
                    return type;
                case IS_AVAILABLE:
                    return !destroyed;
                case ATTACH: {
                    FrameLayout container = (FrameLayout) call[1];
                    TextView placeholder = new TextView(container.getContext());
                    placeholder.setText("Ad");
                    placeholder.setGravity(Gravity.CENTER);
                    container.removeAllViews();
                    container.addView(placeholder, new FrameLayout.LayoutParams(-1, -2));
                    return null;
                }
                case RENDER: {
                    Activity activity = (Activity) call[1];
                    Function<Object, Object> events = (Function<Object, Object>) call[2];
                    activity.runOnUiThread(() -> events.apply(new Object[]{EVENT_SHOW, null}));
                    return null;
                }
                case SHOW: {
                    Activity activity = (Activity) call[1];
                    android.view.ViewGroup container = (android.view.ViewGroup) call[2];
                    Function<Object, Object> events = (Function<Object, Object>) call[3];
                    activity.runOnUiThread(() -> show(activity, container, events));
                    return null;
                }
                case DESTROY:
                    destroyed = true;
                    return null;
                default:
                    return null;
            }
        }

        /**
         * Puts a plain "Ad" placeholder into the container, or over the whole screen when there is
         * none; a tap on it is a click on the ad, after which it closes (a reward video grants its
         * reward first, unless it ends early).
         */
        private void show(Activity activity, android.view.ViewGroup container, Function<Object, Object> events) {
            TextView placeholder = new TextView(activity);
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            android.view.ViewGroup parent = container != null ? container : activity.findViewById(android.R.id.content);
            placeholder.setOnClickListener(v -> {
                events.apply(new Object[]{EVENT_CLICK, null});
                parent.removeView(placeholder);
                if (type == TYPE_REWARD && !videosEndEarly) {
                    events.apply(new Object[]{EVENT_REWARD, null});
                }
                events.apply(new Object[]{EVENT_CLOSED, null});
            });
            if (container != null) {
                container.removeAllViews();
                container.addView(placeholder, new FrameLayout.LayoutParams(-1, -2));
            } else {
                placeholder.setBackgroundColor(0xCC000000);
                placeholder.setTextColor(0xFFFFFFFF);
                parent.addView(placeholder, new FrameLayout.LayoutParams(-1, -1));
            }
            events.apply(new Object[]{EVENT_SHOW, null});
        }
    }
}
