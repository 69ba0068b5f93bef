/*
 * NetworkManager implementation built from an Android context; it adds no members of its own.
 */
package ru.pelraro.logic.content;

import android.content.Context;

public class NetworkManagerImpl implements NetworkManager {

    public NetworkManagerImpl(Context context) {
    }
}
