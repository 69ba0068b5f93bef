package ru.pelraro.ui.welcome.factory

import androidx.fragment.app.Fragment

/** Makes one step of a tutorial and recognises the steps it made. */
interface FragmentFactory {
    fun createFragment(): Fragment
    fun isFactoryOf(fragment: Fragment): Boolean
}
