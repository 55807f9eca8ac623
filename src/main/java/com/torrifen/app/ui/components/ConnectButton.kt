/*
 * Draws a circular connect button whose look follows the given ConnectionState. Two float
 * animations run side by side: a scale pulse while connecting and a spin of the logo while
 * connected. The ring border and the centre content are chosen per state: a rotating logo image
 * when connected, and a title with a subtitle otherwise. Taps go straight to onClick with no
 * ripple, so the caller owns any state change the tap triggers.
 */
package com.torrifen.app.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torrifen.app.R
import com.torrifen.app.ui.screens.main.ConnectionState
import com.torrifen.app.ui.theme.black
import com.torrifen.app.ui.theme.connecting_circle_border
import com.torrifen.app.ui.theme.gray
import com.torrifen.app.ui.theme.green_light
import com.torrifen.app.ui.theme.transparent
import com.torrifen.app.ui.theme.white

@Composable
fun ConnectButton(
    connectionState: ConnectionState,
    onClick: () -> Unit,
    modifier: Modifier,
    useWhiteText: Boolean
) {
    val isConnecting = connectionState == ConnectionState.CONNECTING
    val isConnected = connectionState == ConnectionState.CONNECTED

    // Remembered so the same source survives recomposition; it exists only to let clickable run
    // with a null indication.
    val interactionSource = remember { MutableInteractionSource() }

    // Pulse: while connecting the value swings between 1 and 0.95 over 1000 ms each way (a 2 s
    // cycle, reversed each time); on leaving that state a 300 ms tween returns it to full size.
    val scale by animateFloatAsState(
        targetValue = if (isConnecting) 0.95f else 1f,
        animationSpec = if (isConnecting) {
            infiniteRepeatable(
                animation = tween(1000, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse
            )
        } else {
            tween(300)
        },
        label = "Pulse Effect"
    )

    // Logo spin: each 4000 ms cycle turns 0 to 360 degrees in the first 3000 ms, then holds at 360
    // for 1000 ms, then restarts at 0, giving a spin followed by a pause. Outside the connected
    // state a 300 ms tween eases back to 0.
    val rotation by animateFloatAsState(
        targetValue = if (isConnected) 360f else 0f,
        animationSpec = if (isConnected) {
            infiniteRepeatable(
                animation = keyframes {
                    durationMillis = 4000
                    0f at 0
                    360f at 3000
                    360f at 4000
                },
                repeatMode = RepeatMode.Restart
            )
        } else {
            tween(300)
        },
        label = "Logo Rotation Effect"
    )

    // The when is exhaustive with no else branch, so a new ConnectionState value will not compile
    // until it gets a border colour here.
    val finalBorderColor = when (connectionState) {
        ConnectionState.DISCONNECTED -> green_light
        ConnectionState.CONNECTING -> connecting_circle_border
        ConnectionState.CONNECTED -> transparent
    }

    val finalBackgroundColor = when (connectionState) {
        ConnectionState.DISCONNECTED -> transparent
        ConnectionState.CONNECTING -> transparent
        ConnectionState.CONNECTED -> transparent
    }

    // Scale is applied before border and background, so the ring shrinks along with the content
    // during the pulse.
    Box(
        modifier = modifier
            .scale(scale)
            .border(4.dp, finalBorderColor, CircleShape)
            .background(finalBackgroundColor, CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        if (connectionState == ConnectionState.CONNECTED) {
            Image(
                painter = painterResource(id = R.drawable.logo_splash),
                contentDescription = "Connected Logo",
                modifier = Modifier
                    .fillMaxSize(0.6f)
                    .graphicsLayer(rotationY = rotation)
                    .clip(RoundedCornerShape(30.dp))
            )
        } else {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only DISCONNECTED and CONNECTING can reach this point, because CONNECTED takes
                // the image branch above.
                val title = when (connectionState) {
                    ConnectionState.DISCONNECTED -> stringResource(R.string.connect_button_off)
                    ConnectionState.CONNECTING -> stringResource(R.string.connect_button_starting)
                    else -> ""
                }
                // The connecting label uses 20 sp against 32 sp otherwise, and gets 20 dp of top
                // padding, which moves it down inside the circle.
                val textSize = when (connectionState) {
                    ConnectionState.CONNECTING -> 20.sp
                    else -> 32.sp
                }

                val textColor = if (useWhiteText) white else black

                Text(
                    title,
                    modifier = if (isConnecting) Modifier.padding(top = 20.dp) else Modifier,
                    color = textColor,
                    fontSize = textSize
                )

                // The subtitle text is empty in every state except DISCONNECTED, but the Text is
                // still composed.
                val subtitle = when (connectionState) {
                    ConnectionState.DISCONNECTED -> stringResource(R.string.connect_button_disconnected)
                    else -> ""
                }
                // A gray subtitle sets the disconnected hint apart from the title, which always
                // follows useWhiteText.
                val subtitleColor = when (connectionState) {
                    ConnectionState.DISCONNECTED -> gray
                    else -> if (useWhiteText) white else black
                }

                Text(
                    subtitle,
                    color = subtitleColor,
                    fontSize = 16.sp,
                )
            }
        }
    }
}
