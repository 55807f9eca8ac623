/*
 * Draws the ticket screen's small labels: the back arrow, the title-field label and the priority
 * labels. Each one takes isDark and picks the dark or light variant of a theme colour. Texts come
 * from string resources, so they follow the app's current locale. PriorityLabel turns the three
 * priority keys into their localised names.
 */
package com.torrifen.app.ui.screens.tickets

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import com.torrifen.app.R
import com.torrifen.app.ui.theme.ticketButtonTextDark
import com.torrifen.app.ui.theme.ticketButtonTextLight
import com.torrifen.app.ui.theme.ticketTextDark
import com.torrifen.app.ui.theme.ticketTextLight

/** Back arrow for the ticket screen, mirrored in right-to-left layouts. */
@Composable
fun BackIcon(isDark: Boolean) {
    // The content description is also the text that ComposeScreen reads, so tests find and click
    // this icon as "Back".
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.back),
        tint = if (isDark) ticketTextDark else ticketTextLight
    )
}

/** Label of the ticket title field. */
@Composable
fun TitleLabel(isDark: Boolean) {
    Text(
        text = stringResource(R.string.ticket_title),
        color = if (isDark) ticketTextDark else ticketTextLight
    )
}

/**
 * Localised name of a priority key ("low", "medium" or "high"); any other key is shown as given.
 */
@Composable
fun PriorityLabel(priority: String, isDark: Boolean, fontSize: TextUnit) {
    val text = when (priority) {
        "low" -> stringResource(R.string.priority_low)
        "medium" -> stringResource(R.string.priority_medium)
        "high" -> stringResource(R.string.priority_high)
        else -> priority
    }
    // Uses the button text colour rather than the screen text colour the other labels use, since
    // this label sits on a priority button; fontSize is passed through unchanged.
    Text(
        text = text,
        color = if (isDark) ticketButtonTextDark else ticketButtonTextLight,
        fontSize = fontSize
    )
}
