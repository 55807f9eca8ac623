/*
 * Holds the main screen's state as flows and drives the VPN through the controller. Creating the
 * view model subscribes to the controller's status strings and starts loading the server list.
 * After that, the list, the user's selection and the connection state decide what a connect tap
 * does. A tap while connecting or connected stops the VPN. A tap while disconnected resolves the
 * selection to one server and starts it, loading the servers first if none are held.
 */
package com.torrifen.app.ui.screens.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrifen.app.data.models.SelectedServer
import com.torrifen.app.data.models.Server
import com.torrifen.app.data.repository.AdvertisementRepository
import com.torrifen.app.data.repository.ServerRepository
import com.torrifen.app.data.repository.SettingsRepository
import com.torrifen.app.data.repository.TicketRepository
import com.torrifen.app.data.repository.UserRepository
import com.torrifen.app.manager.ServerSelectionManager
import com.torrifen.app.manager.ServerTestManager
import com.torrifen.app.manager.TrafficManager
import com.torrifen.app.manager.VPNConnector
import com.torrifen.app.manager.WebSocketManager
import com.torrifen.app.service.OpenVpnController
import com.torrifen.app.ui.theme.ThemeManager
import dagger.hilt.android.lifecycle.HiltViewModel
import de.blinkt.openvpn.OnVPNStatusChangeListener
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The main screen: the server list and the chosen server, and the VPN connection through
 * [OpenVpnController]. The constructor's order is the one MainScreenViewModel_Factory calls.
 */
@HiltViewModel
class MainScreenViewModel @Inject constructor(
    userRepository: UserRepository,
    private val serverRepository: ServerRepository,
    settingsRepository: SettingsRepository,
    webSocketManager: WebSocketManager,
    trafficManager: TrafficManager,
    serverSelectionManager: ServerSelectionManager,
    serverTestManager: ServerTestManager,
    vpnConnector: VPNConnector,
    messageDispatcher: MessageDispatcher,
    advertisementRepository: AdvertisementRepository,
    private val openVpnController: OpenVpnController,
    ticketRepository: TicketRepository,
    val themeManager: ThemeManager
) : ViewModel() {

    /** Null is the smart selection. */
    private val _selectedServer = MutableStateFlow<SelectedServer?>(null)
    val selectedServer: StateFlow<SelectedServer?> = _selectedServer.asStateFlow()

    /** The protocol that this app connects with. */
    private val _currentProtocol = MutableStateFlow<String?>("OpenVPN")
    val currentProtocol: StateFlow<String?> = _currentProtocol.asStateFlow()

    private val _isServerListExpanded = MutableStateFlow(false)
    /**
     * Flipped by toggleServerExpansion and cleared by selectServer.
     */
    val isServerListExpanded: StateFlow<Boolean> = _isServerListExpanded.asStateFlow()

    private val _servers = MutableStateFlow<List<Server>>(emptyList())
    /**
     * Empty until the first load succeeds; a failed load leaves the previous list in place.
     */
    val servers: StateFlow<List<Server>> = _servers.asStateFlow()

    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    /**
     * Written only by the status listener, so it changes only when the controller reports a
     * status. onConnectClick never sets CONNECTING itself.
     */
    val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    init {
        // Set once, when the view model is created. Status strings other than CONNECTED and
        // CONNECTING map to DISCONNECTED.
        openVpnController.setOnVPNStatusChangeListener(object : OnVPNStatusChangeListener {
            override fun onVPNStatusChanged(status: String) {
                _connectionState.value = when (status) {
                    "CONNECTED" -> ConnectionState.CONNECTED
                    "CONNECTING" -> ConnectionState.CONNECTING
                    else -> ConnectionState.DISCONNECTED
                }
            }
        })
        // The list fills in asynchronously, so servers stays empty for a while after creation.
        viewModelScope.launch { loadServers() }
    }

    /**
     * Returns the held list even after a failure, so a failed first load gives an empty list and
     * the caller finds no server.
     */
    private suspend fun loadServers(): List<Server> {
        try {
            _servers.value = serverRepository.getServers()
        } catch (e: Exception) {
            // The error is only logged; the screen gets no message and keeps the old list.
            Timber.e(e, "Server list not loaded")
        }
        return _servers.value
    }

    fun toggleServerExpansion() {
        _isServerListExpanded.value = !_isServerListExpanded.value
        // Opening the list while no servers are held retries the load, for example after the first
        // load failed. Closing the list never reloads.
        if (_isServerListExpanded.value && _servers.value.isEmpty()) viewModelScope.launch { loadServers() }
    }

    /** Chooses a server, a country or (null) the smart selection, and closes the list. */
    fun selectServer(selection: SelectedServer?) {
        _selectedServer.value = selection
        _isServerListExpanded.value = false
    }

    /** Connects to the chosen server when disconnected; otherwise stops the VPN. */
    fun onConnectClick() {
        // CONNECTING also counts as not disconnected, so a tap during connection setup stops it.
        if (_connectionState.value != ConnectionState.DISCONNECTED) {
            openVpnController.stopVPN()
            return
        }
        viewModelScope.launch {
            // Waits for a fresh load only when no servers are held; otherwise the held list is
            // used as it is.
            val servers = _servers.value.ifEmpty { loadServers() }
            // A chosen server is used as it is; a country gives its first server in list order;
            // the smart selection gives the first server overall. For example, with A(de), B(fr),
            // C(fr), choosing fr connects to B. When no server is found, the launch ends without
            // connecting.
            val server = when (val selection = _selectedServer.value) {
                is SelectedServer.ServerItem -> selection.server
                is SelectedServer.CountryItem -> servers.firstOrNull { it.locationCode == selection.countryCode }
                null -> servers.firstOrNull()
            } ?: return@launch
            // The server's name is passed along with its config and credentials; the last argument
            // is always an empty list here.
            openVpnController.startVPN(server.config, server.username, server.password, server.name, emptyList())
        }
    }
}
