/*
 * Hosts an HtmlFragment and passes the launching intent's extras to it unchanged as fragment
 * arguments. When the user backs out, a source-1 launch reports true to the application's pending
 * callback. If the flag is set when the activity resumes, it backs out the same way.
 */
package ixbezo.bananaone.ui.screen.owner

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.main.SmartApplication
import ixbezo.bananaone.ui.screen.fragment.HtmlFragment
import ixbezo.bananaone.view.Ids
import ixbezo.bananaone.view.LayoutIds

class DudeActivity : OwnerBaseActivity() {
    private lateinit var fragmentManager: FragmentManager
    private lateinit var transaction: FragmentTransaction
    private var extras: Bundle? = null
    /**
     * Stays 1 when there are no extras, so an early exit in onCreate still fires the callback.
     */
    private var source = 1
    override fun onBackPressed() {
        val app = (application as SmartApplication)
        if (source == 1 && app.pendingCallback != null) app.pendingCallback!!.onResult(true)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityContainer)
        fragmentManager = supportFragmentManager
        intent.also { extras = it.extras }
        // Without extras there is no SOURCE to show, so the activity leaves at once without adding
        // a fragment.
        if (extras == null) {
            onBackPressed()
            return
        }
        extras!!.also { source = it.getInt("SOURCE") }
        showHtmlFragment()
    }

    private fun showHtmlFragment() {
        transaction = fragmentManager.beginTransaction()
        val fragment = HtmlFragment()
        fragment.arguments = extras
        // A transition of 0 means no animation, which matches the launch without one.
        transaction.replace(Ids.fragmentContainer, fragment).setTransition(0)
        transaction.commit()
    }

    override fun onResume() {
        super.onResume()
        if (isFlag()) onBackPressed()
    }

    companion object
}
