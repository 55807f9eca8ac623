/*
 * Runs the app once with the local ApiServer so it can be looked at, with no assertions; NATIVE
 * graphics mode lets the decor view draw real pixels into the bitmap.
 */
package com.torrifen.app

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app (README: `mvn -q test -Dtest=StartApp`): the API stand-in and the launcher
 * Activity under Robolectric. Once the splash is done it prints the texts on screen and writes a
 * screenshot to target/screen.png. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = RunningApp.startServer()
        try {
            RunningApp.launchToMain().use { scenario ->
                println("On screen: " + ComposeScreen.texts().filter { it.isNotBlank() }.joinToString(" | "))
                scenario.onActivity {
                    val view = it.window.decorView
                    // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour
                    // and alpha.
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    // The path is relative to the working directory; the quality 100 is ignored
                    // for PNG, which is lossless.
                    File("target/screen.png").outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
                }
                println("Screenshot: target/screen.png")
            }
        } finally {
            // Stopped in finally so a failed launch still frees the port.
            server.stop()
        }
    }
}
