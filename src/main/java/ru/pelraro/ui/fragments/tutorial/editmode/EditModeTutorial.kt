/*
 * A fragment that shows the edit-mode tutorial slide and drives its steps through the hosting
 * activity. onCreateView inflates the layout and hides or wires the close button according to the
 * configured slide. It then binds the "avatar_params" argument and the slide content to
 * EditModeTutorialView and closes the navigation drawer. Next, previous and close events from the
 * view go through tutorialHandler to the tutorial controller obtained from the activity. The
 * activity is cast to EditModeTutorialResolver and to NavDrawerResolver. The slide is read from
 * ConfigurationRepository on every access rather than stored.
 */
package ru.pelraro.ui.fragments.tutorial.editmode

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.EditModeTutorialResolver
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.tutorial.AvatarParams
import ru.pelraro.ui.fragments.view.EditModeTutorialView
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils

@LogConfig(logLevel = Level.D, logTag = "EditModeTutorial")
class EditModeTutorial : BaseMailFragment() {

    interface TutorialHandler {
        fun onNextStep()
        fun onPreviousStep()
    }

    /**
     * Set in onCreateView; it stays null before that, and bindAvatarParams does nothing while it
     * is null.
     */
    private var tutorialView: EditModeTutorialView? = null

    /**
     * Because this private property keeps its anonymous object type, onClose can be called here
     * even though it is not part of TutorialHandler.
     */
    private val tutorialHandler = object : TutorialHandler {
        override fun onNextStep() {
            resolver.getTutorialController().nextStep()
        }

        override fun onPreviousStep() {
            resolver.getTutorialController().previousStep()
        }

        fun onClose() {
            resolver.getTutorialController().close()
        }
    }

    companion object

    /**
     * The getter runs on each access, so onCreateView and bindAvatarParams each fetch the slide
     * from the repository separately.
     */
    private val tutorialSlide: Configuration.EditModeTutorialSlide
        get() {
            return ConfigurationRepository.from(context?.applicationContext).getConfiguration()
                    .getEditModeTutorial().getSlide()
        }

    /**
     * The activity is resolved on each access, so the handler always reaches whatever activity the
     * fragment is currently attached to.
     */
    private val resolver: EditModeTutorialResolver
        get() = CastUtils.checkedCastTo(activity, EditModeTutorialResolver::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        @Suppress("SpellCheckingInspection")
        val view = inflater.inflate(R.layout.tutorial_edit_mode, container, false)
        val tutorialCloseView = view.findViewById<View>(R.id.tutorial_close)
        val slide = tutorialSlide
        // With close disabled, the button is removed from layout and no click listener is
        // attached.
        if (!slide.isCloseEnabled()) {
            tutorialCloseView.visibility = View.GONE
        } else {
            tutorialCloseView.setOnClickListener { tutorialHandler.onClose() }
        }

        // This must be assigned before bindAvatarParams below, which is skipped while tutorialView
        // is null.
        tutorialView = view.findViewById(R.id.tutorial_view)
        // The cast is to a non-null type, so missing arguments or a missing "avatar_params" entry
        // throw here; the argument is required.
        val avatarParams = arguments?.getParcelable<Parcelable>("avatar_params") as AvatarParams
        bindAvatarParams(avatarParams)

        CastUtils.checkedCastTo(activity, NavDrawerResolver::class.java).closeDrawer()

        return view
    }

    /**
     * Can be called again after creation to rebind new avatar params; it also re-attaches the
     * handler each time.
     */
    fun bindAvatarParams(avatarsParams: AvatarParams) {
        tutorialView?.let {
            it.setTutorialHandler(tutorialHandler)
            it.bind(avatarsParams, tutorialSlide.getContent())
        }
    }
}
