package com.torrifen.app.data.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The signed-in user, stored with Room so that it survives a restart.
 */
@Entity(tableName = "users")
data class UserEntity(
    @PrimaryKey val userId: String,
    val username: String,
    val email: String?,
    val phoneNumber: String?,
    val avatarUrl: String?,
    val accessToken: String,
    val refreshToken: String,
    val loginType: String,
    val isLoggedIn: Boolean
)
