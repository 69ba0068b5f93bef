/*
 * Carries a name and an email between screens through a Parcel. The name may be null and the email
 * may not.
 */
package ru.pelraro.ui.fragments.tutorial

import android.os.Parcel
import android.os.Parcelable

class AvatarParams(val name: String?, val email: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(email)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AvatarParams> {
            // Reads the fields in the same order writeToParcel writes them. A null email in the
            // parcel throws here.
            override fun createFromParcel(source: Parcel) = AvatarParams(source.readString(), source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<AvatarParams>(size)
        }
    }
}
