/*
 * Room database holding only the users table, at schema version 1 with no exported schema.
 * Changing UserEntity's fields means raising this version.
 */
package com.torrifen.app.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.torrifen.app.data.models.UserEntity

/**
 * The app's Room database.
 */
@Database(entities = [UserEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
}
