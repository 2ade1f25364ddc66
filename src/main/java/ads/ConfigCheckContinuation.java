package ads;

/** Suspension state of {@link AdConfig#checkConfig}. */
public final class ConfigCheckContinuation extends g1.c_2 {
    public Object result;
    public int label;
    public final AdConfig adConfig;

    public ConfigCheckContinuation(AdConfig adConfig, g1.c_2 continuation) {
        super(continuation);
        this.adConfig = adConfig;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The suspended marker is passed through unchanged; any other result is wrapped in c1.g_2
        // before being returned.
        Object checked = AdConfig.checkConfig(this.adConfig, this);
        return checked == f1.a_2.COROUTINE_SUSPENDED ? checked : new c1.g_2(checked);
    }
}
