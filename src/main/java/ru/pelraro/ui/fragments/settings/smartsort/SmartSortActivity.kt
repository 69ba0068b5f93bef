/*
 * Hosts the smart sort settings screen. It inflates the layout, wraps the coordinator layout in a
 * snackbar updater, and adds the settings fragment only on a fresh start. It also implements
 * SnackbarUpdater by handing each call to that delegate, so fragments can use the activity as
 * their snackbar target.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import android.os.Bundle
import android.view.LayoutInflater
import com.my.mail.R
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl

class SmartSortActivity : BaseMailActivity(), SnackbarUpdater {

    private lateinit var snackbarUpdater: SnackbarUpdater

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        setContentView(R.layout.smart_sort_activity)
        // Built after setContentView so that findViewById can find the coordinator layout; any
        // snackbar call made before this point would hit the uninitialized lateinit.
        snackbarUpdater = MailSnackbarUpdaterImpl(
            findViewById(R.id.coordinator_layout),
            LayoutInflater.from(this),
            this
        )
        // After recreation the saved state brings the fragment back by itself, so adding it again
        // would stack a second copy.
        if (saveInstanceState == null) {
            this.addFragment(R.id.fragment_container, SmartSortFragment.newInstance())
        }
    }

    override fun updateSnackbar(params: SnackbarParams) {
        snackbarUpdater.updateSnackbar(params)
    }

    override fun showSnackbar(params: SnackbarParams): Boolean {
        snackbarUpdater.showSnackbar(params)
        // Returns true whatever the delegate reports.
        return true
    }

    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        snackbarUpdater.replaceSnackbar(oldState, newState)
    }
}
