/*
 * Sends a support ticket, authorised with the access token of the user stored in the database.
 */
package com.torrifen.app.data.repository

import com.torrifen.app.data.api.ApiService
import com.torrifen.app.data.db.UserDao
import com.torrifen.app.data.models.TicketRequest
import com.torrifen.app.data.models.TicketResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Sends support tickets for the stored user; a refused request throws.
 */
@Singleton
class TicketRepository @Inject constructor(
    private val apiService: ApiService,
    private val userDao: UserDao
) {
    suspend fun createTicket(title: String, content: String, priority: String): TicketResponse {
        // first() takes the table's current row. With no stored user, checkNotNull throws
        // IllegalStateException and nothing is sent.
        val user = checkNotNull(userDao.getUser().first()) { "No signed-in user" }
        // The Authorization value is built from the word Bearer, a space and the stored
        // accessToken.
        return apiService.createTicket("Bearer ${user.accessToken}", TicketRequest(title, content, priority))
    }
}
