/*
 * Drives the settings screen while a main activity stays open. Picking Sinhala stores index 0, and
 * once the open main screen resumes it starts a new MainActivity whose toolbar shows the home
 * title at index 0; English then stores 1. The notification check box is toggled off and on
 * against AppHandler's alarm check. Choosing spinner item 21 must store "21" and schedule the next
 * alarm for hour 21.
 */
package lk.bhasha.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import lk.bhasha.dictionary.activities.MainActivity;
import lk.bhasha.dictionary.activities.SettingsActivity;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.util.AppHandler;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppRun {

    @Test
    public void settingsChangeTheLanguageTheNotificationAndItsHour() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch()).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = settings.getSharedPreferences(Constantz.SHARED_PREF_NAME, Context.MODE_PRIVATE);

        settings.findViewById(R.id.rbSinhala).performClick();
        assertEquals(0, prefs.getInt(Constantz.LANGUAGE_PREF, -1));
        // Pausing and resuming the open main screen makes it start a new MainActivity; that intent
        // is taken from Robolectric and built into a fresh activity.
        main.pause().resume();
        Intent restart = shadowOf(main.get()).getNextStartedActivity();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TextView title = restarted.findViewById(R.id.tvToolbarTitle);
        assertEquals(Constantz.TOOLBAR_HOME[0], title.getText().toString());
        settings.findViewById(R.id.rbEnglish).performClick();
        assertEquals(1, prefs.getInt(Constantz.LANGUAGE_PREF, -1));

        // An alarm already exists before the box is touched, so the first click turns it off and
        // the second arms it again.
        assertTrue(AppHandler.hasExistingAlarm(settings));
        settings.findViewById(R.id.cbNotification).performClick();
        assertFalse(AppHandler.hasExistingAlarm(settings));
        settings.findViewById(R.id.cbNotification).performClick();
        assertTrue(AppHandler.hasExistingAlarm(settings));

        ((Spinner) settings.findViewById(R.id.spNotiTime)).setSelection(21);
        // The spinner's selection listener runs only once the main looper is idled, so the
        // preference is read after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("21", prefs.getString(Constantz.SHARED_PREF_ALARM_TIME, null));
        AlarmManager alarms = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
        Calendar armed = Calendar.getInstance();
        // The trigger time is turned back into local clock fields, so only the hour is compared
        // and not the day.
        armed.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(21, armed.get(Calendar.HOUR_OF_DAY));
    }
}
