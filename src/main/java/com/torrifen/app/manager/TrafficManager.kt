package com.torrifen.app.manager

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tracks the VPN traffic; no file calls a member of it yet.
 */
@Singleton
class TrafficManager @Inject constructor()
