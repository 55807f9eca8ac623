// Stand-in for the device-level VPN engine (de.blinkt.openvpn.VPNHelper): it opens no
// tunnel, it records what it was asked to start and reports status changes on the main looper.
package de.blinkt.openvpn

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper

/**
 * Plain stand-in for the VPN engine bound to [activity].
 *
 * [startVPN] reports "CONNECTING" at once and "CONNECTED" 1000 ms later;
 * [stopVPN] cancels a pending connect and reports "DISCONNECTED".
 */
class VPNHelper(private val activity: Activity) {
    private val handler = Handler(Looper.getMainLooper())
    private val connect = Runnable { report("CONNECTED") }
    private var listener: OnVPNStatusChangeListener? = null

    /** The last reported status, "DISCONNECTED" at first. */
    var status: String = "DISCONNECTED"
        private set

    /** True when the last reported status is "CONNECTED". */
    val isConnected: Boolean
        get() = status == "CONNECTED"

    fun setOnVPNStatusChangeListener(listener: OnVPNStatusChangeListener) {
        this.listener = listener
    }

    /** Records the request; a non-blank [config] starts the simulated connect. */
    fun startVPN(config: String, username: String, password: String, name: String, bypassPackages: List<String>) {
        // The password and bypassPackages are ignored here, while the real engine uses them to
        // sign in and to leave those apps outside the tunnel.
        lastConfig = config
        lastUsername = username
        lastName = name
        if (config.isBlank()) return
        handler.removeCallbacks(connect)
        report("CONNECTING")
        // The real engine reports CONNECTED only once a tunnel is up, but here it always follows
        // after the fixed delay.
        handler.postDelayed(connect, 1000)
    }

    fun stopVPN() {
        handler.removeCallbacks(connect)
        report("DISCONNECTED")
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Nothing to do: the stand-in shows no VPN permission dialog.
    }

    fun onDetachedFromWindow() {
        // Nothing to do: the stand-in holds no service binding.
    }

    private fun report(newStatus: String) {
        status = newStatus
        listener?.onVPNStatusChanged(newStatus)
    }

    /** The values the engine last received, across all instances, for tests to read. */
    companion object {
        var lastConfig: String? = null
            private set
        var lastUsername: String? = null
            private set
        var lastName: String? = null
            private set
    }
}
