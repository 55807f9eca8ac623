package com.torrifen.app.manager

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Connects the VPN; no file calls a member of it yet.
 */
@Singleton
class VPNConnector @Inject constructor()
