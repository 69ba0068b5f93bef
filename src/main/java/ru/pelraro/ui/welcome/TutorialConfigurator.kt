/*
 * Orders tutorial steps by the list of factories. It finds the current step among the shown
 * fragments and picks the step after it.
 */
package ru.pelraro.ui.welcome

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.pelraro.ui.welcome.factory.FragmentFactory

/** [createFragment] makes the step last chosen by [nextFactory]. */
class TutorialConfigurator(private val factories: List<FragmentFactory>) {

    private var next: FragmentFactory? = null

    fun getCurrentFactory(fm: FragmentManager): FragmentFactory? =
        fm.fragments.asReversed().firstNotNullOfOrNull { shown -> factories.firstOrNull { it.isFactoryOf(shown) } }

    fun nextFactory(current: FragmentFactory?): FragmentFactory? {
        // indexOf of a factory not in the list is -1, and -1 + 1 = 0 selects the first step. After
        // the last step, next becomes null.
        next = if (current == null) factories.firstOrNull() else factories.getOrNull(factories.indexOf(current) + 1)
        return next
    }

    fun createFragment(): Fragment? = next?.createFragment()
}
