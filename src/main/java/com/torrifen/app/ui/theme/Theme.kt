/*
 * Holds the splash animation length and an injected singleton that exposes the current ThemeMode
 * as a read-only StateFlow.
 */
package com.torrifen.app.ui.theme

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject
import javax.inject.Singleton

/** Duration in milliseconds of the app-name fade-in on the splash screen. */
const val app_name_anim = 1500

/** Theme choice: always light, always dark, or following the system setting. */
enum class ThemeMode { LIGHT, DARK, AUTO }

/** App-wide holder of the current [ThemeMode]; it starts at [ThemeMode.AUTO]. */
@Singleton
class ThemeManager @Inject constructor() {
    /**
     * Kept private, so callers get only the read-only flow below; collectors see AUTO until a new
     * value is emitted.
     */
    private val _themeMode = MutableStateFlow(ThemeMode.AUTO)

    /** The current theme mode. */
    val themeMode: StateFlow<ThemeMode> = _themeMode.asStateFlow()
}
