/*
 * Sealed states the splash screen renders, so a when over them must cover every case.
 */
package com.torrifen.app.data.models

/**
 * What the splash screen shows: loading, a stored or newly registered user, a required update,
 * or an error.
 */
sealed class SplashUiState {
    data object Loading : SplashUiState()

    data class Success(val user: UserEntity) : SplashUiState()

    /**
     * Holds only the username from a new guest registration, whereas Success carries the full
     * stored user.
     */
    data class GuestSuccess(val username: String) : SplashUiState()

    /**
     * All three fields are non-null here, unlike the optional fields in VersionResponse.
     */
    data class UpdateRequired(
        val message: String,
        val latestVersion: String,
        val downloadUrl: String
    ) : SplashUiState()

    data class Error(val message: String) : SplashUiState()
}
