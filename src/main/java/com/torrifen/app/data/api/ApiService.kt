/*
 * Declares the backend endpoints, which Retrofit turns into suspend calls. The version check and
 * guest login return a Response, so a refused request can be read as a null body. The server list
 * and ticket creation return the body directly, so a non-success status surfaces as an exception
 * instead.
 */
package com.torrifen.app.data.api

import com.torrifen.app.data.models.GuestLoginRequest
import com.torrifen.app.data.models.GuestLoginResponse
import com.torrifen.app.data.models.Server
import com.torrifen.app.data.models.TicketRequest
import com.torrifen.app.data.models.TicketResponse
import com.torrifen.app.data.models.VersionResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The backend API, at the base URL that the app's `api_base_url` setting names.
 */
interface ApiService {
    /**
     * The version is sent as a query parameter, for example api/app/version?version=1.2.
     */
    @GET("api/app/version")
    suspend fun checkVersion(@Query("version") version: String): Response<VersionResponse>

    @POST("api/auth/guest")
    suspend fun guestLogin(@Body request: GuestLoginRequest): Response<GuestLoginResponse>

    @GET("api/servers")
    suspend fun getServers(): List<Server>

    /**
     * The caller supplies the full header value, including the Bearer prefix.
     */
    @POST("api/tickets")
    suspend fun createTicket(
        @Header("Authorization") authorization: String,
        @Body request: TicketRequest
    ): TicketResponse
}
