/*
 * Holds a support ticket's fields, state and replies, and passes it between Android components as
 * a Parcelable. The Parcel constructor must read the fields in the same fixed order that
 * writeToParcel writes them.
 */
package com.ralvovio.presentation.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.Date

class Ticket() : Parcelable {
    enum class State {
        Open, Replied, Closed
    }

    var id: String? = null
    var title: String? = null
    var level: Int? = null
    var content: String? = null
    var createDate: Date? = null
    var status: State = State.Open
    var replies: List<Reply>? = null
    /**
     * True only for Closed; a Replied ticket counts as not closed.
     */
    val isClosed: Boolean get() {
        return status == State.Closed
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        title = parcel.readString()
        level = parcel.readValue(Int::class.java.classLoader) as? Int
        content = parcel.readString()
        // A null createDate is written as a null serializable and reads back as null, and the soft
        // cast keeps it null.
        val serializable: Serializable? = parcel.readSerializable()
        createDate = serializable as? Date
        // This is a hard cast. writeToParcel always writes the non-null status field at this
        // position, so a Parcel it produced always yields a State here.
        status = parcel.readSerializable() as State
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeValue(level)
        parcel.writeString(content)
        parcel.writeSerializable(createDate)
        parcel.writeSerializable(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Ticket> {
        override fun createFromParcel(parcel: Parcel): Ticket {
            return Ticket(parcel)
        }

        override fun newArray(size: Int): Array<Ticket?> {
            return arrayOfNulls(size)
        }
    }
}
