/*
 * Posts a notification that opens a chosen activity with the message attached. show fetches the
 * NotificationManager and makes sure the channel exists on Android O and later. It then builds the
 * notification through buildNotification, which takes its tap action from createContentIntent, and
 * posts it under the caller's id. The builder and createChannel use the same channel id string. On
 * O and later a notification is shown only on an existing channel, so the two strings must stay
 * equal.
 */
package com.valvizo.voicerecorder.utils

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.valvizo.voicerecorder.R

object NotificationHelper {

    private fun buildNotification(
        context: Context ,
        activityClass : Class<out Activity>,
        title : String,
        message :  String,
        priority : Int
    ) : Notification {

        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val builder = NotificationCompat.Builder(context, "com.valvizo.voicerecorder")

        builder.setSmallIcon(R.drawable.app_icon)

        builder.setLargeIcon(
            BitmapFactory.decodeResource(
                context.resources ,
                R.drawable.app_icon
            )
        )

        builder.setContentTitle(title)

        builder.setContentText(message)

        // When collapsed, the notification shows the content text; when expanded, BigTextStyle
        // shows the whole message.
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))

        builder.setAutoCancel(true)

        // Priority takes effect below Android O; from O on, the channel's importance decides.
        builder.setPriority(priority)

        builder.setSound(uri)

        builder.setColor(ContextCompat.getColor(context , R.color.primary))

        builder.setContentIntent(createContentIntent(context, activityClass, message))

        return builder.build()
    }

    private fun createContentIntent(
        context: Context,
        activityClass: Class<out Activity>,
        message: String
    ): PendingIntent {
        val intent = Intent(context, activityClass)
        intent.putExtra("message", message)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 and an intent that differs only in its extras give one PendingIntent per
        // activity class, and FLAG_UPDATE_CURRENT overwrites its extras. So after showing message
        // A and then message B for the same class, tapping A's notification delivers B's message.
        return PendingIntent.getActivity(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createChannel(manager: NotificationManager) {
        // An existing channel is left as it is, so changes to these settings do not reach installs
        // that already created the channel.
        if (manager.getNotificationChannel("com.valvizo.voicerecorder") == null) {
            val name = "Channel One"
            val channel = NotificationChannel(
                "com.valvizo.voicerecorder",
                name, NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableLights(true)
            channel.lightColor = Color.BLUE
            channel.setShowBadge(true)
            channel.lockscreenVisibility =
                Notification.VISIBILITY_PUBLIC
            manager.createNotificationChannel(channel)
        }
    }



    fun show(
        context: Context,
        activityClass: Class<out Activity>,
        title: String,
        message: String,
        priority: Int,
        notificationId: Int
    ) {
        val manager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(manager)
        }
        val notification = buildNotification(context, activityClass, title, message,
            priority)
        // Posting again with the same notificationId replaces the earlier notification.
        manager.notify(notificationId, notification)
    }
}
