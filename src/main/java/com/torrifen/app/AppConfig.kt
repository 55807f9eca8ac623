/*
 * Holds app-wide constants: byte-size units, notification and channel identifiers, and broadcast
 * action strings and message keys shared between components.
 */
package com.torrifen.app

/**
 * Application-wide Config
 *
 */
object AppConfig {
    private const val BYTE = 1L
    /**
     * The units are Long powers of 1024, so GIGA_BYTE is 1,073,741,824, and products such as 5 *
     * GIGA_BYTE do not overflow Int.
     */
    const val KILO_BYTE = 1024 * BYTE
    const val MEGA_BYTE = 1024 * KILO_BYTE
    const val GIGA_BYTE = 1024 * MEGA_BYTE

    const val NOTIFICATION_ID = 98959815
    const val NOTIFICATION_CHANNEL_ID = "TorriFen_CH_ID_NOTIF"
    const val MANI_CHANNEL_ID = "TorriFen_CH_ID"
    const val MANI_CHANNEL_NAME = "TorriFen Background Service"

    // Messages

    const val DIAKO_PACKAGE = "com.torrifen.app"

    /**
     * Action strings use the "com.TorriFen.app" prefix, and receivers must match it exactly
     * because comparisons are case-sensitive.
     */
    const val MSG_SPEED_UPDATE = "com.TorriFen.app.UPDATE_SPEED"
    const val MSG_CHECK_SERVICE_STATUS = "com.TorriFen.app.CHECK_SERVICE_STATUS"
    const val MSG_SERVICE_STATUS_RESPONSE = "com.TorriFen.app.SERVICE_STATUS_RESPONSE"
    const val MSG_SHOW_NOTIFICATION = "com.TorriFen.app.SHOW_NOTIFICATION"


    const val IS_RUNNING_EXTRA = "isRunning"

    const val MSG_MEASURE_CONFIG = 7
    const val MSG_MEASURE_CONFIG_SUCCESS = "71"

    const val SERVICE_MSG_TRAFFIC_WARNING = "service_msg_traffic_warning"
    const val SERVICE_MSG_TIME_WARNING = "service_msg_time_warning"
    const val SERVICE_MSG_WARNING = "service_msg_warning"
}
