package agreement

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.agreement.BaseActivity
import app.agreement.LogoFadeAction
import app.agreement.LogoInflateAction
import app.agreement.R
import com.obvavo.core.component.AgreementAuthActivity
import common.InitGate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The screen under the game: a root layout whose ViewStub holds the logo page. The game view is
 * put under the logo page, and the page is faded out when the game may be seen.
 */
@Suppress("UNCHECKED_CAST")
abstract class AgreementBaseActivity : BaseActivity() {

    /** The inflated logo page, null until LogoInflateAction inflates it. */
    @JvmField
    var obvavoLogoPage: View? = null

    /** Work that waits for the logo page to go; opened by hideObvavoLogoPage's subclass. */
    @JvmField
    val mWaitRunHost = InitGate()

    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.obvavo_game_root)
        scope.launch(block = LogoInflateAction(this, null) as suspend CoroutineScope.() -> Unit)
    }

    open fun hideObvavoLogoPage(showMask: Boolean) {
        scope.launch(block = LogoFadeAction(this, showMask, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Puts the game view at the bottom of the root, under the logo page. */
    fun attachGameToWindows(view: View) {
        val root = findViewById<ViewGroup>(R.id.obvavo_game_root)
        root.addView(
            view, 0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    /** Shows the privacy policy (the agreement screen in page mode). */
    fun showPrivacyPolicyPage() {
        showAgreementPage(1)
    }

    /** Shows the user agreement (the agreement screen in page mode). */
    fun showUserAgreementPage() {
        showAgreementPage(2)
    }

    private fun showAgreementPage(mode: Int) {
        startActivity(Intent(this, AgreementAuthActivity::class.java).putExtra(AgreementAuthActivity.EXTRA_MODE, mode))
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
