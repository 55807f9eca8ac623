/*
 * Room access to the users table, read as a single row and written by replacing rows with the same
 * key.
 */
package com.torrifen.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torrifen.app.data.models.UserEntity
import kotlinx.coroutines.flow.Flow

/**
 * Reads and stores the signed-in user.
 */
@Dao
interface UserDao {
    /**
     * The Flow emits null while the table is empty and emits again whenever the table changes.
     */
    @Query("SELECT * FROM users LIMIT 1")
    fun getUser(): Flow<UserEntity?>

    /**
     * REPLACE overwrites a row with the same userId, so storing the same user twice keeps one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(user: UserEntity)
}
