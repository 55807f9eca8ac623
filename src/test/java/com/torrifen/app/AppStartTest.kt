package com.torrifen.app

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
}
