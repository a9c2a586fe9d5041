/*
 * Builds a single Room database named _lines on first use, holding only Line rows, and exposes its
 * DAO through the companion.
 */
package com.ralvovio.connect

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ralvovio.demo.ResourceHelper

@Database(entities = [Line::class], version = 28)
abstract class LineDatabase : RoomDatabase() {
    companion object LineDatabaseCompanion {
        private val database = lazy {
            // Allowing main-thread queries lets the synchronous DAO calls run on any thread, and a
            // schema version change with no migration drops all stored lines.
            Room.databaseBuilder(ResourceHelper.instance.context,LineDatabase::class.java,"_lines")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        }
        private fun requireDatabase() = database.value
        val lineDao get() = requireDatabase().lineDao()
    }

    abstract fun lineDao(): Line.LineDao
}
