/*
 * Creates a PermissionsFragment for one permission with title and text resources. It matches any
 * PermissionsFragment asking for the same permission string, whatever its title or text.
 */
package ru.pelraro.ui.welcome.factory

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import ru.pelraro.ui.fragments.PermissionsFragment

open class PermissionFragmentFactory(
    private val permission: String,
    @StringRes private val title: Int,
    @StringRes private val text: Int
) : FragmentFactory {

    override fun createFragment(): Fragment = PermissionsFragment.newInstance(permission, title, text)

    override fun isFactoryOf(fragment: Fragment) =
        fragment is PermissionsFragment && fragment.permission == permission
}
