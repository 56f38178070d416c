/*
 * Checks the main screen's navigation drawer with the language preference at index 0. The first
 * four rows must show entry 0 of each screen's title array, and the fifth row must show the
 * settings title. Tapping rows 1 to 4 in turn must start the favourites, recent words,
 * word-of-the-day and settings activities, each time letting the drawer close before it is
 * reopened. Tapping row 0 last must bring back the home word list and the app's own title.
 */
package lk.bhasha.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import lk.bhasha.dictionary.activities.FavoritesActivity;
import lk.bhasha.dictionary.activities.MainActivity;
import lk.bhasha.dictionary.activities.RecentWordsActivity;
import lk.bhasha.dictionary.activities.SettingsActivity;
import lk.bhasha.dictionary.activities.WordOfTheDayActivity;
import lk.bhasha.dictionary.configs.Constantz;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest extends AppRun {

    @Test
    public void drawerListsTheScreensInTheSelectedLanguageAndOpensThem() throws Exception {
        // The language is written before startApp so the drawer is built with index 0, the same
        // index the title arrays are read at below.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constantz.SHARED_PREF_NAME, Context.MODE_PRIVATE)
                .edit().putInt(Constantz.LANGUAGE_PREF, 0).apply();
        MainActivity main = startApp();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it counts as open at once.
        drawer.openDrawer(GravityCompat.START, false);
        RecyclerView rows = main.findViewById(R.id.fragment_navigation_drawer);

        String[][] titles = {Constantz.TOOLBAR_HOME, Constantz.TOOLBAR_FAV, Constantz.TOOLBAR_RECENT, Constantz.TOOLBAR_WOD};
        for (int i = 0; i < titles.length; i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.title);
            assertEquals(titles[i][0], title.getText().toString());
        }
        TextView settings = rows.getChildAt(4).findViewById(R.id.titleSettings);
        assertEquals(Constantz.TOOLBAR_SETTINGS[0], settings.getText().toString());

        Class<?>[] screens = {FavoritesActivity.class, RecentWordsActivity.class, WordOfTheDayActivity.class, SettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tap(rows, i + 1);
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only the start caused by its own tap.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // Fifty steps of 20 ms advance the main looper by one second in all before the
            // drawer's state is checked.
            for (int frame = 0; frame < 50; frame++) {
                // The drawer slides shut as it is drawn, frame by frame.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                drawer.computeScroll();
            }
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            drawer.openDrawer(GravityCompat.START, false);
        }

        tap(rows, 0);
        // The home screen is put back through a fragment transaction, which is run here before its
        // list is looked up.
        main.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(main.findViewById(R.id.cardListEn));
        assertEquals("Bhasha Dictionary", main.getSupportActionBar().getTitle());
    }
}
