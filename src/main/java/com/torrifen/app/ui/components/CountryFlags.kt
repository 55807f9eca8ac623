/*
 * Maps a country code to a flag drawable by reflection over the picker library's resource class.
 */
package com.torrifen.app.ui.components

import java.util.Locale
import com.weldara.countrypicker.R as CountryR

/**
 * Flag drawable for an ISO country [code] in any case, looked up by field name in the country
 * picker's drawables. "do" maps to `ic_do` since `do` is a keyword. Unknown or blank codes give
 * the placeholder `xx` flag.
 */
fun getCountryFlagDrawable(code: String): Int {
    // For example, " FR " becomes fr, and DO becomes ic_do.
    val name = code.trim().lowercase(Locale.ROOT).let { if (it == "do") "ic_do" else it }
    // getField throws when no field matches, and runCatching turns that into the xx fallback.
    return runCatching { CountryR.drawable::class.java.getField(name).getInt(null) }
        .getOrDefault(CountryR.drawable.xx)
}
