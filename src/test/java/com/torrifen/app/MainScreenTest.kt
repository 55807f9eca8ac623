/*
 * Drives the main screen through ComposeScreen while a local ApiServer runs for each test. The
 * tests cover choosing servers and countries, connecting and disconnecting, a controller
 * hand-over, and the free-traffic cut-off. Connection state is read from on-screen texts such as
 * "OFF", "Connecting…" and "Connected Logo". The VPN side is read from VPNHelper's last* fields.
 */
package com.torrifen.app

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.lifecycle.ViewModelProvider
import com.torrifen.app.ComposeScreen.click
import com.torrifen.app.ComposeScreen.has
import com.torrifen.app.ComposeScreen.waitFor
import com.torrifen.app.ui.components.getCountryFlagDrawable
import com.torrifen.app.ui.screens.main.MainScreenViewModel
import com.torrifen.app.ui.screens.profile.ProfileViewModel
import com.torrifen.app.ui.screens.setting.SettingViewModel
import de.blinkt.openvpn.VPNHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiServer

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = RunningApp.startServer()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun choosingAServerACountryAndTheSmartSelection() {
        RunningApp.launchToMain().use { scenario ->
            assertTrue(has("Best OpenVPN Server"))
            // Clicking the current choice opens the list; picking an entry then shows its name as
            // "De Frankfurt 1".
            click("Smart Selection")
            click("frankfurt · de frankfurt 1")
            waitFor("De Frankfurt 1")
            assertTrue(has("Frankfurt") && has("Frankfurt Flag"))
            // getCountryFlagDrawable maps the code "DE" to the drawable resource named "de".
            assertEquals("de", RunningApp.context.resources.getResourceEntryName(getCountryFlagDrawable("DE")))

            // Choosing a country's best server shows that country's flag and no single Amsterdam
            // entry.
            click("Frankfurt")
            click("Best Server in Netherlands")
            waitFor("Netherlands Flag")
            assertTrue(has("Best Server in Netherlands"))
            assertFalse(has("amsterdam · nl amsterdam 1"))

            click("Netherlands")
            click("Smart Selection")
            waitFor("Best OpenVPN Server")
            // All three ViewModels must be obtainable from the Activity's ViewModelProvider.
            scenario.onActivity {
                val provider = ViewModelProvider(it)
                assertNotNull(provider[MainScreenViewModel::class.java])
                assertNotNull(provider[ProfileViewModel::class.java])
                assertNotNull(provider[SettingViewModel::class.java])
            }
        }
    }

    @Test
    fun connectingToTheSmartSelectionAndDisconnecting() {
        RunningApp.launchToMain().use {
            // "OFF" is the connect button's text while disconnected.
            click("OFF")
            waitFor("Connecting…")
            waitFor("Connected Logo")
            // Smart selection picked the de frankfurt 1 server; VPNHelper's last* fields hold the
            // config, name and username that the app passed.
            assertTrue(VPNHelper.lastConfig!!.contains("remote vpn-de1.example"))
            assertEquals("de frankfurt 1", VPNHelper.lastName)
            assertEquals("de1-user", VPNHelper.lastUsername)
            // Clicking the connected button disconnects, which brings back "OFF".
            click("Connected Logo")
            waitFor("OFF")
        }
    }

    @Test
    fun aRecreatedActivityKeepsReportingTheConnection() {
        RunningApp.launchToMain().use { scenario ->
            click("OFF")
            waitFor("Connected Logo")
            // What a re-created Activity does to the singleton controller: the old one cleans up,
            // the new one hands itself over (Robolectric's own recreate fails on this window).
            scenario.onActivity {
                it.openVpnController.cleanup()
                it.openVpnController.setActivity(it)
            }
            // The restored controller must report the connection to the screen again, and
            // disconnecting must still work through it.
            waitFor("Connected Logo")
            click("Connected Logo")
            waitFor("OFF")
        }
    }

    @Test
    fun usedUpFreeTrafficStopsTheVpnAndShowsTheNotification() {
        RunningApp.launchToMain().use {
            click("OFF")
            waitFor("Connected Logo")
            // This broadcast makes the app end the connection and post the notification checked
            // below.
            RunningApp.context.sendBroadcast(Intent("com.TorriFen.app.NO_FREE_TRAFFIC"))
            waitFor("OFF")
            val manager = RunningApp.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Robolectric's NotificationManager shadow keeps posted notifications by id.
            val notification = shadowOf(manager).getNotification(AppConfig.NOTIFICATION_ID)
            assertEquals(AppConfig.NOTIFICATION_CHANNEL_ID, notification.channelId)
            assertEquals("OpenVPN Disconnected", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
            assertEquals(
                "Your free traffic has been depleted. VPN connection has been terminated.",
                notification.extras.getString(NotificationCompat.EXTRA_TEXT)
            )
        }
    }
}
