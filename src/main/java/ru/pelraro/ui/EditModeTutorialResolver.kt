/*
 * Gives callers the controller that moves through or closes the edit mode tutorial.
 */
package ru.pelraro.ui

interface EditModeTutorialResolver {
    fun getTutorialController(): TutorialController

    interface TutorialController {
        fun nextStep()
        fun previousStep()
        fun close()
    }
}
