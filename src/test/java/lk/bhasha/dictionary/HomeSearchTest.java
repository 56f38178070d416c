/*
 * Drives the main screen's search box and word list, using the dictionary served during the test,
 * which holds 14 words. Covers filtering, the nearest-prefix suggestion, Sinhala search, voice
 * input, opening a word, favourites and the fast scroller. Each test calls search first, which
 * starts the app once and keeps main and list for the rest of the test.
 */
package lk.bhasha.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import lk.bhasha.dictionary.activities.MainActivity;
import lk.bhasha.dictionary.activities.WordMeaningActivity;
import lk.bhasha.dictionary.adapters.DictAdapter;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.util.DBAdapter;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest extends AppRun {

    private MainActivity main;
    private RecyclerView list;

    /**
     * Starts the app only on the first call in a test. It waits until the list shows the expected
     * number of rows, then asserts that number.
     */
    private void search(String text, final int rows) throws InterruptedException {
        main = main == null ? startApp() : main;
        list = main.findViewById(R.id.cardListEn);
        ((EditText) main.findViewById(R.id.etSearch)).setText(text);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /**
     * Reads a visible child row, so the row must be on screen.
     */
    private String word(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvWord)).getText().toString();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void typingFiltersTheWordsAndClearRestoresThem() throws Exception {
        // "ca" matches only "cat" in the served dictionary.
        search("ca", 1);
        assertEquals("cat", word(0));
        // The fast scroller bubble shows the first letter of the row's word.
        assertEquals("c", ((DictAdapter) list.getAdapter()).getTextToShowInBubble(0));
        // The typed text is mirrored into et_chat_msg_text.
        assertEquals("ca", ((TextView) main.findViewById(R.id.et_chat_msg_text)).getText().toString());
        // With text typed, the clear button is shown, the mic is hidden and no suggestion shows.
        assertEquals(View.VISIBLE, visibility(R.id.tvClearTxt));
        assertEquals(View.INVISIBLE, visibility(R.id.ibMic));
        assertEquals(View.GONE, visibility(R.id.tvDidUMean));

        main.findViewById(R.id.tvClearTxt).performClick();
        // Clearing the text brings back all 14 words.
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, visibility(R.id.ibMic));
    }

    @Test
    public void aWordNotFoundOffersTheNearestPrefix() throws Exception {
        // No word starts with "cax", so the list falls back to the nearest prefix "ca" and flags
        // it with the "did you mean" line.
        search("cax", 1);
        assertEquals("cat", word(0));
        assertEquals(View.VISIBLE, visibility(R.id.tvDidUMean));
    }

    @Test
    public void sinhalaLettersSearchTheSinhalaWords() throws Exception {
        // Language 0 (Sinhala) is stored before the app starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constantz.SHARED_PREF_NAME, Context.MODE_PRIVATE)
                .edit().putInt(Constantz.LANGUAGE_PREF, 0).apply();
        // The letter matches two Sinhala words, listed in this order.
        search("ග", 2);
        assertEquals("ගස", word(0));
        assertEquals("ගෙදර", word(1));
    }

    @Test
    public void spokenWordIsSearched() throws Exception {
        // An empty search shows all 14 words.
        search("", 14);
        main.findViewById(R.id.ibMic).performClick();
        // The mic starts the platform speech recogniser and waits for its result.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());

        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("dog", "dig")));
        // Of the two results, only the first, "dog", is searched.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("dog", word(0));
        // The mic is enabled again once the result is handled.
        assertTrue(main.findViewById(R.id.ibMic).isEnabled());
    }

    @Test
    public void tappingAWordOpensItsMeaningAndRecordsItAsRecent() throws Exception {
        search("tree", 1);
        list.getChildAt(0).performClick();

        WordMeaningActivity meaning = follow(main, WordMeaningActivity.class);
        assertEquals("tree", ((TextView) meaning.findViewById(R.id.tvClickedWord)).getText().toString());
        // Reading the recent words straight after the tap shows "tree" was stored.
        Cursor recent = new DBAdapter(main).read().getRecent();
        assertEquals("tree", recent.getString(0));
        recent.close();

        list.getChildAt(0).performClick();
        meaning = follow(main, WordMeaningActivity.class);
        assertEquals("tree", ((TextView) meaning.findViewById(R.id.tvClickedWord)).getText().toString());
        // Opening the same word again does not add a second recent entry.
        assertEquals(1, count(new DBAdapter(main).read().getRecent()));
    }

    @Test
    public void theStarAddsAndRemovesAFavourite() throws Exception {
        search("sun", 1);
        TextView star = list.getChildAt(0).findViewById(R.id.tvFavIco);
        DBAdapter db = new DBAdapter(main).read();

        // The first tap stores the favourite and colours the star with the accent colour.
        star.performClick();
        Cursor favourites = db.getFavorites();
        assertEquals("sun", favourites.getString(0));
        favourites.close();
        assertEquals(main.getResources().getColor(R.color.colorAccent), star.getCurrentTextColor());

        // The second tap removes it and greys the star.
        star.performClick();
        assertEquals(0, count(db.getFavorites()));
        assertEquals(main.getResources().getColor(R.color.colorDisabled), star.getCurrentTextColor());
    }

    @Test
    public void draggingTheFastScrollerScrollsTheListAndShowsTheLetter() throws Exception {
        search("", 14);
        View scroller = main.findViewById(R.id.fastscroller);
        assertEquals(View.VISIBLE, scroller.getVisibility());
        long time = SystemClock.uptimeMillis();
        // A touch on the scroller's bottom pixel row moves the list to its end.
        scroller.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, scroller.getHeight() - 1, 0));
        // A condition already true makes waitUntil run only its one final frame, so the scroll and
        // bubble are laid out.
        waitUntil(() -> true);

        assertEquals("w", ((TextView) main.findViewById(R.id.fastscroller_bubble)).getText().toString());
        // With 14 rows, position 13 is the last word.
        assertEquals(13, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
    }
}
