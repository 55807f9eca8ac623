/*
 * Fetches the VPN server list from the API on every call, with no caching. A failed request or a
 * non-success status throws to the caller.
 */
package com.torrifen.app.data.repository

import com.torrifen.app.data.api.ApiService
import com.torrifen.app.data.models.Server
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The VPN servers that the API offers.
 */
@Singleton
class ServerRepository @Inject constructor(private val apiService: ApiService) {
    suspend fun getServers(): List<Server> = apiService.getServers()
}
