package com.torrifen.app.ui.screens.setting

import android.content.Context
import androidx.lifecycle.ViewModel
import com.torrifen.app.data.repository.SettingsRepository
import com.torrifen.app.ui.theme.ThemeManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The settings screen's view model; no file calls a member of it yet.
 */
@HiltViewModel
class SettingViewModel @Inject constructor(
    settingsRepository: SettingsRepository,
    themeManager: ThemeManager,
    @ApplicationContext appContext: Context
) : ViewModel()
