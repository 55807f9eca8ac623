package com.torrifen.app.ui.theme

import androidx.compose.ui.graphics.Color

// Colour values used by the screens and components. Each "Light" value is for the light theme and
// each "Dark" value for the dark theme; text colours are chosen to stay readable on the matching
// background (dark text on light backgrounds, light text on dark ones).

/** Plain black. */
val black = Color(0xFF000000)

/** Plain white. */
val white = Color(0xFFFFFFFF)

/** Neutral grey, used for secondary text that must read on both themes. */
val gray = Color(0xFF9E9E9E)

/** Fully transparent colour. */
val transparent = Color(0x00000000)

/** Border of the connect button while disconnected. */
val green_light = Color(0xFF66BB6A)

/** Border of the connect button while connecting. */
val connecting_circle_border = Color(0xFFFFA500)

/** Main screen background, light theme. */
val main_background_light = Color(0xFFF2F4F7)

/** Main screen background, dark theme. */
val main_background_dark = Color(0xFF0F1117)

/** Server box background, light theme. */
val speedBoxLight = Color(0xFFFFFFFF)

/** Server box text, light theme. */
val speedBoxLightText = Color(0xFF1C1C1E)

/** Server box background, dark theme. */
val speedBoxDark = Color(0xFF1E1F2A)

/** Server box text, dark theme. */
val speedBoxDarkText = Color(0xFFF2F2F2)

/** Splash background, light theme. */
val splash_background_light = Color(0xFFFAFAFA)

/** Splash background, dark theme. */
val splash_background_dark = Color(0xFF101218)

/** Splash text, light theme. */
val splash_text_light = Color(0xFF1F1F1F)

/** Splash text, dark theme. */
val splash_text_dark = Color(0xFFE6E6E6)

/** Splash loading text, light theme. */
val splash_loading_light = Color(0xFF5F5F5F)

/** Splash loading text, dark theme. */
val splash_loading_dark = Color(0xFFB0B0B0)

/** Ticket screen background, light theme. */
val ticketBackgroundLight = Color(0xFFF5F5F5)

/** Ticket screen background, dark theme. */
val ticketBackgroundDark = Color(0xFF121212)

/** Ticket screen text, light theme. */
val ticketTextLight = Color(0xFF212121)

/** Ticket screen text, dark theme. */
val ticketTextDark = Color(0xFFEEEEEE)

/** Unselected priority button background, light theme. */
val ticketCardBackgroundLight = Color(0xFFE0E0E0)

/** Unselected priority button background, dark theme. */
val ticketCardBackgroundDark = Color(0xFF2C2C30)

/** Selected priority and submit button background, light theme. */
val ticketButtonBackgroundLight = Color(0xFFFFB74D)

/** Selected priority and submit button background, dark theme. */
val ticketButtonBackgroundDark = Color(0xFF3949AB)

/** Button text, light theme; readable on both light button backgrounds. */
val ticketButtonTextLight = Color(0xFF1A1A1A)

/** Button text, dark theme; readable on both dark button backgrounds. */
val ticketButtonTextDark = Color(0xFFFFFFFF)

/** Focused input border and cursor, light theme. */
val ticketInputBorderFocusedLight = Color(0xFFEF8A00)

/** Focused input border and cursor, dark theme. */
val ticketInputBorderFocusedDark = Color(0xFFFFB74D)

/** Unfocused input border, light theme. */
val ticketInputBorderUnfocusedLight = Color(0xFF9E9E9E)

/** Unfocused input border, dark theme. */
val ticketInputBorderUnfocusedDark = Color(0xFF6E6E6E)
