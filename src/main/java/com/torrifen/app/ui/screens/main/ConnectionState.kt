/*
 * The three states of the VPN link, derived from the controller's status strings. Any status that
 * is not recognised counts as DISCONNECTED.
 */
package com.torrifen.app.ui.screens.main

/**
 * The VPN connection as the connect button shows it.
 */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
