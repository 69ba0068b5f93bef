package ru.pelraro.ui

/** Implemented by the activity that hosts the edit-mode tutorial. */
interface EditModeTutorialResolver {
    fun getTutorialController(): TutorialController

    interface TutorialController {
        fun nextStep()
        fun previousStep()
        fun close()
    }
}
