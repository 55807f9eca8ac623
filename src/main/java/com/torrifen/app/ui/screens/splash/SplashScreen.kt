/*
 * Shows the splash screen: a theme-dependent logo, an animated app name and slogan, and a footer
 * or dialog driven by the view model's state. The collected state feeds a side effect. Success and
 * guest-success states navigate to the main screen. An update-required state stores its message,
 * latest version and download URL, then raises a dialog whose confirm button opens that URL with a
 * view intent. Loading and error states only change the footer text at the bottom of the box.
 */
package com.torrifen.app.ui.screens.splash

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.torrifen.app.R
import com.torrifen.app.data.models.SplashUiState
import com.torrifen.app.ui.components.CustomDialog
import com.torrifen.app.ui.screens.splash.animations.AnimatedTextWithFadeIn
import com.torrifen.app.ui.screens.splash.animations.FadeInTextFromLeft
import com.torrifen.app.ui.theme.ThemeMode
import com.torrifen.app.ui.theme.app_name_anim
import com.torrifen.app.ui.theme.splash_background_dark
import com.torrifen.app.ui.theme.splash_background_light
import com.torrifen.app.ui.theme.splash_loading_dark
import com.torrifen.app.ui.theme.splash_loading_light
import com.torrifen.app.ui.theme.splash_text_dark
import com.torrifen.app.ui.theme.splash_text_light
import com.torrifen.app.ui.theme.white

@Composable
fun SplashScreen(
    controller: NavController? = null,
    model: SplashScreenViewModel = hiltViewModel()
) {
    // The State object itself is kept, not its value, so the effect key and the footer both read
    // the latest value and recompose on each new emission.
    val uiState = model.uiState.collectAsState()
    val currentTheme = model.themeManager.themeMode.collectAsState().value
    // AUTO defers to the device's dark mode setting, so in that mode only the system decides which
    // colours and logo are used.
    val isDarkTheme = when (currentTheme) {
        ThemeMode.DARK -> true
        ThemeMode.LIGHT -> false
        ThemeMode.AUTO -> isSystemInDarkTheme()
    }

    val context = LocalContext.current
    // Both values are remembered so the dialog flag and its data survive recomposition; the triple
    // holds message, latest version and download URL in that order.
    val isDialogVisible = remember { mutableStateOf(false) }
    val dialogData = remember { mutableStateOf(Triple("", "", "")) }

    // Keyed on the state value, the effect restarts only when a different state arrives, so
    // navigation or the dialog setup runs once per distinct state rather than on every
    // recomposition.
    LaunchedEffect(uiState.value) {
        when (val state = uiState.value) {
            is SplashUiState.Success, is SplashUiState.GuestSuccess -> {
                // With a null controller, which is the default, success states leave the screen
                // where it is.
                controller?.navigate("main_screen")
            }

            is SplashUiState.UpdateRequired -> {
                // The data is stored before the flag is raised, so the dialog is never shown while
                // the triple still holds its empty initial values.
                dialogData.value =
                    Triple(state.message, state.latestVersion, state.downloadUrl)
                isDialogVisible.value = true
            }

            else -> Unit
        }
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(if (isDarkTheme) splash_background_dark else splash_background_light)
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column (horizontalAlignment = Alignment.CenterHorizontally) {
            // Color.Unspecified draws the drawable in its own colours instead of tinting it; dark
            // theme switches to a separate drawable.
            Icon(
                painter = painterResource(
                    id = if (isDarkTheme) R.drawable.logo_splash else R.drawable.logo
                ),
                contentDescription = stringResource(R.string.app_name),
                modifier = Modifier.size(120.dp),
                tint = Color.Unspecified
            )
            Spacer(modifier = Modifier.height(24.dp))
            // In dark theme the app name uses white, while the slogan below uses splash_text_dark.
            AnimatedTextWithFadeIn(
                text = stringResource(R.string.app_name),
                style = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold),
                color = if (isDarkTheme) white else splash_text_light,
                duration = app_name_anim,
                modifier = Modifier.padding(16.dp)
            )
            Spacer(modifier = Modifier.height(8.dp))
            FadeInTextFromLeft(
                text = stringResource(R.string.splash_slogan),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(8.dp),
                color = if(isDarkTheme) splash_text_dark else splash_text_light
            )

        }

        // Aligned to the bottom of the Box, the footer sits apart from the centred column; success
        // and update states show no footer.
        when (val state = uiState.value) {
            is SplashUiState.Loading -> {
                Text(
                    stringResource(R.string.loading),
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(30.dp),
                    color = if (isDarkTheme) splash_loading_dark else splash_loading_light,
                    style = MaterialTheme.typography.labelSmall
                )
            }

            is SplashUiState.Error ->
                Text(
                    stringResource(
                        R.string.error_message,
                        state.message
                    ),
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(30.dp), color = MaterialTheme.colorScheme.error
                )

            else -> Unit
        }
    }

    // The flag is only ever set to true in this composable, so once an update is required the
    // dialog stays in the composition.
    if (isDialogVisible.value) {
        // On confirm, the stored third element is parsed as a URI and opened with ACTION_VIEW from
        // the composition's context.
        CustomDialog(
            titleText = stringResource(R.string.attention),
            infoText = stringResource(R.string.update_available),
            titleTextAlign = TextAlign.Center,
            buttonText = stringResource(R.string.download),
            dismissButtonText = "",
            content = {},
            onConfirm = {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(dialogData.value.third)
                    )
                )

            })
    }
}
