/*
 * Application class processed by Hilt that stores itself in a static field once its base context
 * attaches, then initializes MMKV storage in onCreate. On every configuration change it reapplies
 * the language held in the companion object and forces a left-to-right layout.
 */
package com.torrifen.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.torrifen.app.data.repository.SettingsRepository
import com.torrifen.app.manager.TrafficManager
import com.tencent.mmkv.MMKV
import dagger.hilt.android.HiltAndroidApp
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    /**
     * The language lives only in memory, so it starts as "en" again in each new process until
     * setLanguage is called.
     */
    companion object {
        // Application instance, set in attachBaseContext
        lateinit var application: App

        // Current application language
        private var currentLanguage = "en"

        /**
         * Updates the application language; empty codes are ignored
         * @param languageCode Language code (en)
         */
        fun setLanguage(languageCode: String) {
            if (languageCode.isNotEmpty()) {
                currentLanguage = languageCode
                Timber.d("Application language set to: $languageCode")
            }
        }

        /**
         * Gets the current application language
         * @return Current language code
         */
        fun getCurrentLanguage(): String = currentLanguage
    }

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var trafficManager: TrafficManager

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Until this runs, reading application throws UninitializedPropertyAccessException.
        application = this
    }

    override fun onCreate() {
        super.onCreate()
        // MMKV must be initialized before any code obtains an MMKV instance.
        MMKV.initialize(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val locale = Locale(currentLanguage)
        Locale.setDefault(locale)

        // The copy leaves the system-supplied newConfig unmodified.
        val configuration = Configuration(newConfig)
        configuration.setLocale(locale)
        // Because the direction comes from Locale("en"), even a right-to-left language keeps a
        // left-to-right layout.
        configuration.setLayoutDirection(Locale("en"))

        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)

        Timber.d("Configuration changed: Language=$currentLanguage, forced LTR")
    }
}
