/*
 * Gives an activity a white status bar with dark icons and later puts back what it had.
 * applyStatusBarStyle saves the original colour and light-icons flag per activity before
 * overwriting them. resetStatusBarStyle takes the saved pair out and restores it, and does nothing
 * if apply was never called.
 */
package ru.pelraro.credentialsexchanger

import android.graphics.Color
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import java.util.WeakHashMap

object StatusBarUtils {

    /**
     * Weak keys let a destroyed activity drop out of the map without a reset call.
     */
    private val savedColors = WeakHashMap<FragmentActivity, Pair<Int, Boolean>>()

    @JvmStatic
    fun applyStatusBarStyle(activity: FragmentActivity) {
        val window = activity.window
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // getOrPut keeps the first saved pair, so a second apply call does not replace the
        // original style with white.
        savedColors.getOrPut(activity) { window.statusBarColor to controller.isAppearanceLightStatusBars }
        window.statusBarColor = Color.WHITE
        controller.isAppearanceLightStatusBars = true
    }

    @JvmStatic
    fun resetStatusBarStyle(activity: FragmentActivity) {
        val (color, light) = savedColors.remove(activity) ?: return
        val window = activity.window
        window.statusBarColor = color
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }
}
