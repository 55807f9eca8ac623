/*
 * Runs the splash startup sequence and publishes its outcome through uiState, which starts as
 * Loading. After a fixed pause it checks the app version, then looks for a stored user, and
 * registers a guest only when no user is found. Only a response that marks the version invalid
 * stops the sequence. A null response or a thrown exception falls through to the user check.
 */
package com.torrifen.app.ui.screens.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrifen.app.data.models.SplashUiState
import com.torrifen.app.data.models.UserEntity
import com.torrifen.app.data.repository.UserRepository
import com.torrifen.app.ui.theme.ThemeManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class SplashScreenViewModel @Inject constructor(
    private val userRepository: UserRepository,
    val themeManager: ThemeManager
) : ViewModel() {

    /**
     * Mutable only inside this class. The screen observes the read-only uiState view below.
     */
    private val _uiState = MutableStateFlow<SplashUiState>(SplashUiState.Loading)
    val uiState: StateFlow<SplashUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Keeps the splash visible for two seconds before any repository call. The coroutine
            // is cancelled with viewModelScope if the ViewModel is cleared first.
            delay(2000)
            checkAppVersion()
        }
    }

    private fun checkAppVersion() {
        viewModelScope.launch {
            try {
                // The version string sent for checking is fixed here rather than read from the
                // build.
                val appVersion = "1.0"
                Timber.d("App version: $appVersion")

                val versionResponse = userRepository.checkAppVersion(appVersion)

                if (versionResponse != null) {
                    if (versionResponse.valid) {
                        // Version is valid, continue with user check
                        checkUserLogin()
                    } else {
                        // Version is invalid, show update required screen
                        _uiState.value = SplashUiState.UpdateRequired(
                            message = versionResponse.message ?: "Please update your app to continue using it",
                            latestVersion = versionResponse.latestVersion ?: "",
                            downloadUrl = versionResponse.downloadUrl ?: ""
                        )
                    }
                } else {
                    // No version info returned, continue with user check anyway
                    checkUserLogin()
                }

            } catch (e: Exception) {
                Timber.e(e, "Error checking app version")
                // If version check fails, continue with user check
                checkUserLogin()
            }
        }
    }

    private fun checkUserLogin() {
        viewModelScope.launch {
            // collectLatest handles every emission from getUser, not just the first. A later
            // non-null emission therefore replaces the state with Success, and each null emission
            // starts another guest registration.
            userRepository.getUser().collectLatest { user ->
                if (user != null) {
                    _uiState.value = SplashUiState.Success(user)
                } else {
                    registerGuest()
                }
            }
        }
    }

    private fun registerGuest() {
        viewModelScope.launch {
            try {
                // The id is "guest_" followed by the current millisecond clock value, so two calls
                // within the same millisecond would produce the same id.
                val uniqueDeviceId = "guest_" + System.currentTimeMillis()
                val response = userRepository.guestLogin(uniqueDeviceId)
                if (response != null) {
                    // The three positional nulls fill the fields after username. The tokens and
                    // login type come from the guest response.
                    val newUser = UserEntity(
                        response.userId,
                        response.username,
                        null,
                        null,
                        null,
                        accessToken = response.accessToken,
                        refreshToken = response.refreshToken,
                        loginType = response.loginType,
                        isLoggedIn = true
                    )
                    // The user is saved before the state changes. If insertUser throws, the catch
                    // reports Error and GuestSuccess is never set.
                    userRepository.insertUser(newUser)
                    _uiState.value = SplashUiState.GuestSuccess(response.username)
                } else {
                    _uiState.value = SplashUiState.Error("Failed to register as guest")
                }
            } catch (e: Exception) {
                _uiState.value = SplashUiState.Error(e.localizedMessage ?: "Unknown error")
            }
        }
    }
}
