/*
 * Creates a step fragment and tells whether a given fragment is that step.
 */
package ru.pelraro.ui.welcome.factory

import androidx.fragment.app.Fragment

interface FragmentFactory {
    fun createFragment(): Fragment
    fun isFactoryOf(fragment: Fragment): Boolean
}
