/*
 * Runs the send-ticket flow as a small state machine that the ticket screen observes: Idle, then
 * Sending, then Success or Error, and back to Idle through resetState. The theme mode is passed
 * through so the screen can choose its colours.
 */
package com.torrifen.app.ui.screens.tickets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrifen.app.data.repository.TicketRepository
import com.torrifen.app.ui.theme.ThemeManager
import com.torrifen.app.ui.theme.ThemeMode
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Where a ticket being sent stands.
 */
sealed class TicketCreateState {
    data object Idle : TicketCreateState()

    data object Sending : TicketCreateState()

    data object Success : TicketCreateState()

    data class Error(val message: String) : TicketCreateState()
}

/**
 * Sends a new support ticket through [TicketRepository].
 */
@HiltViewModel
class TicketCreateViewModel @Inject constructor(
    private val ticketRepository: TicketRepository,
    themeManager: ThemeManager
) : ViewModel() {

    val themeMode: StateFlow<ThemeMode> = themeManager.themeMode

    private val _state = MutableStateFlow<TicketCreateState>(TicketCreateState.Idle)
    val state: StateFlow<TicketCreateState> = _state.asStateFlow()

    fun createTicket(title: String, content: String, priority: String) {
        // Set before the coroutine launches, so the screen sees Sending at once.
        _state.value = TicketCreateState.Sending
        viewModelScope.launch {
            // Any exception becomes Error, including a missing stored user or a refused request.
            // The returned ticket is not kept.
            _state.value = try {
                ticketRepository.createTicket(title, content, priority)
                TicketCreateState.Success
            } catch (e: Exception) {
                Timber.e(e, "Ticket not sent")
                // Falls back to a fixed text when the exception has no message.
                TicketCreateState.Error(e.localizedMessage ?: "Unknown error")
            }
        }
    }

    /**
     * The state stays at Success or Error until this is called.
     */
    fun resetState() {
        _state.value = TicketCreateState.Idle
    }
}
