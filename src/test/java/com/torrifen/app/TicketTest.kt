/*
 * Tests the ticket form. @Before starts ApiServer, reaches the main screen and opens the ticket
 * screen, and @After closes both. Submitting stores one ticket and goes back, and a blank title
 * sends nothing. A refused send shows an error dialog, whose Retry or a later Submit sends again.
 * Back returns to the main screen.
 */
package com.torrifen.app

import androidx.test.core.app.ActivityScenario
import com.torrifen.app.ComposeScreen.click
import com.torrifen.app.ComposeScreen.has
import com.torrifen.app.ComposeScreen.type
import com.torrifen.app.ComposeScreen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiServer

@RunWith(RobolectricTestRunner::class)
class TicketTest {
    private lateinit var server: ApiServer
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun openTheTicketScreen() {
        server = RunningApp.startServer()
        scenario = RunningApp.launchToMain()
        click("Create Ticket")
        // Also waits for the main screen's texts to go, so later clicks cannot land on it.
        ComposeScreen.waitUntil("the ticket screen alone") { has("Describe your issue") && !has("Smart Selection") }
    }

    @After
    fun close() {
        scenario.close()
        server.stop()
    }

    /**
     * Field 0 is the title and field 1 the description, in walk order.
     */
    private fun fillIn() {
        type(0, "No connection")
        type(1, "It stops after a minute")
        click("High")
    }

    @Test
    fun submittedTicketIsStoredForTheUserAndTheScreenPopsBack() {
        fillIn()
        click("Submit")
        RunningApp.waitForMainScreenAlone()
        val ticket = server.tickets.single()
        // The priority reaches the server as the key "high", not the shown label "High".
        assertEquals(listOf("No connection", "It stops after a minute", "high"), listOf(ticket.title, ticket.content, ticket.priority))
    }

    @Test
    fun blankTitleSendsNothing() {
        type(1, "It stops after a minute")
        click("Submit")
        // A second of app time passes, so any send would have arrived before the server is
        // checked.
        ComposeScreen.idle(1000)
        assertTrue(has("Describe your issue") && server.tickets.isEmpty())
    }

    @Test
    fun refusedTicketShowsTheDialogWhoseRetrySendsAgain() {
        fillIn()
        // Stopping the server makes the send fail; start() binds the same port again, so the next
        // send reaches it.
        server.stop()
        click("Submit")
        waitFor("The ticket could not be sent.")
        server.start()
        click("Retry")
        RunningApp.waitForMainScreenAlone()
        assertEquals("No connection", server.tickets.single().title)
    }

    @Test
    fun dismissingTheErrorDialogClosesItAndTheFormSendsAgain() {
        fillIn()
        server.stop()
        click("Submit")
        waitFor("The ticket could not be sent.")
        click("Cancel")
        ComposeScreen.waitUntil("the dialog to close") { !has("The ticket could not be sent.") }
        assertTrue(has("Describe your issue"))
        server.start()
        click("Submit")
        RunningApp.waitForMainScreenAlone()
        assertEquals("No connection", server.tickets.single().title)
    }

    @Test
    fun backIconReturnsToTheMainScreen() {
        click("Back")
        RunningApp.waitForMainScreenAlone()
    }
}
