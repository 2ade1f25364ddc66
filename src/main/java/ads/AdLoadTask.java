/*
 * Binds one ad type to an AdTask, an AdConfig and an Activity, and drives loading for that type.
 * The int type picks a key in AdConfig.jobs and a loader: 0 banner, 1 inters, 2 native, 3
 * nativeInters, 4 nativeTemplate, 5 nativeTemplateInters, 6 reward, and any other value splash.
 * loadAd launches the loader as a coroutine in the AdConfig scope and records its Job under that
 * key; cancelAd stops the AdTask and cancels that Job; runTask only calls owner.run(). The jobs
 * map belongs to the AdConfig, so tasks that share one AdConfig share its entries.
 */
package ads;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class AdLoadTask {
    /**
     * Selects the ad kind; values outside 0 to 6 fall to the splash branch in both loadAd and
     * cancelAd.
     */
    public final int type;
    /**
     * Receives run() from runTask and stop() from cancelAd.
     */
    public final AdTask owner;
    /**
     * Serves as the coroutine scope for launched loaders and holds the jobs map, keyed by ad type
     * name.
     */
    public final AdConfig adLoader;
    /**
     * Passed unchanged to each loader constructor that loadAd builds.
     */
    public final Activity activity;

    public AdLoadTask(AdTask task, AdConfig adConfig, String str, Activity activity, int type) {
        this.type = type;
        this.owner = task;
        this.adLoader = adConfig;
        this.activity = activity;
    }

    /**
     * Every branch, default included, makes the same owner.run() call, so the type value has no
     * effect here; for example, type 3 and type 42 behave alike.
     */
    public final void runTask() {
        switch (this.type) {
            case 0:
                this.owner.run();
                return;
            case 1:
                this.owner.run();
                return;
            case 2:
                this.owner.run();
                return;
            case 3:
                this.owner.run();
                return;
            case 4:
                this.owner.run();
                return;
            case 5:
                this.owner.run();
                return;
            case 6:
                this.owner.run();
                return;
            default:
                this.owner.run();
                return;
        }
    }

    /** Cancels any running job for this ad type and launches a new loader in its place. */
    public final void loadAd() {
        // When shouldLoad returns false, nothing changes and any stored job stays in the map.
        // Otherwise the stored job gets cancel(null) before put replaces it. Without that call the old
        // job would no longer be reachable through the map. The same pattern repeats for each key
        // below.
        switch (this.type) {
            case 0:
                // Each case reads the config into a local first, so the Job is read and replaced
                // in the same map instance.
                AdConfig adConfig = this.adLoader;
                // The key given to shouldLoad must match the one used for get and put below, or
                // the old job would be left running under a different entry.
                if (AdConfig.shouldLoad(adConfig, "banner")) {
                    LinkedHashMap linkedHashMap = adConfig.jobs;
                    Job job = (Job) linkedHashMap.get("banner");
                    if (job != null) {
                        // A null cause makes the Job use a default CancellationException;
                        // cancelling a job that has already completed has no effect.
                        job.cancel((CancellationException) null);
                    }
                    // launch returns the Job at once, before the loader finishes, so the map holds
                    // the newest Job while it is still running. EmptyCoroutineContext adds
                    // nothing, so the job runs in the AdConfig's own context and starts under
                    // CoroutineStart.DEFAULT scheduling.
                    linkedHashMap.put("banner", BuildersKt.launch(adConfig, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BannerLoader(adConfig, this.activity, null)));
                }
                return;
            case 1:
                AdConfig adConfig2 = this.adLoader;
                if (AdConfig.shouldLoad(adConfig2, "inters")) {
                    LinkedHashMap linkedHashMap2 = adConfig2.jobs;
                    Job job2 = (Job) linkedHashMap2.get("inters");
                    if (job2 != null) {
                        job2.cancel((CancellationException) null);
                    }
                    // A second loadAd for type 1 cancels the Job launched by the first and
                    // overwrites its entry.
                    linkedHashMap2.put("inters", BuildersKt.launch(adConfig2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InterstitialLoader(adConfig2, this.activity, null)));
                }
                return;
            case 2:
                AdConfig adConfig3 = this.adLoader;
                if (AdConfig.shouldLoad(adConfig3, "native")) {
                    LinkedHashMap linkedHashMap3 = adConfig3.jobs;
                    Job job3 = (Job) linkedHashMap3.get("native");
                    if (job3 != null) {
                        job3.cancel((CancellationException) null);
                    }
                    linkedHashMap3.put("native", BuildersKt.launch(adConfig3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NativeLoader(adConfig3, this.activity, null)));
                }
                return;
            case 3:
                AdConfig adConfig4 = this.adLoader;
                if (AdConfig.shouldLoad(adConfig4, "nativeInters")) {
                    LinkedHashMap linkedHashMap4 = adConfig4.jobs;
                    Job job4 = (Job) linkedHashMap4.get("nativeInters");
                    if (job4 != null) {
                        job4.cancel((CancellationException) null);
                    }
                    // NativeInterstitialLoader gets the same arguments as every loader here: the
                    // config, the stored activity and a null third argument.
                    linkedHashMap4.put("nativeInters", BuildersKt.launch(adConfig4, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NativeInterstitialLoader(adConfig4, this.activity, null)));
                }
                return;
            case 4:
                AdConfig adConfig5 = this.adLoader;
                if (AdConfig.shouldLoad(adConfig5, "nativeTemplate")) {
                    LinkedHashMap linkedHashMap5 = adConfig5.jobs;
                    Job job5 = (Job) linkedHashMap5.get("nativeTemplate");
                    if (job5 != null) {
                        job5.cancel((CancellationException) null);
                    }
                    linkedHashMap5.put("nativeTemplate", BuildersKt.launch(adConfig5, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NativeTemplateLoader(adConfig5, this.activity, null)));
                }
                return;
            case 5:
                AdConfig adConfig6 = this.adLoader;
                if (AdConfig.shouldLoad(adConfig6, "nativeTemplateInters")) {
                    LinkedHashMap linkedHashMap6 = adConfig6.jobs;
                    Job job6 = (Job) linkedHashMap6.get("nativeTemplateInters");
                    if (job6 != null) {
                        job6.cancel((CancellationException) null);
                    }
                    // The nativeTemplateInters entry is distinct from nativeTemplate, so type 4
                    // and type 5 jobs do not cancel each other.
                    linkedHashMap6.put("nativeTemplateInters", BuildersKt.launch(adConfig6, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NativeTemplateInterstitialLoader(adConfig6, this.activity, null)));
                }
                return;
            case 6:
                AdConfig adConfig7 = this.adLoader;
                if (AdConfig.shouldLoad(adConfig7, "reward")) {
                    LinkedHashMap linkedHashMap7 = adConfig7.jobs;
                    Job job7 = (Job) linkedHashMap7.get("reward");
                    if (job7 != null) {
                        job7.cancel((CancellationException) null);
                    }
                    linkedHashMap7.put("reward", BuildersKt.launch(adConfig7, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RewardLoader(adConfig7, this.activity, null)));
                }
                return;
            // Reached for any type other than 0 to 6, negative values included, so an unexpected
            // type launches SplashLoader under the splash key.
            default:
                AdConfig adConfig8 = this.adLoader;
                if (AdConfig.shouldLoad(adConfig8, "splash")) {
                    LinkedHashMap linkedHashMap8 = adConfig8.jobs;
                    Job job8 = (Job) linkedHashMap8.get("splash");
                    if (job8 != null) {
                        job8.cancel((CancellationException) null);
                    }
                    linkedHashMap8.put("splash", BuildersKt.launch(adConfig8, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SplashLoader(adConfig8, this.activity, null)));
                }
                return;
        }
    }

    /** Stops the owning task and cancels the running job for this ad type. */
    public final void cancelAd() {
        // The owner is stopped before the job is touched. The job entry is left in the map, so a
        // later loadAd finds it and calls cancel(null) on it again before replacing it.
        AdConfig adConfig = this.adLoader;
        AdTask task = this.owner;
        switch (this.type) {
            case 0:
                {
                    // stop() runs even when no Job is stored, for example before the first loadAd
                    // for this type.
                    task.stop();
                    Job job = (Job) adConfig.jobs.get("banner");
                    // A missing entry is skipped; calling cancel on an already cancelled Job has
                    // no further effect.
                    if (job != null) {
                        job.cancel((CancellationException) null);
                    }
                    return;
                }
            case 1:
                {
                    task.stop();
                    // Only the inters entry is cancelled; jobs under other keys in the shared map
                    // keep running.
                    Job job = (Job) adConfig.jobs.get("inters");
                    if (job != null) {
                        job.cancel((CancellationException) null);
                    }
                    return;
                }
            case 2:
                {
                    task.stop();
                    Job job = (Job) adConfig.jobs.get("native");
                    if (job != null) {
                        job.cancel((CancellationException) null);
                    }
                    return;
                }
            case 3:
                {
                    task.stop();
                    Job job = (Job) adConfig.jobs.get("nativeInters");
                    if (job != null) {
                        job.cancel((CancellationException) null);
                    }
                    return;
                }
            case 4:
                {
                    task.stop();
                    Job job = (Job) adConfig.jobs.get("nativeTemplate");
                    if (job != null) {
                        job.cancel((CancellationException) null);
                    }
                    return;
                }
            case 5:
                {
                    task.stop();
                    Job job = (Job) adConfig.jobs.get("nativeTemplateInters");
                    if (job != null) {
                        job.cancel((CancellationException) null);
                    }
                    return;
                }
            case 6:
                {
                    task.stop();
                    // cancelAd never consults shouldLoad, so cancelling works even when shouldLoad
                    // would return false.
                    Job job = (Job) adConfig.jobs.get("reward");
                    if (job != null) {
                        job.cancel((CancellationException) null);
                    }
                    return;
                }
            // Matches the default branch of loadAd, so both methods use the splash key for unknown
            // types.
            default:
                {
                    task.stop();
                    Job job = (Job) adConfig.jobs.get("splash");
                    if (job != null) {
                        job.cancel((CancellationException) null);
                    }
                    return;
                }
        }
    }
}
