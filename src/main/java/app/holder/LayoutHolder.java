package app.holder;

import android.widget.FrameLayout;

import app.ads.flow.ServiceMarkerA;
import app.ads.flow.ServiceMarkerB;
import app.ads.model.AdOptional;

/**
 * layoutParams stays null until assigned; the AdOptional field is final.
 */
public final class LayoutHolder implements ServiceMarkerA, ServiceMarkerB {
    public FrameLayout.LayoutParams layoutParams;
    public final AdOptional coroutineContext = AdOptional.create();
}
