package com.torrifen.app.manager

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tests servers; no file calls a member of it yet.
 */
@Singleton
class ServerTestManager @Inject constructor()
