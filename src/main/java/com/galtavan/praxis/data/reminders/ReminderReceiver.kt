/*
 * Handles the reminder broadcast: when reminders are enabled in the saved settings, it posts a
 * notification that opens MainActivity, then asks ReminderManager to schedule the next one.
 * Scheduling happens only after the settings check passes, so with reminders turned off this run
 * posts nothing and this receiver schedules no further reminder.
 */
package com.galtavan.praxis.data.reminders

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.galtavan.praxis.MainActivity
import com.galtavan.praxis.R
import com.galtavan.praxis.data.settings.SettingsStore

class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val settings = SettingsStore(context).load()
        if (!settings.remindersEnabled) return

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channel = NotificationChannel(
            "daily_reminder",
            "Daily Reminders",
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = "Reminds you to study your languages daily"
        }
        // Registering an existing channel id again is a no-op, so repeating it on every broadcast
        // creates no duplicate channels.
        notificationManager.createNotificationChannel(channel)

        val tapIntent = Intent(context, MainActivity::class.java).apply {
            // Tapping starts MainActivity in a fresh task, clearing any activities already in it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            tapIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(context, "daily_reminder")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle("Time for Praxis")
            .setContentText("Keep your progress going! Spend a few minutes studying today.")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()

        // The fixed id 1 makes each reminder replace any earlier one still showing.
        notificationManager.notify(1, notification)

        // Schedule the next reminder
        ReminderManager.schedule(context)
    }
}
