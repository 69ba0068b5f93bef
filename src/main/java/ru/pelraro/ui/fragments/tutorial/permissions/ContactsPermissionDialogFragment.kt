/*
 * A permission dialog with only the contacts step: its configurator holds a single
 * ContactsPermissionFragmentFactory, and the dialog is made cancellable on every resume.
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import ru.pelraro.ui.welcome.TutorialConfigurator
import ru.pelraro.ui.welcome.factory.ContactsPermissionFragmentFactory
import ru.pelraro.ui.welcome.factory.FragmentFactory

class ContactsPermissionDialogFragment : PermissionDialogFragment() {
    override fun createConfigurator(): TutorialConfigurator {
        val tutorialStepsHolder = TutorialStepsHolder()
        val factory = arrayOf<FragmentFactory>(ContactsPermissionFragmentFactory(requireContext()))
        return tutorialStepsHolder.configuratorOf(*factory)
    }

    override fun onResume() {
        super.onResume()
        // Runs after the base onResume, which has already sized the window.
        dialog?.setCancelable(true)
    }
}
