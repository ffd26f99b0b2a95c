/*
 * Receives Firebase Cloud Messaging pushes and turns each one that has a notification payload into
 * a system notification. The click action picks the screen to open: sendmsg opens Chat_Activity,
 * request opens I_WantThis_Activity, and anything else opens Splash_new. For the first two, the
 * raw JSON from the data payload is also sent as a local broadcast. Refreshed tokens are saved in
 * private preferences, and getDeviceToken reads them back.
 */
package dorriro.cloudwapp.com.shareting.Notification_Module;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import dorriro.cloudwapp.com.shareting.Chat_Activity;
import dorriro.cloudwapp.com.shareting.Data_Classes.Data_SHowChat;
import dorriro.cloudwapp.com.shareting.I_WantThis_Activity;
import dorriro.cloudwapp.com.shareting.R;
import dorriro.cloudwapp.com.shareting.Splash_new;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Local broadcast actions: LIVEBROACASR carries chat message JSON under MSGDATA, and
     * LISTBROACASR carries request JSON under LISTDATA.
     */
    public static final String LIVEBROACASR = "LIVEBROACASR";
    public static final String LISTBROACASR = "LISTBROACASR";

    private static final String TAG = "FCM Service";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // A data-only push has no notification to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        // All three branches end in sendNotification and differ only in which data keys they log,
        // so the screen chosen depends on the click action, not on which keys are present.
        if(remoteMessage.getData().get("userData") != null && remoteMessage.getData().get("msgData") != null)
        {
            Log.d("Datuser", remoteMessage.getData().get("userData"));
            Log.d("Datmsg", remoteMessage.getData().get("msgData"));
            Log.d("clickchat", String.valueOf(remoteMessage.getNotification().getClickAction()));
            sendNotification(remoteMessage);
        }

        else if(remoteMessage.getData().get("listData") != null)
        {
            Log.d("ltda", remoteMessage.getData().get("listData"));
            Log.d("clickaction", String.valueOf(remoteMessage.getNotification().getClickAction()));
            sendNotification(remoteMessage);
        }
        else
        {
            sendNotification(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        Log.d(TAG, "Refreshed token");

        // Stored under key fb in the preferences file named _, the same place getDeviceToken
        // reads, so a later read returns the newest token.
        this.getSharedPreferences("_", MODE_PRIVATE).edit().putString("fb", refreshedToken).apply();
    }

    private void sendNotification(RemoteMessage remoteMessage)
    {
        try
        {
            Intent intent = null;

            // msgData is decoded only to get the sender id for the chat screen. If it is missing
            // or malformed, the exception falls to the catch below and no notification is posted.
            if ("sendmsg".equalsIgnoreCase(remoteMessage.getNotification().getClickAction()))
            {
                Data_SHowChat chatData=new Gson().fromJson(remoteMessage.getData().get("msgData"), Data_SHowChat.class);
                intent = new Intent(this,Chat_Activity.class);
                intent.putExtra("listUserid",chatData.getSenderId());

                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                        .getInstance(getBaseContext());
                // The untouched msgData string is broadcast in-process, so only receivers in this
                // app registered for LIVEBROACASR get it.
                Intent dataIntent = new Intent(LIVEBROACASR);
                dataIntent.putExtra("MSGDATA", remoteMessage.getData().get("msgData"));
                localBroadcastManager.sendBroadcast(dataIntent);

            }

            else if ("request".equalsIgnoreCase(remoteMessage.getNotification().getClickAction()))
            {
                // Decodes listData to pass its id and from-user id to I_WantThis_Activity as
                // listid and liuserid.
                Notification_RequestData requestData = new Gson().fromJson(remoteMessage.getData().get("listData"), Notification_RequestData.class);

                intent = new Intent(this, I_WantThis_Activity.class);
                intent.putExtra("listid", requestData.getId());
                intent.putExtra("liuserid", requestData.getFromUserid());

                Log.d("listid", requestData.getId());
                Log.d("liuserid", requestData.getFromUserid());

                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                        .getInstance(getBaseContext());
                Intent dataIntent = new Intent(LISTBROACASR);
                dataIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                dataIntent.putExtra("LISTDATA", remoteMessage.getData().get("listData"));
                localBroadcastManager.sendBroadcast(dataIntent);
            }
            else if("accept".equalsIgnoreCase(remoteMessage.getNotification().getClickAction()))
            {
                // accept, declined and any other action all open Splash_new.
                intent = new Intent(this,Splash_new.class);
            }
            else if("declined".equalsIgnoreCase(remoteMessage.getNotification().getClickAction()))
            {
                intent = new Intent(this,Splash_new.class);
            }

            else
            {
               intent = new Intent(this,Splash_new.class);
            }

            // If the target activity is already in the task, CLEAR_TOP finishes the activities
            // above it before it is shown.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 is shared by every notification, so UPDATE_CURRENT overwrites the
            // extras of any pending intent still held, and ONE_SHOT lets it fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 ,
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String channelId = "fcm_default_channel";
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(remoteMessage.getNotification().getTitle())
                            .setContentText(remoteMessage.getNotification().getBody())
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Re-creating a channel with an existing id leaves it in place, so calling this on
                // every message adds no duplicates.
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            // The fixed id 0 means each new notification replaces the previous one instead of
            // adding another.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
        catch (Exception e)
        {
            // Failures are only printed, so that push shows nothing.
            e.printStackTrace();
        }

    }

    /**
     * Returns the token saved by onNewToken, or the literal string empty if none has been stored
     * yet.
     */
    public static String getDeviceToken(Context context) {
        return context.getSharedPreferences("_", MODE_PRIVATE).getString("fb", "empty");
    }



}
