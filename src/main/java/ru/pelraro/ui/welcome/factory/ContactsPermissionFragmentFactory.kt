/*
 * A permission step factory for reading contacts, with its title and text resources fixed.
 */
package ru.pelraro.ui.welcome.factory

import android.Manifest
import android.content.Context
import com.my.mail.R

class ContactsPermissionFragmentFactory(@Suppress("UNUSED_PARAMETER") context: Context) : PermissionFragmentFactory(
    Manifest.permission.READ_CONTACTS, R.string.permission_contacts_title, R.string.permission_contacts_text
)
