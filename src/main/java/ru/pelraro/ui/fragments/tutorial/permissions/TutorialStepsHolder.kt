/*
 * Builds tutorial configurators. The default one shows the contacts permission step and then the
 * notifications permission step, while configuratorOf keeps whatever order the caller passes.
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import android.Manifest
import com.my.mail.R
import ru.pelraro.ui.welcome.TutorialConfigurator
import ru.pelraro.ui.welcome.factory.FragmentFactory
import ru.pelraro.ui.welcome.factory.PermissionFragmentFactory

class TutorialStepsHolder {

    fun defaultConfigurator() = configuratorOf(
        PermissionFragmentFactory(Manifest.permission.READ_CONTACTS,
            R.string.permission_contacts_title, R.string.permission_contacts_text),
        PermissionFragmentFactory(Manifest.permission.POST_NOTIFICATIONS,
            R.string.permission_notifications_title, R.string.permission_notifications_text)
    )

    fun configuratorOf(vararg factories: FragmentFactory) = TutorialConfigurator(factories.toList())
}
