/*
 * Provides two entry animations for text. Each is driven by an Animatable progress from 0 to 1
 * that starts once, when the text first enters composition. Both change only layer properties
 * inside graphicsLayer, so the space the text takes in the layout stays the same throughout.
 */
package com.torrifen.app.ui.screens.splash.animations

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle

// Duration in milliseconds of the slide-in used by FadeInTextFromLeft.
private const val SLIDE_IN_DURATION = 1000

/**
 * Text that fades in from transparent to opaque over [duration] milliseconds. The text is
 * composed from the start; only its alpha is animated.
 */
@Composable
fun AnimatedTextWithFadeIn(
    text: String,
    style: TextStyle,
    color: Color,
    duration: Int,
    modifier: Modifier = Modifier
) {
    // remember keeps the same Animatable across recompositions, so recomposing does not restart
    // the fade.
    val progress = remember { Animatable(0f) }
    // Keyed on Unit, the effect runs once each time the text enters composition; a different
    // duration passed later is ignored.
    LaunchedEffect(Unit) { progress.animateTo(1f, tween(durationMillis = duration)) }
    // Reading progress inside the graphicsLayer block updates only the layer on each frame,
    // without recomposing the Text.
    Text(
        text = text,
        modifier = modifier.graphicsLayer { this.alpha = progress.value },
        color = color,
        style = style
    )
}

/**
 * Text that slides in from the left by its own width while fading in. The text is composed from
 * the start; only its offset and alpha are animated.
 */
@Composable
fun FadeInTextFromLeft(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    color: Color
) {
    val progress = remember { Animatable(0f) }
    // Unlike the fade, this duration is fixed at SLIDE_IN_DURATION.
    LaunchedEffect(Unit) { progress.animateTo(1f, tween(durationMillis = SLIDE_IN_DURATION)) }
    Text(
        text = text,
        modifier = modifier.graphicsLayer {
            this.alpha = progress.value
            // At progress 0 the text sits one full width to the left. For example, a 200 px wide
            // text starts at -200 px, is at -100 px when progress reaches 0.5, and ends at 0.
            translationX = -size.width * (1f - progress.value)
        },
        color = color,
        style = style
    )
}
