package com.ralvovio.presentation.bean

import android.os.Parcel
import android.os.Parcelable

/** The invite page's data; passed to the commission screens as the "data" extra (the commission list stays behind). */
class Invite() : Parcelable {
    var code: MutableList<String?>? = null
    var backList: MutableList<Item>? = null
    var inviteNum: Int = 0
    var backSum: String? = null
    var backRate: String? = null
    var backCurr: String? = null
    var host: String? = null

    class Item {
        var id: String? = null
        var time: String? = null
        var back: String? = null
    }

    constructor(parcel: Parcel) : this() {
        code = parcel.createStringArrayList()
        inviteNum = parcel.readInt()
        backSum = parcel.readString()
        backRate = parcel.readString()
        backCurr = parcel.readString()
        host = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(code)
        parcel.writeInt(inviteNum)
        parcel.writeString(backSum)
        parcel.writeString(backRate)
        parcel.writeString(backCurr)
        parcel.writeString(host)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Invite> {
        override fun createFromParcel(parcel: Parcel): Invite {
            return Invite(parcel)
        }

        override fun newArray(size: Int): Array<Invite?> {
            return arrayOfNulls(size)
        }
    }
}
