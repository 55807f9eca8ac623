/*
 * Renders a form for opening a support ticket with a title, one of three priorities and a
 * description, and passes those values to TicketCreateViewModel.createTicket. The field text, the
 * chosen priority and an isSubmitting flag are remembered state local to this composable. The
 * theme mode and the outcome of the request come from the view model and are collected as Compose
 * state. Submitting needs both text fields to be non-blank, and it disables the submit button
 * until an error is dismissed. On each recomposition the view model state decides what happens
 * next: Success pops the back stack once, and Error shows a retry dialog.
 */
package com.torrifen.app.ui.screens.tickets

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.torrifen.app.R
import com.torrifen.app.ui.components.CustomDialog
import com.torrifen.app.ui.theme.ThemeMode
import com.torrifen.app.ui.theme.ticketBackgroundDark
import com.torrifen.app.ui.theme.ticketBackgroundLight
import com.torrifen.app.ui.theme.ticketButtonBackgroundDark
import com.torrifen.app.ui.theme.ticketButtonBackgroundLight
import com.torrifen.app.ui.theme.ticketButtonTextDark
import com.torrifen.app.ui.theme.ticketButtonTextLight
import com.torrifen.app.ui.theme.ticketCardBackgroundDark
import com.torrifen.app.ui.theme.ticketCardBackgroundLight
import com.torrifen.app.ui.theme.ticketInputBorderFocusedDark
import com.torrifen.app.ui.theme.ticketInputBorderFocusedLight
import com.torrifen.app.ui.theme.ticketInputBorderUnfocusedDark
import com.torrifen.app.ui.theme.ticketInputBorderUnfocusedLight
import com.torrifen.app.ui.theme.ticketTextDark
import com.torrifen.app.ui.theme.ticketTextLight

/**
 * Every navigation call goes through the safe-call operator, so with a null navController the back
 * button and a successful submission leave the screen in place.
 */
