package com.torrifen.app.manager

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the app's web socket; no file calls a member of it yet.
 */
@Singleton
class WebSocketManager @Inject constructor()
