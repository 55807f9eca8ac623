/*
 * Tests the repositories built from DataModule's providers against the local ApiServer. Each test
 * instance starts the server on construction and stops it in @After. The tests cover guest
 * registration and local storage, the version check, ticket creation with its 400 and 401 answers,
 * and reading the server list.
 */
package com.torrifen.app

import com.torrifen.app.data.DataModule
import com.torrifen.app.data.api.ApiService
import com.torrifen.app.data.models.UserEntity
import com.torrifen.app.data.repository.ServerRepository
import com.torrifen.app.data.repository.TicketRepository
import com.torrifen.app.data.repository.UserRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** The repositories as DataModule joins them, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * A property initialiser, so the server runs before every test body; minimum 1.2 sets the
     * version expectations below.
     */
    private val server = RunningApp.startServer(minVersion = "1.2")
    private val api: ApiService = DataModule.provideApiService(RunningApp.context)
    private val database = DataModule.provideDatabase(RunningApp.context)
    private val users = UserRepository(api, database.userDao())

    @After
    fun stopServer() = server.stop()

    /**
     * Builds a UserEntity from the guest answer, with three nulls and true in the other
     * constructor fields, and stores it so that later calls read it as the current user.
     */
    private fun registerAndStore(): UserEntity = runBlocking {
        val guest = users.guestLogin("device-1")!!
        UserEntity(guest.userId, guest.username, null, null, null, guest.accessToken, guest.refreshToken, guest.loginType, true)
            .also { users.insertUser(it) }
    }

    @Test
    fun guestIsRegisteredFreshAndStaysStored() = runBlocking {
        val user = registerAndStore()
        // Each guest login issues a new token, even for the same device id.
        assertNotEquals(user.accessToken, users.guestLogin("device-1")!!.accessToken)
        // The server refuses a blank device id with 400, and guestLogin gives null for it.
        assertNull(users.guestLogin(" "))
        assertEquals(user, users.getUser().first())
        // A second database from the provider reads the same stored user.
        assertEquals(user, UserRepository(api, DataModule.provideDatabase(RunningApp.context).userDao()).getUser().first())
    }

    @Test
    fun versionCheckAgainstTheMinimum() = runBlocking {
        // 1.1 is below 1.2, so the answer is invalid and carries the minimum and its download URL.
        val old = users.checkAppVersion("1.1")!!
        assertFalse(old.valid)
        assertEquals("1.2", old.latestVersion)
        assertEquals("http://127.0.0.1:${server.port}/download/app-1.2.apk", old.downloadUrl)
        // Parts compare as numbers: 10 against 2 makes "1.10" valid, although it sorts below "1.2"
        // as a string.
        assertTrue(users.checkAppVersion("1.10")!!.valid)
    }

    @Test
    fun ticketIsStoredForTheUserAndRefusedForAnUnknownToken() = runBlocking {
        val tickets = TicketRepository(api, database.userDao())
        val user = registerAndStore()
        tickets.createTicket("Slow", "Very slow today", "low")
        // The server maps the bearer token back to the user id it issued.
        assertEquals(user.userId, server.tickets.single().userId)
        // "urgent" is not an allowed priority, so the server answers 400, which reaches the caller
        // as an HttpException.
        val invalid = runCatching { tickets.createTicket("Slow", "Again", "urgent") }.exceptionOrNull()
        assertEquals(400, (invalid as HttpException).code())
        // A token the server never issued gives 401, and the count stays 1 because neither refused
        // call stored anything.
        users.insertUser(user.copy(accessToken = "unknown"))
        val refused = runCatching { tickets.createTicket("Slow", "Again", "low") }.exceptionOrNull()
        assertEquals(401, (refused as HttpException).code())
        assertEquals(1, server.tickets.size)
    }

    @Test
    fun serverListIsRead() = runBlocking {
        val servers = ServerRepository(api).getServers()
        assertEquals(4, servers.size)
        assertEquals(listOf("DE", "DE", "NL", "US"), servers.map { it.locationCode })
        // Every server must carry an OpenVPN config with a "remote " line and non-blank
        // credentials.
        assertTrue(servers.all { it.config.contains("remote ") && it.username.isNotBlank() && it.password.isNotBlank() })
    }
}
