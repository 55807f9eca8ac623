/*
 * Turns a broadcast into a status-bar notification. Each broadcast makes sure the channel exists,
 * builds a notification from the intent's title and message extras, and posts it under a fixed id.
 */
package com.torrifen.app.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.torrifen.app.AppConfig
import com.torrifen.app.R

/**
 * Shows the notification that an [AppConfig.MSG_SHOW_NOTIFICATION] request asks for, with the
 * request's `title` and `message`.
 */
class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O on. Creating a channel that already
        // exists only updates its name, so this may run on every broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    AppConfig.NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        // A missing title or message extra is read as null. setAutoCancel removes the notification
        // once the user taps it.
        val notification = NotificationCompat.Builder(context, AppConfig.NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.logo)
            .setContentTitle(intent.getStringExtra("title"))
            .setContentText(intent.getStringExtra("message"))
            .setAutoCancel(true)
            .build()
        // The id is the same for every broadcast, so a new notification replaces the previous one
        // instead of adding another.
        manager.notify(AppConfig.NOTIFICATION_ID, notification)
    }
}
