package com.torrifen.app.ui.screens.main

import javax.inject.Inject

/**
 * Dispatches the main screen's messages; no file calls a member of it yet.
 */
class MessageDispatcher @Inject constructor()
