package ru.pelraro.search.portalwidget

import android.content.Context

/** The portal widget is not part of this build (no receiver is declared), so there is none to update. */
class PortalWidget {

    companion object {
        fun updateMailInfo(context: Context) {}
    }
}
