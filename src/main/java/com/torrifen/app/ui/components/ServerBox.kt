/*
 * Draws a tappable rounded box that shows the currently selected server, or a smart-selection
 * placeholder when no specific server or country is chosen. It reads the selected server, theme
 * mode and current protocol from the view model as state, so the box recomposes whenever any of
 * them emits. Font sizes and height come from the screen width in dp, and the label text and icon
 * come from which kind of selection is active. The layout is forced right-to-left, and a tap only
 * calls toggleServerExpansion on the view model.
 */
package com.torrifen.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torrifen.app.R
import com.torrifen.app.data.models.SelectedServer
import com.torrifen.app.ui.screens.main.MainScreenViewModel
import com.torrifen.app.ui.theme.speedBoxDark
import com.torrifen.app.ui.theme.speedBoxDarkText
import com.torrifen.app.ui.theme.speedBoxLight
import com.torrifen.app.ui.theme.speedBoxLightText
import com.torrifen.app.ui.theme.white
import com.torrifen.app.ui.theme.ThemeMode

@Composable
fun ServerBox(
    modifier: Modifier = Modifier,
    viewModel: MainScreenViewModel
) {
    val selectedServer by viewModel.selectedServer.collectAsState()
    val themeMode by viewModel.themeManager.themeMode.collectAsState()
    // Only ThemeMode.DARK selects the dark colors; every other theme mode value falls through to
    // the light palette.
    val isDarkTheme = themeMode == ThemeMode.DARK
    val selectedProtocol by viewModel.currentProtocol.collectAsState()

    // Responsive font sizes
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    // The breakpoints use strict less-than, so a width of 359 gives 13sp, exactly 360 gives 15sp,
    // and 480 or more gives 16sp; the secondary size and box height below use the same thresholds.
    val primaryFontSize =
        when {
            screenWidth < 360 -> 13.sp
            screenWidth < 480 -> 15.sp
            else -> 16.sp
        }
    val secondaryFontSize =
        when {
            screenWidth < 360 -> 10.sp
            screenWidth < 480 -> 12.sp
            else -> 13.sp
        }

    // Each word of a name gets its first character uppercased and the rest left unchanged, so "new
    // york" becomes "New York" and "uSA" becomes "USA". Splitting on a single space keeps empty
    // pieces, so repeated spaces survive the join unchanged.
    val (displayLocation, displayName, iconRes) =
        when (val server = selectedServer) {
            is SelectedServer.ServerItem ->
                Triple(
                    server.server.location.split(" ").joinToString(" ") { it.replaceFirstChar { c -> c.uppercase() } },
                    server.server.name.split(" ").joinToString(" ") { it.replaceFirstChar { c -> c.uppercase() } },
                    getCountryFlagDrawable(server.server.locationCode)
                )
            is SelectedServer.CountryItem ->
                Triple(
                    server.country.split(" ").joinToString(" ") { it.replaceFirstChar { c -> c.uppercase() } },
                    "Best Server in " + server.country.split(" ").joinToString(" ") { it.replaceFirstChar { c -> c.uppercase() } },
                    getCountryFlagDrawable(server.countryCode)
                )
            else ->
                Triple(
                    if (selectedProtocol == "OpenVPN") {
                        // Only the exact string "OpenVPN" picks the OpenVPN label; any other
                        // protocol value, including a different casing, shows the v2ray label.
                        stringResource(id = R.string.best_server_openvpn)
                    } else {
                        stringResource(id = R.string.best_server_v2ray)
                    },
                    stringResource(id = R.string.smart_selection),
                    R.drawable.icons8_lightning_100
                )
        }

    val boxHeight =
        when {
            screenWidth < 360 -> 60.dp
            screenWidth < 480 -> 70.dp
            else -> 75.dp
        }

    val backgroundColor = if (isDarkTheme) speedBoxDark else speedBoxLight
    // The orange border color is the same in both themes and is also reused at half alpha as the
    // fill of the arrow circle.
    val borderColor = Color(0xFFFFA500)
    val textColor = if (isDarkTheme) speedBoxDarkText else speedBoxLightText
    // Secondary text is the primary text color at 70 percent alpha, so it follows the theme
    // automatically.
    val secondaryTextColor = textColor.copy(alpha = 0.7f)

    // Forcing RTL makes the Row's Start the right edge, so the arrow sits on the right, the text
    // in the middle and the flag on the left, whatever the app's locale.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // The box takes 70 percent of the parent width. Clip comes before background and
        // clickable, so the fill and the ripple both follow the 30dp rounded corners. Padding
        // comes after clickable, so the padded margin is still tappable.
        Box(
            modifier = modifier
                .fillMaxWidth(0.7f)
                .height(boxHeight)
                .clip(RoundedCornerShape(30.dp))
                .background(backgroundColor.copy(alpha = 0.5f))
                .border(1.dp, borderColor, RoundedCornerShape(30.dp))
                .clickable(
                    onClick = {
                        viewModel.toggleServerExpansion()
                    },
                ).padding(horizontal = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            // This inner padding stacks with the outer 10dp, giving 20dp between the border and
            // the content on each side.
            Row(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Arrow icon box
                Box(
                    modifier =
                    Modifier
                        .size(50.dp)
                        .background(
                            color = borderColor.copy(alpha = 0.5f),
                            shape = CircleShape,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The arrow always points up; it does not change with the expansion state
                    // toggled on tap.
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowUp,
                        contentDescription = "Open Server Icon",
                        tint = white,
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))

                // Text Column
                Column(
                    modifier = Modifier.weight(1f).wrapContentWidth(unbounded = false),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.End,
                ) {
                    // The enclosing column has weight 1f, so it only gets the width left after the
                    // two 50dp circles and spacers. Together with maxLines 1 and ellipsis, this
                    // truncates a long location instead of pushing the flag out of the box.
                    Text(
                        text = displayLocation,
                        color = textColor,
                        fontSize = primaryFontSize,
                        fontFamily = FontFamily.SansSerif,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = displayName,
                        color = secondaryTextColor,
                        fontSize = secondaryFontSize,
                        fontFamily = FontFamily.SansSerif,
                        fontWeight = FontWeight.Light,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // This wider gap separates the text from the flag circle, which has its own
                // background and border, unlike the arrow circle.
                Spacer(modifier = Modifier.width(15.dp))

                // Flag Box with border
                Box(
                    modifier =
                    Modifier
                        .size(50.dp)
                        .background(
                            color = backgroundColor,
                            shape = CircleShape,
                        ).border(1.dp, borderColor, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // Color.Unspecified leaves the drawable's own colors untinted, which keeps
                    // flag colors intact. In the placeholder case, the description becomes the
                    // best-server label followed by "Flag", even though the icon is the lightning
                    // drawable.
                    Icon(
                        painter = painterResource(id = iconRes),
                        contentDescription = "$displayLocation Flag",
                        tint = Color.Unspecified,
                    )
                }
            }
        }
    }
}
