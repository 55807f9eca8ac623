/*
 * Tests the splash path. A new user is registered as a guest once and reaches the main screen. An
 * outdated version stops at the update dialog, whose Download opens the given URL, and with no
 * server the error text shows. Each test starts its own ApiServer and stops it in finally, except
 * the last, which starts none.
 */
package com.torrifen.app

import android.content.Intent
import com.torrifen.app.ComposeScreen.click
import com.torrifen.app.ComposeScreen.has
import com.torrifen.app.ComposeScreen.waitFor
import com.torrifen.app.data.DataModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashFlowTest {
    @Test
    fun newUserIsRegisteredOnceAndReachesTheMainScreen() {
        val server = RunningApp.startServer()
        try {
            RunningApp.launch().use {
                // The tagline is on screen at once, before loading starts.
                assertTrue(has("Fast, private, everywhere"))
                waitFor("Loading…")
                waitFor("Smart Selection")
            }
            // The provider's database shows what the splash stored during the launch above.
            val database = DataModule.provideDatabase(RunningApp.context)
            val user = runBlocking { database.userDao().getUser().first() }!!
            assertEquals("guest", user.loginType)
            // A second launch must reuse the stored user: the row count stays 1 and the user is
            // unchanged.
            RunningApp.launchToMain().close()
            val count = database.openHelper.readableDatabase.query("SELECT COUNT(*) FROM users").use { it.moveToFirst(); it.getInt(0) }
            assertEquals(1, count)
            assertEquals(user, runBlocking { database.userDao().getUser().first() })
        } finally {
            server.stop()
        }
    }

    @Test
    fun outdatedVersionShowsTheUpdateDialogWhoseDownloadOpensTheUrl() {
        // With minimum 2.0 the check answers invalid, so the splash stops at the update dialog.
        val server = RunningApp.startServer(minVersion = "2.0")
        try {
            RunningApp.launch().use { scenario ->
                waitFor("Attention")
                click("Download")
                scenario.onActivity {
                    // Robolectric records started Activities instead of starting them, so the next
                    // one is the view intent for the download URL.
                    val intent = shadowOf(it).nextStartedActivity
                    assertEquals(Intent.ACTION_VIEW, intent.action)
                    assertEquals("http://127.0.0.1:${server.port}/download/app-2.0.apk", intent.dataString)
                }
                assertFalse(has("Smart Selection"))
            }
        } finally {
            server.stop()
        }
    }

    @Test
    fun registrationWithNoServerShowsTheErrorText() {
        RunningApp.launch().use {
            // No server runs, so the request fails and the splash shows a text starting with
            // "Error: ".
            ComposeScreen.waitUntil("the error text") { ComposeScreen.texts().any { it.startsWith("Error: ") } }
            assertFalse(has("Loading…"))
        }
    }
}
