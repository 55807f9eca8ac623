/*
 * Shared launch helpers for the Robolectric tests. The server port comes from the app's own
 * api_base_url. Launches go through ComposeScreen.watch so the new windows are seen, and
 * launchToMain waits for the splash to finish before a test goes on.
 */
package com.torrifen.app

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.robolectric.shadows.ShadowChoreographer
import stubs.api.ApiServer

/**
 * Starts the API stand-in where the app's `api_base_url` points, and the launcher Activity.
 */
object RunningApp {
    /**
     * Each read asks ApplicationProvider, so it gives the current test's application.
     */
    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun startServer(minVersion: String = "1.0"): ApiServer =
        ApiServer(Uri.parse(context.getString(R.string.api_base_url)).port, minVersion).start()

    /**
     * Launches the Activity with Robolectric's frames run at once (a frame still waiting on the
     * clock is let through first, or the new window would wait for it), then puts frames on the
     * looper's clock, so that the connect button's endless animations do not keep the looper busy
     * forever.
     */
    fun launch(): ActivityScenario<MainActivity> {
        ComposeScreen.watch()
        ShadowChoreographer.setPaused(false)
        ComposeScreen.idle(100)
        return ActivityScenario.launch(MainActivity::class.java).also { ShadowChoreographer.setPaused(true) }
    }

    /** Launches the app and waits until the splash has led to the main screen alone. */
    fun launchToMain(): ActivityScenario<MainActivity> = launch().also { waitForMainScreenAlone() }

    /** Waits until the main screen is the only screen left after the navigation transitions. */
    fun waitForMainScreenAlone() = ComposeScreen.waitUntil("the main screen alone") {
        // Exactly one of each rules out a second screen still shown mid-transition, and the
        // missing app name shows the splash has gone; the strings come from resources, so the
        // check follows the locale.
        ComposeScreen.texts().count { it == context.getString(R.string.smart_selection) } == 1 &&
            ComposeScreen.texts().count { it == context.getString(R.string.create_ticket_title) } == 1 &&
            !ComposeScreen.has(context.getString(R.string.app_name))
    }
}
