/*
 * Starts the app's Compose UI and ties the Activity's lifecycle to the VPN controller and to the
 * show-notification broadcast. onCreate first hands the controller this Activity and registers the
 * receiver. It then builds the navigation graph, which starts at the splash route.
 * onActivityResult passes every result to the controller, and onDestroy removes the receiver and
 * asks the controller to clean up.
 */
package com.torrifen.app

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.content.ContextCompat
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.torrifen.app.service.NotificationReceiver
import com.torrifen.app.service.OpenVpnController
import com.torrifen.app.ui.screens.main.CREATE_TICKET_ROUTE
import com.torrifen.app.ui.screens.main.MainScreen
import com.torrifen.app.ui.screens.splash.SplashScreen
import com.torrifen.app.ui.screens.tickets.CreateTicketScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The launcher Activity: the navigation graph from the splash to the main and ticket screens, and
 * the VPN controller's Activity hooks.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var openVpnController: OpenVpnController

    /**
     * Created with the Activity, so each Activity instance registers and unregisters its own
     * receiver object.
     */
    private val notificationReceiver = NotificationReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so the controller holds this Activity before any screen is
        // composed.
        openVpnController.setActivity(this)
        // RECEIVER_NOT_EXPORTED accepts only broadcasts sent from within this app. The
        // registration lasts until onDestroy.
        ContextCompat.registerReceiver(
            this,
            notificationReceiver,
            IntentFilter(AppConfig.MSG_SHOW_NOTIFICATION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        setContent {
            val navController = rememberNavController()
            // Route strings here must match the ones the screens pass to navigate, such as
            // CREATE_TICKET_ROUTE.
            NavHost(navController = navController, startDestination = "splash") {
                composable("splash") { SplashScreen(navController) }
                composable("main_screen") { MainScreen(navController) }
                composable(CREATE_TICKET_ROUTE) { CreateTicketScreen(navController) }
            }
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the controller, whatever its request code.
        openVpnController.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Balances the registration in onCreate; unregisterReceiver throws for a receiver that is
        // not registered.
        unregisterReceiver(notificationReceiver)
        openVpnController.cleanup()
        // super.onDestroy runs last, after the app's own cleanup.
        super.onDestroy()
    }
}
