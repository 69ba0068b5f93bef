/*
 * A vertical tutorial panel with next and previous controls plus name and text lines. Clicks go to
 * the handler given to setTutorialHandler, and bind fills the two text views.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.ui.fragments.tutorial.AvatarParams
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorial

class EditModeTutorialView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var tutorialHandler: EditModeTutorial.TutorialHandler? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.edit_mode_tutorial_view, this, true)
        // Because of the null-safe call, clicks made before a handler is set are ignored.
        findViewById<View>(R.id.tutorial_next).setOnClickListener { tutorialHandler?.onNextStep() }
        findViewById<View>(R.id.tutorial_previous).setOnClickListener { tutorialHandler?.onPreviousStep() }
    }

    fun setTutorialHandler(handler: EditModeTutorial.TutorialHandler) {
        tutorialHandler = handler
    }

    fun bind(params: AvatarParams, content: String) {
        // Falls back to the email only when the name is null, so an empty name shows as empty.
        findViewById<TextView>(R.id.tutorial_name).text = params.name ?: params.email
        findViewById<TextView>(R.id.tutorial_text).text = content
    }
}
