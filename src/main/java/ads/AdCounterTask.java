/*
 * Adds one to a counter on an AdState when invoked: type 0 raises the click count and any other
 * type raises the show count. Either way it returns Unit.
 */
package ads;

import com.obvavo.ads.adTools.manager.AdState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdCounterTask implements Function0<Object> {
    public final int type;
    public final AdState adState;

    public AdCounterTask(AdState state, String str, int type) {
        this.type = type;
        this.adState = state;
    }

    @Override
    public final Object invoke() {
        if (this.type == 0) {
            this.adState.setClickCounts(this.adState.getClickCounts() + 1);
            this.adState.getClickCounts();
            return Unit.INSTANCE;
        } else {
            this.adState.setShowCounts(this.adState.getShowCounts() + 1);
            this.adState.getShowCounts();
            return Unit.INSTANCE;
        }
    }
}
