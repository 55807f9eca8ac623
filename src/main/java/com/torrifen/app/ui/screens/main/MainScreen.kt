/*
 * Draws the main screen from the view model's state flows and sends the user's actions back to it.
 * The theme mode decides between dark and light colours, and the expanded flag decides whether the
 * server list is shown. The connection state feeds the connect button, and every pick in the list
 * goes to selectServer, which also closes the list. The list has three kinds of entry in order:
 * smart selection, one best-server entry per country, then every server by name.
 */
package com.torrifen.app.ui.screens.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.torrifen.app.R
import com.torrifen.app.data.models.SelectedServer
import com.torrifen.app.ui.components.ConnectButton
import com.torrifen.app.ui.components.ServerBox
import com.torrifen.app.ui.theme.ThemeMode
import com.torrifen.app.ui.theme.main_background_dark
import com.torrifen.app.ui.theme.main_background_light
import com.torrifen.app.ui.theme.white
import com.torrifen.app.ui.theme.black
import java.util.Locale

/** The ticket screen's route in the app's navigation graph. */
const val CREATE_TICKET_ROUTE = "create_ticket"

/**
 * The main screen: the server pill with its list, the connect button and the way to the ticket
 * screen.
 */
@Composable
fun MainScreen(
    navController: NavController? = null,
    viewModel: MainScreenViewModel = hiltViewModel()
) {
    val themeMode by viewModel.themeManager.themeMode.collectAsState()
    // AUTO follows the system setting, which is read again each time the screen recomposes.
    val isDarkTheme = when (themeMode) {
        ThemeMode.DARK -> true
        ThemeMode.LIGHT -> false
        ThemeMode.AUTO -> isSystemInDarkTheme()
    }
    val connectionState by viewModel.connectionState.collectAsState()
    val isExpanded by viewModel.isServerListExpanded.collectAsState()
    val servers by viewModel.servers.collectAsState()
    // Only the list entries use this colour; the connect button gets isDarkTheme and picks its own
    // text colour.
    val textColor = if (isDarkTheme) white else black

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(if (isDarkTheme) main_background_dark else main_background_light)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // ServerBox receives the whole view model. The expanded flag read below is what decides
        // whether the list appears.
        ServerBox(viewModel = viewModel)
        if (isExpanded) {
            // The list takes 0.7 of the width and at most 320 dp of height, and scrolls past that
            // height.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .heightIn(max = 320.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                ServerListItem(stringResource(R.string.smart_selection), textColor) {
                    viewModel.selectServer(null)
                }
                // distinctBy keeps the first server for each locationCode, so countries appear in
                // the order their first server arrives. For example, the codes [de, fr, de] give
                // one entry each for de and fr. The country name comes from Locale in the device's
                // language.
                servers.distinctBy { it.locationCode }.forEach { server ->
                    val country = Locale("", server.locationCode).displayCountry
                    ServerListItem(stringResource(R.string.best_server_in, country), textColor) {
                        // Stores both the localised name and the code, but the view model matches
                        // servers by the code only.
                        viewModel.selectServer(SelectedServer.CountryItem(country, server.locationCode))
                    }
                }
                // Every server is listed again on its own, after the country entries.
                servers.forEach { server ->
                    ServerListItem("${server.location} · ${server.name}", textColor) {
                        viewModel.selectServer(SelectedServer.ServerItem(server))
                    }
                }
            }
        }
        // This spacer and the one after the button have equal weight, so they centre the connect
        // button in the space between the list and the ticket button.
        Spacer(modifier = Modifier.weight(1f))
        ConnectButton(
            connectionState = connectionState,
            onClick = viewModel::onConnectClick,
            modifier = Modifier.size(200.dp),
            useWhiteText = isDarkTheme
        )
        Spacer(modifier = Modifier.weight(1f))
        // Without a NavController, as with the default argument, this button does nothing.
        Button(onClick = { navController?.navigate(CREATE_TICKET_ROUTE) }) {
            Text(stringResource(R.string.create_ticket_title))
        }
    }
}

@Composable
private fun ServerListItem(text: String, color: Color, onClick: () -> Unit) {
    // The whole padded row responds to taps, because padding comes after clickable in the modifier
    // chain.
    Text(
        text = text,
        color = color,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(12.dp)
    )
}
