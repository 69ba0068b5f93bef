/*
 * Carries the bind and choice callbacks from the open calls in CredentialsExchanger to the
 * screens. Each setter replaces the previously stored callback. release clears both, so the holder
 * no longer references the caller.
 */
package ru.pelraro.credentialsexchanger.data

import ru.pelraro.credentialsexchanger.presentation.fragment.BindEmailFragment
import ru.pelraro.credentialsexchanger.presentation.fragment.ChoiceFragment

object CallbackHolder {

    private var bindCallback: BindEmailFragment.BindFragmentCallback? = null
    private var choiceCallback: ChoiceFragment.ChoiceFragmentCallback? = null

    internal fun getBindCallback() = bindCallback

    internal fun getChoiceCallback() = choiceCallback

    internal fun setBindCallback(callback: BindEmailFragment.BindFragmentCallback?) {
        bindCallback = callback
    }

    internal fun setChoiceCallback(callback: ChoiceFragment.ChoiceFragmentCallback?) {
        choiceCallback = callback
    }

    fun release() {
        bindCallback = null
        choiceCallback = null
    }
}
