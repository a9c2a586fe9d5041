/*
 * Stand-in for the Clash service's profile model (com.github.kr328.clash.service.model.Profile of
 * Clash for Android, not served): one imported profile as the service reports it, sent over Binder.
 */
package com.github.kr328.clash.service.model

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

class Profile(val uuid: UUID, val name: String, val type: Type, val source: String, val active: Boolean) : Parcelable {
    enum class Type { File, Url, External }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid.toString())
        dest.writeString(name)
        dest.writeInt(type.ordinal)
        dest.writeString(source)
        dest.writeInt(if (active) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Profile> {
            override fun createFromParcel(source: Parcel) = Profile(
                UUID.fromString(source.readString()), source.readString()!!, Type.values()[source.readInt()],
                source.readString()!!, source.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<Profile>(size)
        }
    }
}
