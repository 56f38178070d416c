/*
 * Swipes a favourite away, undoes the swipe and checks that the word is a favourite again. Also
 * checks that undo leaves the recent words empty.
 */
package lk.bhasha.dictionary;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lk.bhasha.dictionary.activities.FavoritesActivity;
import lk.bhasha.dictionary.activities.MainActivity;
import lk.bhasha.dictionary.util.DBAdapter;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest extends AppRun {

    @Test
    public void undoAfterSwipePutsTheWordBackIntoFavourites() throws Exception {
        MainActivity main = startApp();
        // The app must be started first, as startApp downloads the dictionary database.
        DBAdapter db = new DBAdapter(main).open();
        // Adds one favourite directly through the database before the screen loads its list.
        db.addToFavorites("cat", "පූසා,බළලා");
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();

        // The swipe deletes the row from the database at once.
        swipe((RecyclerView) favorites.findViewById(R.id.cardListFavorites), 0);
        assertEquals(0, count(db.getFavorites()));
        // The undo button on the snack bar writes the word back.
        favorites.findViewById(R.id.txt_snap_bar_undo).performClick();

        // A fresh screen reads the favourites from the database, so its one row shows the undo was
        // stored.
        FavoritesActivity reopened = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) reopened.findViewById(R.id.cardListFavorites)).getAdapter().getItemCount());
        assertEquals(0, count(db.getRecent()));
    }
}
