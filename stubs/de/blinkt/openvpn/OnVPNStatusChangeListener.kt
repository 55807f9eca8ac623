// Stand-in for the VPN engine library's status listener (de.blinkt.openvpn).
package de.blinkt.openvpn

/**
 * Receives the VPN engine's status changes.
 *
 * The status is one of "CONNECTING", "CONNECTED" or "DISCONNECTED".
 */
interface OnVPNStatusChangeListener {
    /** Called on the main thread with the new status. */
    fun onVPNStatusChanged(status: String)
}
