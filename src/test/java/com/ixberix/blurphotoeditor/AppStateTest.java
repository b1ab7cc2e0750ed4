/*
 * Starts Splash with no active network and drives the two blur screens it opens. The first test
 * opens the rate dialog from two different buttons and checks that only the rate button raises the
 * stored rate count. The second checks three things about opening the square screen: it stores
 * today's day of month, it schedules a daily repeating alarm for AlarmReceiver at 21:00, and the
 * alarm posts a reminder only when the stored day differs from today.
 */
package com.ixberix.blurphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.ixberix.blurphotoeditor.app.PhotoEditorApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Calendar;

/** App state: the rate-us dialog and its rate count, the saved day, the 21:00 alarm and its reminder. */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest {
	private Context context;
	private Splash splash;

	@Before
	public void launchOffline() {
		TestSupport.resetAppState();
		context = RuntimeEnvironment.getApplication();
		// Clearing the active network makes the device look offline before Splash starts.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		splash = Robolectric.buildActivity(Splash.class).setup().get();
	}

	@Test
	public void rateButtonCountsAndMaybeLaterOnlyCloses() throws Exception {
		// btn_more on the touch-blur screen opens the rate dialog, which getLatestDialog then
		// returns.
		SplashTest.startedBy(splash, R.id.btn_touchBlur).findViewById(R.id.btn_more).performClick();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertEquals("Love " + context.getString(R.string.app_name) + " ?", ((TextView) rate.findViewById(R.id.txt_love)).getText().toString());
		rate.findViewById(R.id.btn_rateus).performClick();
		assertEquals(1, PhotoEditorApplication.getRateCount());
		// The rate button both counts and closes the dialog.
		assertFalse(rate.isShowing());

		SplashTest.startedBy(splash, R.id.btn_squareBlur).findViewById(R.id.img_rateus).performClick();
		Dialog later = ShadowDialog.getLatestDialog();
		// The square screen builds its own dialog, so the latest dialog must be a different
		// instance, and it must be showing.
		assertTrue(later != rate && later.isShowing());
		later.findViewById(R.id.btn_dismiss).performClick();
		assertFalse(later.isShowing());
		// Maybe later leaves the count at the 1 set by the first dialog.
		assertEquals(1, PhotoEditorApplication.getRateCount());
	}

	@Test
	public void squareScreenStoresTodayAndSetsTheDailyReminder() throws Exception {
		Activity square = SplashTest.startedBy(splash, R.id.btn_squareBlur);
		// The saved value is only a day of month, not a full date, so only that field is compared.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		assertEquals(today, PhotoEditorApplication.getSavedDate());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(square.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// The first trigger must be today at exactly 21:00:00, with minutes and seconds zeroed.
		assertEquals(Arrays.asList(today, 21, 0, 0), Arrays.asList(at.get(Calendar.DAY_OF_MONTH), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND)));
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));
		// Firing while the saved day equals today posts nothing.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, notifications.size());
		// today % 28 + 1 always differs from today: 28 gives 1, 31 gives 4, 5 gives 6.
		PhotoEditorApplication.setSavedDate(today % 28 + 1);
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification reminder = notifications.getAllNotifications().get(0);
		assertEquals(context.getString(R.string.app_name), shadowOf(reminder).getContentTitle().toString());
		// The test accepts any one of the six messages rather than a fixed one.
		assertTrue(Arrays.asList("Smile and Take selfie!", "Make your photo more creative!", "Edit your photo and Be an Artist!",
				"Be Professional Photographer!", "Blur photo and set Frame!", "Make your own stickers!").contains(shadowOf(reminder).getContentText().toString()));
		// Tapping the reminder opens the square blur screen.
		assertEquals(SplashActivity_square.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
