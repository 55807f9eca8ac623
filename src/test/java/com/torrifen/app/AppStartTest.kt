/*
 * Robolectric tests of app start: the splash texts appear, and a chosen language survives an
 * empty-language call and is applied on a configuration change.
 */
package com.torrifen.app

import android.content.res.Configuration
import android.view.View
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherShowsTheSplash() {
        RunningApp.launch().use {
            ComposeScreen.waitFor("TorriFen")
            ComposeScreen.waitFor("Loading…")
        }
    }

    @Test
    fun chosenLanguageIsAppliedLeftToRightOnConfigurationChange() {
        val app = RunningApp.context as App
        try {
            App.setLanguage("fr")
            // The empty code must leave the stored language at "fr", as the next assertion checks.
            App.setLanguage("")
            assertEquals("fr", App.getCurrentLanguage())
            // A copy of the current configuration makes App re-apply its language; the checks then
            // read the locale, the default locale and the layout direction.
            app.onConfigurationChanged(Configuration(app.resources.configuration))
            assertEquals(Locale("fr"), app.resources.configuration.locales[0])
            assertEquals(Locale("fr"), Locale.getDefault())
            assertEquals(View.LAYOUT_DIRECTION_LTR, app.resources.configuration.layoutDirection)
        } finally {
            // Restores English and the JVM default locale so later tests in the same process start
            // alike.
            App.setLanguage("en")
            Locale.setDefault(Locale.US)
        }
    }
}
