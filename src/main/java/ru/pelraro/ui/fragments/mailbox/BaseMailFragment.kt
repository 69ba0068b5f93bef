/*
 * Empty open Fragment base that AbstractAccessFragment and FeedbackFragment extend.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.Fragment

open class BaseMailFragment : Fragment()
