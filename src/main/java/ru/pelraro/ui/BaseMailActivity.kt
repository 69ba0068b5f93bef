/*
 * Adds a fragment to a container in one call. commit runs the transaction later, not at once.
 */
package ru.pelraro.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

open class BaseMailActivity : AppCompatActivity() {

    fun addFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
    }
}
