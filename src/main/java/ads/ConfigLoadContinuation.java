/*
 * Keeps the suspended state of AdConfig.loadConfig: a saved config, key string and list, plus the
 * resumed value and the state label.
 */
package ads;

import java.util.List;

/** Suspension state of {@link AdConfig#loadConfig}. */
public final class ConfigLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AdConfig savedConfig;
    public String savedKey;
    public List savedList;
    public Object result;
    public int label;
    public final AdConfig adConfig;

    public ConfigLoadContinuation(AdConfig adConfig, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.adConfig = adConfig;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // loadConfig is static, so the config goes in as the first argument, followed by two nulls
        // and this object.
        return AdConfig.loadConfig(this.adConfig, null, null, this);
    }
}
