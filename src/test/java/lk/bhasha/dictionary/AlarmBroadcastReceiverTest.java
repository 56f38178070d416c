/*
 * Checks the daily word-of-the-day alarm end to end. Firing it stores both languages' words and
 * notifies only when notifications are on. The notification opens the word screen, and a boot
 * broadcast arms the alarm again.
 */
package lk.bhasha.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lk.bhasha.dictionary.activities.MainActivity;
import lk.bhasha.dictionary.activities.WordOfTheDayActivity;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.util.AppHandler;

@RunWith(RobolectricTestRunner.class)
public class AlarmBroadcastReceiverTest extends AppRun {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(Constantz.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Sends the PendingIntent of the next scheduled alarm as the system would, then waits until
     * the receiver has stored the English word.
     */
    private void fireAlarm() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        waitUntil(() -> prefs.contains("WORD_EN"));
    }

    @Test
    public void theDailyAlarmNotifiesTheWordOfTheDayWhichOpensIt() throws Exception {
        startApp();
        fireAlarm();
        // A single notification is expected.
        waitUntil(() -> shadowOf(notifications).size() == 1);

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        String word = prefs.getString("WORD_EN", null);
        // The title is the stored word with its first letter in upper case, so "cat" becomes
        // "Cat".
        assertEquals(word.substring(0, 1).toUpperCase() + word.substring(1), shadowOf(notification).getContentTitle());
        // The text is the first comma-separated meaning; a stored meaning "a,b" shows as "a".
        assertEquals(prefs.getString("MEANING_EN", null).split(",")[0], shadowOf(notification).getContentText());

        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        // Builds the screen from the intent saved in the notification's PendingIntent, as a tap
        // would open it.
        WordOfTheDayActivity wod = Robolectric.buildActivity(WordOfTheDayActivity.class, tapped).setup().get();
        final ViewPager pager = wod.findViewById(R.id.pager_words_of_day);
        waitUntil(() -> pager.getAdapter() != null);
        // The word screen has two pages.
        assertEquals(2, pager.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        TextView shown = page(wod, 0).findViewById(R.id.tvDayWord);
        // The first page shows the same capitalised word as the notification title.
        assertEquals(shadowOf(notification).getContentTitle(), shown.getText().toString());
        wod.onBackPressed();
        // Back from the word screen starts the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(wod).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNotificationsOffTheWordsAreStoredButNotShown() throws Exception {
        startApp();
        // Turning notifications off before the alarm fires.
        prefs.edit().putBoolean(Constantz.SHARED_PREF_NOTIFICATION, false).apply();
        fireAlarm();

        // The Sinhala word is still stored even though nothing is posted.
        assertTrue(prefs.contains("WORD_SI"));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void bootArmsTheAlarmAgain() {
        // A fresh app has no alarm until the boot broadcast arrives.
        assertFalse(AppHandler.hasExistingAlarm(app));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the queued receiver work before checking the alarm.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHandler.hasExistingAlarm(app));
    }
}
