/*
 * Defines the Room entity for a connection line and its DAO. A type code is a base protocol
 * constant, plus an offset of 10 for the login-less variants. The stored columns describe the
 * endpoint and its credentials, while the @Ignore fields hold test results that are never written
 * to the table. Equality compares only type, name, host and port.
 */
package com.ralvovio.connect

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query

@Entity
class Line {
    companion object LineCompanion {
        const val TYPE_SS = 1
        const val TYPE_SSR = 2
        const val TYPE_V2RAY = 3
        const val TYPE_VLESS = 5
        const val TYPE_TROJAN = 6
        const val TYPE_CLASH = 9
        const val _TYPE_LOGINLESS = 10
        /**
         * For example, TYPE_LOGINLESS_VLESS is 10 + 5 = 15, and subtracting _TYPE_LOGINLESS from
         * it gives back TYPE_VLESS.
         */
        const val TYPE_LOGINLESS_SS = _TYPE_LOGINLESS + TYPE_SS
        const val TYPE_LOGINLESS_SSR = _TYPE_LOGINLESS + TYPE_SSR
        const val TYPE_LOGINLESS_V2RAY = _TYPE_LOGINLESS + TYPE_V2RAY
        const val TYPE_LOGINLESS_VLESS = _TYPE_LOGINLESS + TYPE_VLESS
        const val TYPE_LOGINLESS_TROJAN = _TYPE_LOGINLESS + TYPE_TROJAN

        enum class TestState{
            None,Request,Running,Finish,
        }
    }
    /**
     * An id of 0 makes Room assign a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id:Long = 0
    var type = 0
    var name = ""
    var host = ""
    var port = 443
    var password = ""
    var encrypt: String? = null
    var extra: String? = null

    @Ignore
    var speed:Long = -1
    @Ignore
    var ping:Long = -1

    @Ignore
    var pingState: TestState = TestState.None
    @Ignore
    var speedState: TestState = pingState

    /**
     * id, password, encrypt, extra and the test fields are not compared, so two rows with
     * different ids can be equal.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (javaClass != obj?.javaClass) return false
        obj as Line
        if (type != obj.type) return false
        if (name != obj.name) return false
        if (host != obj.host) return false
        if (port != obj.port) return false
        return true
    }

    /**
     * Uses the same four fields as equals, so equal lines get equal hashes.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + name.hashCode()
        result = 31 * result + host.hashCode()
        result = 31 * result + port
        return result
    }

    @Dao
    interface LineDao {
        /**
         * With no conflict strategy set, inserting an id that already exists fails; on success it
         * returns the new row id.
         */
        @Insert
        fun insert(line: Line):Long
        @Query("DELETE FROM `line`")
        fun clear()
        @Query("SELECT * FROM line")
        fun getAll(): List<Line>?
    }
}
