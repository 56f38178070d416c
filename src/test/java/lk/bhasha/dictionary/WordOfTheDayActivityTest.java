/*
 * Opens the word-of-the-day screen after the stored English word has been set to an earlier value.
 * Its two tabs must read English and the second label. The stored English word must come from the
 * loaded English list and be shown capitalised with numbered meanings. Tapping the second tab must
 * move the pager to the page showing the stored Sinhala word with no speak button, and destroying
 * the screen must shut down its speech engine.
 */
package lk.bhasha.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import lk.bhasha.dictionary.activities.MainActivity;
import lk.bhasha.dictionary.activities.WordOfTheDayActivity;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.configs.DictionaryApplication;
import lk.bhasha.dictionary.model.WordAndDefinition;

@RunWith(RobolectricTestRunner.class)
public class WordOfTheDayActivityTest extends AppRun {

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowTheStoredWordsAndSwitchOnTap() throws Exception {
        MainActivity main = startApp();
        SharedPreferences prefs = main.getSharedPreferences(Constantz.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // A word picked on an earlier day gives way to a new one.
        prefs.edit().putString("WORD_EN", "yesterday").apply();
        ActivityController<WordOfTheDayActivity> controller = Robolectric.buildActivity(WordOfTheDayActivity.class).setup();
        WordOfTheDayActivity wod = controller.get();

        // The tab layout's first child is the strip that holds one TextView per tab, so tabs are
        // read and tapped through it.
        ViewGroup strip = (ViewGroup) ((ViewGroup) wod.findViewById(R.id.sliding_tabs_words_of_day)).getChildAt(0);
        assertEquals("English", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("සිංහල", ((TextView) strip.getChildAt(1)).getText().toString());

        String wordEn = prefs.getString("WORD_EN", null);
        boolean inSample = false;
        for (WordAndDefinition entry : DictionaryApplication.getInstance().getWordListEn()) {
            // The |= operator keeps the flag true once any entry matches.
            inSample |= entry.getWord().equals(wordEn);
        }
        assertTrue(inSample);
        View english = page(wod, 0);
        // Only the first letter is upper-cased, so a stored abaca would be shown as Abaca.
        assertEquals(wordEn.substring(0, 1).toUpperCase() + wordEn.substring(1), text(english, R.id.tvDayWord));
        assertTrue(text(english, R.id.tvDayMeaning).startsWith("1. "));

        strip.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) wod.findViewById(R.id.pager_words_of_day)).getCurrentItem());
        View sinhala = page(wod, 1);
        assertEquals(prefs.getString("WORD_SI", null), text(sinhala, R.id.tvDayWord));
        assertEquals(View.GONE, sinhala.findViewById(R.id.bWODPlayWord).getVisibility());

        controller.destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }
}
