package com.torrifen.app.ui.screens.profile

import android.app.Application
import androidx.lifecycle.ViewModel
import com.torrifen.app.data.repository.UserRepository
import com.torrifen.app.ui.theme.ThemeManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The profile screen's view model; no file calls a member of it yet.
 */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    userRepository: UserRepository,
    application: Application,
    themeManager: ThemeManager
) : ViewModel()
