package com.torrifen.app.data.repository

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's settings; nothing in the app reads one yet.
 */
@Singleton
class SettingsRepository @Inject constructor()
