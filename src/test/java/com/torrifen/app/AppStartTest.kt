package com.torrifen.app

import androidx.test.core.app.ActivityScenario
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherShowsTheSplash() {
        ComposeScreen
        ActivityScenario.launch(MainActivity::class.java).use {
            ComposeScreen.waitFor("TorriFen")
            ComposeScreen.waitFor("Loading…")
        }
    }
}
