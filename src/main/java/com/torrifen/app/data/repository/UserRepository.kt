/*
 * Wraps the version and guest-login endpoints and the stored user for the screens above it. The
 * two API calls turn a refused request into null instead of throwing, though a network failure
 * still throws. The user itself is read and written only through UserDao.
 */
package com.torrifen.app.data.repository

import com.torrifen.app.data.api.ApiService
import com.torrifen.app.data.db.UserDao
import com.torrifen.app.data.models.GuestLoginRequest
import com.torrifen.app.data.models.GuestLoginResponse
import com.torrifen.app.data.models.UserEntity
import com.torrifen.app.data.models.VersionResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * The user's side of the API (version check, guest registration) and the stored user.
 */
@Singleton
class UserRepository @Inject constructor(
    private val apiService: ApiService,
    private val userDao: UserDao
) {
    /** The version check; null when the server gives no answer body. */
    suspend fun checkAppVersion(version: String): VersionResponse? =
        apiService.checkVersion(version).body()

    /** Registers a guest for the device; null when the server refuses it. */
    suspend fun guestLogin(deviceId: String): GuestLoginResponse? =
        apiService.guestLogin(GuestLoginRequest(deviceId)).body()

    /**
     * Emits null until a user is stored, then the stored row, and again after each insert.
     */
    fun getUser(): Flow<UserEntity?> = userDao.getUser()

    /**
     * Replaces any stored user that has the same userId.
     */
    suspend fun insertUser(user: UserEntity) = userDao.insert(user)
}
