package app.ads.listener;

import kotlin.jvm.functions.Function0;

/** The container step a banner listener runs after an error (a function of no arguments). */
public interface AdContainer extends Function0<Object> {
}
