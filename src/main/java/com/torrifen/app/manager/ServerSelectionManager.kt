package com.torrifen.app.manager

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Chooses servers; no file calls a member of it yet.
 */
@Singleton
class ServerSelectionManager @Inject constructor()
