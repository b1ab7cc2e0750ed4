/*
 * Handles a broadcast by posting one notification with a message chosen at random from six, unless
 * the day number saved in PhotoEditorApplication equals today's. Tapping the notification opens
 * SplashActivity_square. The notification uses the app name as its title, the default notification
 * sound and a fixed vibration pattern.
 */
package com.ixberix.blurphotoeditor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.ixberix.blurphotoeditor.app.PhotoEditorApplication;

import java.util.Calendar;
import java.util.Random;

// Shows a notification with a random message when the saved day differs from today

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Each post uses the current value and then increments it, so a second post from the same
     * receiver instance gets a new ID and does not replace the first.
     */
    int notificationID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar calendar = Calendar.getInstance();
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        // Only day-of-month numbers are compared. A saved 5 against today's 6 posts a
        // notification, while the same number in a different month does not.
        if (PhotoEditorApplication.getSavedDate() != date) {
            String messages[] = {"Smile and Take selfie!",
                    "Make your photo more creative!",
                    "Edit your photo and Be an Artist!",
                    "Be Professional Photographer!",
                    "Blur photo and set Frame!",
                    "Make your own stickers!",
            };
            Random myRandom = new Random();
            // nextInt(length) yields 0 to 5 for the six messages, so the index is always in range.
            int randomIndex = myRandom.nextInt(messages.length);
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent newIntent = new Intent(context, SplashActivity_square.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across posts and
            // refreshes its intent. CLEAR_TOP drops any activities above an existing
            // SplashActivity_square when the notification is tapped.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.appicon);
            Bitmap pic = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.notiicon);
            // The vibrate pattern alternates off and on in milliseconds, starting with a delay:
            // wait 500, vibrate 200, wait 500, vibrate 200. Auto-cancel removes the notification
            // once it is tapped.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    context).setSmallIcon(R.drawable.appicon).setLargeIcon(icon)
                    .setContentTitle("" + context.getResources().getString(R.string.app_name))
                    .setContentText("" + messages[randomIndex])
                    .setSound(soundUri).setAutoCancel(true).setWhen(when)
                    .setVibrate(new long[]{500, 200, 500, 200})
                    .setContentIntent(contentIntent);

            // From Lollipop on, the small icon becomes notiicon; earlier versions keep appicon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setLargeIcon(icon);
                mBuilder.setSmallIcon(R.drawable.notiicon);
            }

            notificationManager.notify(notificationID, mBuilder.build());
            notificationID++;
        }
    }
}
