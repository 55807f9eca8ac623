/*
 * Wraps a VPNHelper bound to an Activity, passing it start, stop, status and activity-result calls
 * plus a status listener. setActivity must run first: until then every call does nothing,
 * isConnected is false and getStatus returns "null". The listener is kept in a field and reapplied
 * whenever a new helper is made. A registered NO_FREE_TRAFFIC broadcast stops the VPN and
 * broadcasts a notification request, and cleanup unregisters that receiver and detaches the
 * helper.
 */
package com.torrifen.app.service

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import com.torrifen.app.AppConfig
import de.blinkt.openvpn.OnVPNStatusChangeListener
import de.blinkt.openvpn.VPNHelper
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class OpenVpnController @Inject constructor() {
    var vpnHelper: VPNHelper? = null
    private var activity: Activity? = null
    private var noTrafficReceiver: BroadcastReceiver? = null
    /**
     * Every call builds a fresh helper and reapplies any stored listener, but the receiver is
     * registered only while noTrafficReceiver is null.
     */
    fun setActivity(activity: Activity) {
        this.activity = activity
        vpnHelper = VPNHelper(activity)
        statusChangeListener?.let { vpnHelper?.setOnVPNStatusChangeListener(it) }
        registerNoTrafficReceiver(activity)
    }

    private fun registerNoTrafficReceiver(context: Context) {
        if (noTrafficReceiver == null) {
            noTrafficReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent?.action == "com.TorriFen.app.NO_FREE_TRAFFIC") {
                        Timber.d("OpenVPN received NO_FREE_TRAFFIC broadcast. Stopping VPN connection.")
                        stopVPN()

                        // Show notification
                        showTrafficLimitNotification(context)
                    }
                }
            }
            // From API 33 a receiver must declare whether it is exported, so RECEIVER_NOT_EXPORTED
            // is passed there and older versions use the plain overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(noTrafficReceiver, IntentFilter("com.TorriFen.app.NO_FREE_TRAFFIC"), Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(noTrafficReceiver, IntentFilter("com.TorriFen.app.NO_FREE_TRAFFIC"))
            }
            Timber.d("NO_FREE_TRAFFIC broadcast receiver registered for OpenVPN")
        }
    }

    /**
     * With a null context nothing is sent, and the VPN has already been stopped by then.
     */
    private fun showTrafficLimitNotification(context: Context?) {
        context?.let { ctx ->
            // Broadcast a request to show a notification
            val notificationIntent = Intent(AppConfig.MSG_SHOW_NOTIFICATION).apply {
                putExtra("title", "OpenVPN Disconnected")
                putExtra("message", "Your free traffic has been depleted. VPN connection has been terminated.")
            }
            ctx.sendBroadcast(notificationIntent)
            Timber.d("Traffic limit notification broadcast sent")
        }
    }
    
    /**
     * Because the listener is stored, this can be called before or after setActivity and the
     * current helper still gets it.
     */
    fun setOnVPNStatusChangeListener(listener: OnVPNStatusChangeListener) {
        statusChangeListener = listener
        vpnHelper?.setOnVPNStatusChangeListener(listener)
    }

    private var statusChangeListener: OnVPNStatusChangeListener? = null

    fun startVPN(config: String, username: String, password: String, name: String, bypassPackages: List<String>) {
        vpnHelper?.startVPN(config, username, password, name, bypassPackages)
    }

    /**
     * Exceptions are logged and swallowed, so the broadcast handler still goes on to send its
     * notification.
     */
    fun stopVPN() {
        try {
            vpnHelper?.stopVPN()
        } catch (e: Exception) {
            Log.d("com.torrifen.app", e.toString())
        }
    }
    
    val isConnected: Boolean
        get() = vpnHelper?.isConnected ?: false

    /**
     * With no helper, toString on the null status yields the string "null".
     */
    fun getStatus(): String {
        return vpnHelper?.status.toString()
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        vpnHelper?.onActivityResult(requestCode, resultCode, data)
    }
    
    /**
     * Cleanup method to be called when the OpenVpnController is no longer needed.
     * Unregisters the broadcast receiver and detaches the VPN helper.
     */
    fun cleanup() {
        // An exception here is logged and skips the remaining steps, including detaching the
        // helper.
        try {
            // Unregister broadcast receivers
            activity?.let { act ->
                noTrafficReceiver?.let { receiver ->
                    act.unregisterReceiver(receiver)
                    // Clearing the field lets a later setActivity register the receiver again.
                    noTrafficReceiver = null
                }
            }
            
            // Detach the VPN helper from window
            vpnHelper?.onDetachedFromWindow()
        } catch (e: Exception) {
            Log.d("com.torrifen.app", "Error during cleanup: ${e.message}")
        }
    }
}
