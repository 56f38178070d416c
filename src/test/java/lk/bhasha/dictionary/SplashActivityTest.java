/*
 * Covers the launcher's four start paths. A first start fetches the dictionary from the test
 * server, after which the main list holds 14 English words led by abaca and 13 Sinhala entries are
 * loaded. A later start goes straight to MainActivity with no new request. A download from a bad
 * address leaves HAS_RUN false but still builds the database, and the next start with the right
 * address loads the words. With no active network the splash screen stays, shows the year and the
 * connection alert, and sends no request.
 */
package lk.bhasha.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import lk.bhasha.dictionary.activities.FavoritesActivity;
import lk.bhasha.dictionary.activities.MainActivity;
import lk.bhasha.dictionary.activities.SplashActivity;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.configs.DictionaryApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppRun {

    @Test
    public void firstStartDownloadsTheDictionaryAndListsItsEnglishWords() throws Exception {
        MainActivity main = startApp();

        // server counts the requests it receives, so a count above zero shows the download took
        // place.
        assertTrue(server.requests() > 0);
        RecyclerView list = main.findViewById(R.id.cardListEn);
        // 14 English rows: the sample's 15 less N-valve, which the queries leave out.
        assertEquals(14, list.getAdapter().getItemCount());
        TextView firstWord = list.getChildAt(0).findViewById(R.id.tvWord);
        assertEquals("abaca", firstWord.getText().toString());
        assertEquals(13, DictionaryApplication.getInstance().getWordListSi().size());
    }

    @Test
    public void laterStartOpensMainWithoutDownload() throws Exception {
        startApp();
        // The count after the first start is kept so the second launch can be shown to add none.
        int downloads = server.requests();

        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(downloads, server.requests());
    }

    @Test
    public void aFailedDownloadIsTriedAgainOnTheNextStart() throws Exception {
        String url = server.url();
        // The download address comes from this system property, here pointed at a path with a
        // suffix added, so the fetch fails.
        System.setProperty("dictionary.url", url + ".missing");
        MainActivity main = startApp();

        assertFalse(main.getSharedPreferences(Constantz.SHARED_PREF_NAME, Context.MODE_PRIVATE).getBoolean(Constantz.HAS_RUN, false));
        // The database made here holds favourites too.
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) favorites.findViewById(R.id.cardListFavorites)).getAdapter().getItemCount());

        // Restoring the address lets the retry on the next startApp succeed.
        System.setProperty("dictionary.url", url);
        RecyclerView list = startApp().findViewById(R.id.cardListEn);
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void offlineFirstStartShowsOnlyTheAlert() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the active network to null makes the device look offline to the app.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNull(shadowOf(splash).getNextStartedActivity());
        TextView tvYear = splash.findViewById(R.id.tvYear);
        assertTrue(tvYear.getText().toString().contains(Calendar.getInstance().get(Calendar.YEAR) + " "));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = alert.findViewById(android.R.id.message);
        assertEquals(Constantz.NETWORK_CONNECTION[1], message.getText().toString());
        assertEquals(0, server.requests());
        assertNull(DictionaryApplication.getInstance().getWordListEn());
    }
}