@Composable
fun CreateTicketScreen(
    navController: NavController? = null,
    viewModel: TicketCreateViewModel = hiltViewModel()
) {
    // These are held with remember, not rememberSaveable, so typed text and the chosen priority
    // are lost if the activity is recreated. Only the .text part of each TextFieldValue is ever
    // sent.
    val title = remember { mutableStateOf(TextFieldValue("")) }
    val content = remember { mutableStateOf(TextFieldValue("")) }
    // These raw strings are both the values sent to createTicket and the keys handed to
    // PriorityLabel. selectedPriority must match one of them exactly for a button to look
    // selected.
    val priorities = listOf("low", "medium", "high")
    val selectedPriority = remember { mutableStateOf("medium") }
    // Submitting sets this to true, and only the error dialog's negative action sets it back to
    // false. On Success it stays true while the screen pops, so the button cannot fire again.
    val isSubmitting = remember { mutableStateOf(false) }

    // تم سیستم
    val themeMode = viewModel.themeMode.collectAsState().value
    // The when is used as an expression, so it must cover every ThemeMode. AUTO reads the system
    // setting each time this recomposes.
    val isDarkTheme = when (themeMode) {
        ThemeMode.DARK -> true
        ThemeMode.LIGHT -> false
        ThemeMode.AUTO -> isSystemInDarkTheme()
    }

    // تنظیم سایز فونت دکمه‌ها بر اساس عرض صفحه
    val configuration = LocalConfiguration.current
    // The bounds are strict and the value is in dp. For example, a 411 dp wide phone passes the
    // first check (not below 360), is below 480, and gets 12.sp. Exactly 360 also gets 12.sp, and
    // 600 or more gets 16.sp.
    val screenWidth = configuration.screenWidthDp
    val buttonTextSize = when {
        screenWidth < 360 -> 11.sp // صفحه کوچک
        screenWidth < 480 -> 12.sp // صفحه متوسط
        screenWidth < 600 -> 14.sp // صفحه بزرگ
        else -> 16.sp              // تبلت یا بزرگتر
    }

    // The background comes before the padding in the modifier chain, so the colour fills the whole
    // screen while the content sits 30 dp in from each edge.
    Column(
            modifier = Modifier
                    .fillMaxSize()
                    .background(if (isDarkTheme) ticketBackgroundDark else ticketBackgroundLight)
                    .padding(30.dp),
            horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // عنوان صفحه
        Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                    text = stringResource(id = R.string.create_ticket_title),
                    color = if (isDarkTheme) ticketTextDark else ticketTextLight,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Light
            )
            // The back button pops the back stack directly and does not touch the view model
            // state.
            IconButton(onClick = {
                navController?.popBackStack()
            }) {
                BackIcon(isDark = isDarkTheme)
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // ورودی عنوان
        OutlinedTextField(
                value = title.value,
                onValueChange = { title.value = it },
                label = { TitleLabel(isDarkTheme) },
                modifier = Modifier.fillMaxWidth(),
                colors = OutlinedTextFieldDefaults.colors(
                        cursorColor = if (isDarkTheme) ticketInputBorderFocusedDark else ticketInputBorderFocusedLight,
                        focusedBorderColor = if (isDarkTheme) ticketInputBorderFocusedDark else ticketInputBorderFocusedLight,
                        unfocusedBorderColor = if (isDarkTheme) ticketInputBorderUnfocusedDark else ticketInputBorderUnfocusedLight
                ),
                textStyle = TextStyle(color = if (isDarkTheme) ticketTextDark else ticketTextLight)
        )
        Spacer(modifier = Modifier.height(10.dp))
        // انتخاب اولویت
        Text(
                text = stringResource(id = R.string.select_priority),
                color = if (isDarkTheme) ticketTextDark else ticketTextLight,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(5.dp))
        Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
        ) {
            // Each button has weight(1f), so the three buttons share the row width equally. The
            // selected one uses the button background colour and the others use the card
            // background colour.
            priorities.forEach { priority ->
                val isSelected = selectedPriority.value == priority
                Button(
                        onClick = { selectedPriority.value = priority },
                        modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 4.dp),
                        colors = ButtonDefaults.buttonColors(
                                containerColor = if (isSelected) (if (isDarkTheme) ticketButtonBackgroundDark else ticketButtonBackgroundLight) else (if (isDarkTheme) ticketCardBackgroundDark else ticketCardBackgroundLight)
                        ),
                        shape = RoundedCornerShape(10.dp),
                        contentPadding = PaddingValues(horizontal = 4.dp, vertical = 8.dp)
                ) {
                    // buttonTextSize is shared with the submit button, so all buttons on this
                    // screen scale with the same width bands.
                    PriorityLabel(priority, isDarkTheme, buttonTextSize)
                }
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        // ورودی محتوا
        OutlinedTextField(
                value = content.value,
                onValueChange = { content.value = it },
                label = {
                    Text(
                            text = stringResource(id = R.string.describe_issue),
                            color = if (isDarkTheme) ticketTextDark else ticketTextLight
                    )
                },
                modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                colors = OutlinedTextFieldDefaults.colors(
                        cursorColor = if (isDarkTheme) ticketInputBorderFocusedDark else ticketInputBorderFocusedLight,
                        focusedBorderColor = if (isDarkTheme) ticketInputBorderFocusedDark else ticketInputBorderFocusedLight,
                        unfocusedBorderColor = if (isDarkTheme) ticketInputBorderUnfocusedDark else ticketInputBorderUnfocusedLight
                ),
                textStyle = TextStyle(color = if (isDarkTheme) ticketTextDark else ticketTextLight)
        )
        // A title or description made only of whitespace fails the isNotBlank check below, so the
        // tap does nothing and no message is shown.
        Spacer(modifier = Modifier.height(20.dp))
        // دکمه ارسال
        Button(
                onClick = {
                    if (title.value.text.isNotBlank() && content.value.text.isNotBlank()) {
                        // The flag is set before the request starts, so the next recomposition
                        // disables the button and a second tap cannot send a duplicate ticket.
                        isSubmitting.value = true
                        viewModel.createTicket(title.value.text, content.value.text, selectedPriority.value)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = if (isDarkTheme) ticketButtonBackgroundDark else ticketButtonBackgroundLight),
                shape = RoundedCornerShape(10.dp),
                enabled = !isSubmitting.value
        ) {
            // The label shows the submitting text for as long as isSubmitting is true, which
            // includes the whole time an error dialog is open.
            Text(
                    text = stringResource(id = if (isSubmitting.value) R.string.submitting else R.string.submit),
                    color = if (isDarkTheme) ticketButtonTextDark else ticketButtonTextLight,
                    fontSize = buttonTextSize,
                    fontWeight = FontWeight.Bold
            )
        }
    }

    // This state is read after the form has been emitted, and the when below runs again on every
    // recomposition. The Error branch adds its dialog on top of the form rather than replacing it.
    val currentState = viewModel.state.collectAsState().value

    // Navigate back on success, show error dialog on failure
    when (currentState) {
        is TicketCreateState.Success -> {
            // Because the effect is keyed on Unit, it runs once while the Success branch stays in
            // composition, so later recompositions do not pop the back stack again. If the state
            // leaves Success and comes back, the effect starts again.
            LaunchedEffect(Unit) {
                // isSubmitting is not reset here, so the submit button stays disabled until this
                // screen leaves the composition.
                navController?.popBackStack()
            }
        }
        is TicketCreateState.Error -> {
            // The dialog stays on screen for as long as the state is Error. Retry resends whatever
            // the fields hold at that moment, and the negative action returns the state so the
            // dialog closes, and enables the submit button again.
            CustomDialog(
                title = stringResource(id = R.string.error),
                message = stringResource(id = R.string.ticket_send_failed),
                positiveButtonText = stringResource(id = R.string.retry),
                onPositiveClick = {
                    viewModel.createTicket(title.value.text, content.value.text, selectedPriority.value)
                },
                onNegativeClick = {
                    isSubmitting.value = false
                    viewModel.resetState()
                }
            )
        }
        else -> { }
    }
}
