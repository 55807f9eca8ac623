/*
 * Builds the app's dialog in two forms. One is a general card with a title, a custom slot, an info
 * text and buttons; the other is a confirm-or-cancel form that fills in the general one.
 * Everything is drawn in one Column inside a platform Dialog, from top to bottom: title, slot,
 * info text, then a right-aligned row of buttons.
 */
package com.torrifen.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.torrifen.app.R

/**
 * Dialog card with a title, a custom [content] slot, an info text and a confirm button. A dismiss
 * text button is shown only when [dismissButtonText] is not empty. [onDismiss] also handles back
 * presses and taps outside the card; with the default no-op the dialog cannot be dismissed that way.
 */
@Composable
fun CustomDialog(
    titleText: String,
    infoText: String,
    titleTextAlign: TextAlign,
    buttonText: String,
    dismissButtonText: String,
    content: @Composable () -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit = {}
) {
    // The Dialog never closes by itself; it stays on screen while CustomDialog is composed, so the
    // caller hides it by no longer composing it.
    Dialog(onDismissRequest = onDismiss) {
        Card(shape = RoundedCornerShape(16.dp)) {
            // fillMaxWidth fills the width the Dialog window allows, which by default is narrower
            // than the screen.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only the title uses the caller's alignment; the info text below is always
                // centred.
                Text(
                    text = titleText,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = titleTextAlign,
                    style = MaterialTheme.typography.titleLarge
                )
                // The slot sits directly under the title with no spacing of its own, so content
                // that needs a gap must add its own padding.
                content()
                Text(
                    text = infoText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                // Arrangement.End packs the buttons to the right, so the confirm button is always
                // the rightmost.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    // An empty dismiss text removes both the button and its 8 dp gap, leaving the
                    // confirm button alone, for example for a notice that only needs
                    // acknowledging.
                    if (dismissButtonText.isNotEmpty()) {
                        // The dismiss button calls the same onDismiss as back presses and outside
                        // taps, so the caller cannot tell these apart.
                        TextButton(onClick = onDismiss) { Text(dismissButtonText) }
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    // onConfirm does not close the dialog either; the caller decides whether to
                    // stop showing it.
                    Button(onClick = onConfirm) { Text(buttonText) }
                }
            }
        }
    }
}

/**
 * Two-button form of [CustomDialog]: [positiveButtonText] confirms, and a cancel button, a back
 * press or a tap outside calls [onNegativeClick].
 */
@Composable
fun CustomDialog(
    title: String,
    message: String,
    positiveButtonText: String,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit
) {
    // The dismiss text is always the cancel string, so the cancel button always shows. The slot is
    // empty, which leaves the title directly above the message.
    CustomDialog(
        titleText = title,
        infoText = message,
        titleTextAlign = TextAlign.Center,
        buttonText = positiveButtonText,
        dismissButtonText = stringResource(R.string.cancel),
        content = {},
        onConfirm = onPositiveClick,
        onDismiss = onNegativeClick
    )
}
