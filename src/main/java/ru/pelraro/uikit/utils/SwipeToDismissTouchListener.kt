/*
 * Drags the view horizontally with the finger once movement passes the system touch slop, and
 * decides on release.
 */
package ru.pelraro.uikit.utils

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/** A swipe past a third of the view's width dismisses it; a tap clicks it. */
class SwipeToDismissTouchListener(context: Context, private val onDismiss: () -> Unit) : View.OnTouchListener {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var swiping = false

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                swiping = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                // Once set, swiping stays true until the next ACTION_DOWN, so moving back within
                // the slop keeps dragging.
                if (abs(dx) > touchSlop) swiping = true
                if (swiping) view.translationX = dx
            }
            MotionEvent.ACTION_UP -> {
                val dx = event.rawX - downX
                // Example: on a 300 px wide view the threshold is 100 px, so a swipe released 120
                // px away dismisses and one released 90 px away snaps back.
                if (swiping && abs(dx) > view.width / 3f) {
                    onDismiss()
                } else {
                    view.translationX = 0f
                    if (!swiping) view.performClick()
                }
            }
            MotionEvent.ACTION_CANCEL -> view.translationX = 0f
        }
        // Returning true for every event keeps the rest of the gesture coming to this listener.
        return true
    }
}
