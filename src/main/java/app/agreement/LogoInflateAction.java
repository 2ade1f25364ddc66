/*
 * Coroutine body that shows the logo page on the owning activity. If the page is already inflated,
 * it only makes it visible again; otherwise it inflates the page from its ViewStub and stores the
 * view on the activity, where the fade action later reads it. It then fills the custom and
 * business texts from PluginLoader and picks a company logo image by company type. create stores
 * the scope it receives in result before invokeSuspend runs.
 */
package app.agreement;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;


import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.plugin.PluginLoader;
import agreement.AgreementBaseActivity;

public final class LogoInflateAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the first argument given to create; invokeSuspend casts it back to CoroutineScope.
     */
    public Object result;

    public final AgreementBaseActivity owner;

    public LogoInflateAction(AgreementBaseActivity activity, Continuation continuation) {
        super(2, continuation);
        owner = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LogoInflateAction logoInflateAction = new LogoInflateAction(owner, continuation);
        logoInflateAction.result = obj;
        return logoInflateAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LogoInflateAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) result;
        if (owner.obvavoLogoPage != null) {
            owner.obvavoLogoPage.setVisibility(View.VISIBLE);
        } else {
            ViewStub viewStub = (ViewStub) owner.findViewById(R.id.obvavo_logo_page);
            // A ViewStub can be inflated only once. Storing the inflated view sends later runs to
            // the setVisibility branch above.
            owner.obvavoLogoPage = viewStub.inflate();
        }
        ImageView imageView = null;
        // The custom text is looked up inside the logo page and skipped when the page or the view
        // is missing.
        TextView customText = owner.obvavoLogoPage != null ? owner.obvavoLogoPage.findViewById(R.id.obvavo_logo_custom) : null;
        if (customText != null) {
            customText.setText(PluginLoader.getInstance().getLogoCustomText());
        }
        // The business text is searched for across the whole activity, not just the logo page, and
        // is used without a null check.
        TextView businessText = (TextView) owner.findViewById(R.id.obvavo_logo_business);
        businessText.setText(PluginLoader.getInstance().getLogoBusinessText());
        if (owner.obvavoLogoPage != null) {
            imageView = owner.obvavoLogoPage.findViewById(R.id.obvavo_logo_company);
        }
        // Company logo drawable picked by the company type
        int companyType = PluginLoader.getInstance().getCompanyType();
        int resId;
        // Types 3, 12, 16, 18 and 7 each get their own logo. Any other value, such as 5, fails
        // every test and gets the default logo.
        if (companyType != 3) {
            if (companyType != 12) {
                if (companyType != 16) {
                    if (companyType != 18) {
                        resId = companyType != 7 ? R.mipmap.obvavo_company_logo : R.mipmap.obvavo_company_logo_7;
                    } else {
                        resId = R.mipmap.obvavo_company_logo_18;
                    }
                } else {
                    resId = R.mipmap.obvavo_company_logo_16;
                }
            } else {
                resId = R.mipmap.obvavo_company_logo_12;
            }
        } else {
            resId = R.mipmap.obvavo_company_logo_3;
        }
        // resId is chosen in every case, but the image is set only when the logo page contains the
        // company view.
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
        return Unit.INSTANCE;
    }
}
