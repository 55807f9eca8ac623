package com.torrifen.app.data.models

/**
 * The API's answer to the version check; the other fields come only when the version is not valid.
 */
data class VersionResponse(
    val valid: Boolean,
    val message: String?,
    val latestVersion: String?,
    val downloadUrl: String?
)

/**
 * A guest registration request for one device.
 */
data class GuestLoginRequest(val deviceId: String)

/**
 * A registered guest with its tokens.
 */
data class GuestLoginResponse(
    val userId: String,
    val username: String,
    val accessToken: String,
    val refreshToken: String,
    val loginType: String
)

/**
 * A support ticket as it is sent.
 */
data class TicketRequest(val title: String, val content: String, val priority: String)

/**
 * A support ticket as the API stored it.
 */
data class TicketResponse(val id: Long, val title: String, val content: String, val priority: String)
