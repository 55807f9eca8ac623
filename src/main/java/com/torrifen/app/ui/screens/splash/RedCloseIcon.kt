/*
 * Provides a fixed 50 dp red close icon as a composable lambda, so it can be passed directly to
 * any parameter of type @Composable () -> Unit, such as CustomDialog's content slot.
 */
package com.torrifen.app.ui.screens.splash

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Fixed red close icon; the null contentDescription makes accessibility services treat it as
 * decorative.
 */
internal val RedCloseIcon: @Composable () -> Unit =
    @Composable {
        // Icons.Default is the same set as Icons.Filled, and the tint replaces the vector's own
        // colour.
        Icon(
            imageVector = Icons.Default.Close, // X Icon
            contentDescription = null,
            modifier = Modifier.size(50.dp),
            tint = Color.Red
        )
    }
