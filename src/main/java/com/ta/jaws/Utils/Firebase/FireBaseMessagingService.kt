/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * HomeActivity when tapped. onMessageReceived builds the tap intent, downloads the image named by
 * the message's notification image URL through getBitmapfromUrl, and keeps the result in the
 * bitmap field. It then picks a big-picture layout when a URL is present or a big-text layout
 * otherwise. On Android O and later the "Default" channel is created before posting, because the
 * builder targets that channel id.
 */
package com.ta.jaws.Utils.Firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ta.jaws.R

import com.ta.jaws.View.Home.HomeActivity

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class FireBaseMessagingService: FirebaseMessagingService() {
    private val TAG="MyFirebaseMsgService"
    private var bitmap: Bitmap?=null
    private var count:Int=0
    private fun sendRegistrationToServer(token: String?) {

    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val intent= Intent(this, HomeActivity::class.java)
        // If HomeActivity is already in the task, this brings it to the front and closes the
        // activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent=
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)
                PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_IMMUTABLE)
            else{
                PendingIntent.getActivity(this,0,intent, PendingIntent.FLAG_ONE_SHOT)
            }
        val defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // A null image URL becomes the text "null" here, which is why the check below compares
        // against that string.
        val url=remoteMessage.notification?.imageUrl.toString()
        bitmap=getBitmapfromUrl(url)
        val notification=NotificationCompat.Builder(this,"Default")
            .setLargeIcon(BitmapFactory.decodeResource(this.resources,R.drawable.logo))
            .setSmallIcon(R.drawable.logo)
            .setColor(resources.getColor(R.color.primary_light))
            .setContentTitle(remoteMessage.notification?.title)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        if(url.isNotEmpty() && url!="null"){
            notification.setStyle(androidx.core.app.NotificationCompat.BigPictureStyle()
                .bigPicture(bitmap)
                .setSummaryText(remoteMessage.notification?.body))
        }else{
            notification
                .setContentText(remoteMessage.notification?.body)
                .setStyle(androidx.core.app.NotificationCompat.BigTextStyle().bigText(remoteMessage.notification?.body))
        }
        val notificationManager=getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            // This runs on every message; the id must match the "Default" id given to the builder,
            // and creating a channel whose id already exists does not throw.
            val notificationChannel=NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // The fixed id 0 means each new message replaces the previous notification instead of
        // adding another one.
        notificationManager.notify(0, notification.build())

    }
    override fun onNewToken(token: String) {
        sendRegistrationToServer(token)
    }
    private fun getBitmapfromUrl(imageUrl: String): Bitmap? {
        return try {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input: InputStream = connection.inputStream
            BitmapFactory.decodeStream(input)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
