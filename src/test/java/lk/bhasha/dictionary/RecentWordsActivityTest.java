/*
 * Adds two words to the recent list through DBAdapter and opens the recent-words screen, where the
 * later-added word must come first. A swipe must remove one stored word, and the snackbar's undo
 * must restore it in both the database and the list. The action_recent menu item must then empty
 * both.
 */
package lk.bhasha.dictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lk.bhasha.dictionary.activities.MainActivity;
import lk.bhasha.dictionary.activities.RecentWordsActivity;
import lk.bhasha.dictionary.util.DBAdapter;

@RunWith(RobolectricTestRunner.class)
public class RecentWordsActivityTest extends AppRun {

    @Test
    public void recentWordsShowNewestFirstAndCanBeRemovedRestoredAndCleared() throws Exception {
        MainActivity main = startApp();
        DBAdapter db = new DBAdapter(main).open();
        db.addToRecent("cat", "පූසා,බළලා");
        db.addToRecent("dog", "බල්ලා,සුනඛයා");
        RecentWordsActivity recent = Robolectric.buildActivity(RecentWordsActivity.class).setup().get();
        RecyclerView list = recent.findViewById(R.id.cardListRecent);
        assertEquals("dog", ((TextView) list.getChildAt(0).findViewById(R.id.tvWordFavorites)).getText().toString());

        // Row 0 holds dog here, so after the swipe cat is the one stored word.
        swipe(list, 0);
        assertEquals(1, count(db.getRecent()));
        recent.findViewById(R.id.txt_snap_bar_undo).performClick();
        assertEquals(2, count(db.getRecent()));
        assertEquals(2, list.getAdapter().getItemCount());

        shadowOf(recent).clickMenuItem(R.id.action_recent);
        assertEquals(0, count(db.getRecent()));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
