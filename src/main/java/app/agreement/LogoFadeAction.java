/*
 * Coroutine body, built as a SuspendLambda, that hides the activity's logo page. When animated is
 * true it fades the page to transparent over one second on an accelerating curve; otherwise it
 * sets the page GONE at once. create copies the captured activity and flag into a fresh instance,
 * and invoke builds one and runs invokeSuspend with Unit.
 */
package app.agreement;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;

import com.obvavo.core.base.GameBaseActivity;
import agreement.AgreementBaseActivity;

import anim.AnimationUpdateListener;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LogoFadeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AgreementBaseActivity activity;

    public final boolean animated;

    public LogoFadeAction(AgreementBaseActivity activity, boolean animate, Continuation continuation) {
        // Arity 2 matches Function2's two arguments, the scope and the continuation.
        super(2, continuation);
        this.activity = activity;
        animated = animate;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogoFadeAction(activity, animated, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((LogoFadeAction) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value carries a failure, before any view is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        View logoPage = activity.obvavoLogoPage;
        // Does nothing if the logo page was never inflated.
        if (logoPage != null) {
            if (animated) {
                // Stops any running view animation before the fade starts.
                logoPage.clearAnimation();
                ViewPropertyAnimator animate = logoPage.animate();
                // On this path the page stays in the layout at alpha 0; its visibility is not
                // changed.
                animate.alpha(0f).setInterpolator(new AccelerateInterpolator()).setDuration(1000L).setUpdateListener(new AnimationUpdateListener(1, logoPage));
            } else {
                logoPage.setVisibility(View.GONE);
            }
        }
        return Unit.INSTANCE;
    }
}
