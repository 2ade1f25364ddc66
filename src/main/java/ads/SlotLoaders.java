/*
 * Builds the coroutine bodies that load ad slots: each loader is a Function2 taking a scope and a
 * Continuation, and its invoke returns whatever the suspend call returns, either its result or the
 * coroutine suspension marker. The base invoke loads the fixed slot name through
 * AdConfig.loadSlot, so most subclasses only choose that name. Two subclasses override invoke
 * instead.
 */
package ads;

import android.app.Activity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The slot loads AdLoadTask launches on an AdConfig (a suspend block per slot): each loads its
 * slot's channel config through AdConfig.loadSlot; inters and nativeInters go through the
 * AdConfig suspend helpers of their own (adSuspendTask, adShowSuspend).
 */
abstract class SlotLoader implements Function2 {
    /**
     * Set once by the constructor; invoke reads all three fields on every run.
     */
    final AdConfig adConfig;
    final Activity activity;
    /**
     * Must be a key of AdConfig.SLOT_SPACES, because loadSlot returns without loading anything for
     * a name it does not find there.
     */
    final String slot;

    SlotLoader(AdConfig adConfig, Activity activity, String slot) {
        this.adConfig = adConfig;
        this.activity = activity;
        this.slot = slot;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // Java calls the Kotlin suspend function by passing the Continuation as its last argument;
        // the scope argument is not used.
        return adConfig.loadSlot(activity, slot, (Continuation) completion);
    }
}

/**
 * Example: invoke calls loadSlot(activity, "banner"), which looks up the space "p_banner" and
 * stores the first channel of kind "banner" in AdConfig.loaded.
 */
final class BannerLoader extends SlotLoader {
    BannerLoader(AdConfig adConfig, Activity activity, Continuation completion) {
        super(adConfig, activity, "banner");
    }
}

final class InterstitialLoader extends SlotLoader {
    InterstitialLoader(AdConfig adConfig, Activity activity, Continuation completion) {
        super(adConfig, activity, "inters");
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return AdSuspendTaskKt.adSuspendTask(adConfig, activity, (Continuation) completion);
    }
}

/** The native slot's load. */
final class NativeLoader extends SlotLoader {
    NativeLoader(AdConfig adConfig, Activity activity, Continuation completion) {
        super(adConfig, activity, "native");
    }
}

final class NativeInterstitialLoader extends SlotLoader {
    NativeInterstitialLoader(AdConfig adConfig, Activity activity, Continuation completion) {
        super(adConfig, activity, "nativeInters");
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return AdShowSuspendKt.adShowSuspend(adConfig, activity, (Continuation) completion);
    }
}

final class NativeTemplateLoader extends SlotLoader {
    NativeTemplateLoader(AdConfig adConfig, Activity activity, Continuation completion) {
        super(adConfig, activity, "nativeTemplate");
    }
}

final class NativeTemplateInterstitialLoader extends SlotLoader {
    NativeTemplateInterstitialLoader(AdConfig adConfig, Activity activity, Continuation completion) {
        super(adConfig, activity, "nativeTemplateInters");
    }
}

final class RewardLoader extends SlotLoader {
    RewardLoader(AdConfig adConfig, Activity activity, Continuation completion) {
        super(adConfig, activity, "reward");
    }
}

final class SplashLoader extends SlotLoader {
    SplashLoader(AdConfig adConfig, Activity activity, Continuation completion) {
        super(adConfig, activity, "splash");
    }
}
