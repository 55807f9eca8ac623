/*
 * Models a VPN server as the API sends it, and the user's choice among servers: either one server
 * or a whole country.
 */
package com.torrifen.app.data.models

/**
 * A VPN server from the API: where it is and the OpenVPN config with its credentials.
 */
data class Server(
    val name: String,
    val location: String,
    val locationCode: String,
    val config: String,
    val username: String,
    val password: String
)

/**
 * The user's choice in the server list; null stands for the smart selection.
 */
sealed class SelectedServer {
    /**
     * A specific server; the stored Server object is the one used when connecting.
     */
    data class ServerItem(val server: Server) : SelectedServer()

    /**
     * A country by name and code. The server is resolved only at connect time, as the first one
     * whose locationCode matches.
     */
    data class CountryItem(val country: String, val countryCode: String) : SelectedServer()
}
