/*
 * Lets Room store Profile.Type as its enum name and UUID as its canonical string. The paired
 * functions convert both back when reading.
 */
package com.ralvovio.demo

import androidx.room.TypeConverter
import com.github.kr328.clash.service.model.Profile
import java.util.UUID

class RoomTypeConverters {
    @TypeConverter
    fun profileTypeToString(type: Profile.Type): String = type.name

    @TypeConverter
    fun uuidToString(uuid: UUID): String = uuid.toString()

    /**
     * valueOf throws IllegalArgumentException for a stored name that is not a Profile.Type
     * constant.
     */
    @TypeConverter
    fun stringToProfileType(type: String): Profile.Type = Profile.Type.valueOf(type)

    /**
     * UUID.fromString throws IllegalArgumentException when the stored text is not a well-formed
     * UUID.
     */
    @TypeConverter
    fun stringToUuid(uuid: String): UUID = UUID.fromString(uuid)
}
