/*
 * Lists the user's favourite words from the database and lets a swipe to the left or right remove
 * one. onCreateView reads every favourite through DBAdapter into wordList, reverses the list and
 * hands it to FavoritesAdapter. The swipe callback removes the item from wordList, notifies the
 * adapter and deletes the word from the database, then showSnackbarToUndo offers to put it back.
 * wordList, adapter and db are shared by the swipe and undo handlers, so onCreateView must set
 * them up before either handler can fire.
 */
package lk.bhasha.dictionary.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.adapters.FavoritesAdapter;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.model.WordAndDefinition;
import lk.bhasha.dictionary.util.DBAdapter;

public class FavouritsFragment extends Fragment {
    RecyclerView recList;
    /**
     * Static, so it holds the most recent undo snackbar across every instance of this class and
     * can be reached without a fragment reference; each swipe replaces it.
     */
    public static Snackbar snackbar;
    ArrayList<WordAndDefinition> wordList;
    DBAdapter db;
    FavoritesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_favourits, container, false);

        recList = (RecyclerView) rootView.findViewById(R.id.cardListFavorites);
        recList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(Constantz.main);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        wordList = new ArrayList<>();

        // read() is called before getFavorites(), and the cursor is closed as soon as its rows are
        // copied, so only wordList is kept afterwards.
        db = new DBAdapter(getContext());
        db.read();
        Cursor c = db.getFavorites();
        addCursorToArrayList(c);
        c.close();
        // Reversal puts the cursor's last row first: rows A, B, C are shown as C, B, A.
        wordList = changeArrayOrder(wordList);
        adapter = new FavoritesAdapter(wordList);
        recList.setAdapter(adapter);

        // Both swipe directions are accepted and dragging is off because onMove returns false, so
        // a swipe is the only gesture handled.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                //Remove swiped item from list and notify the RecyclerView
                final int position = viewHolder.getAdapterPosition();
                // The word and definition are read before the item is removed, because removal
                // drops them from the list and the undo snackbar needs both.
                String word = wordList.get(position).getWord();
                String meaning = wordList.get(position).getDefinition();
                wordList.remove(viewHolder.getAdapterPosition());
                adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                // The database row is removed by word alone, after the list and adapter have
                // already been updated.
                db.deleteFromFavorites(word);

                showSnackbarToUndo(rootView, word, meaning);

            }
        }).attachToRecyclerView(recList);

        setAdd(rootView);

        return rootView;
    }

    /**
     * Builds a new list by walking from the last index down to 0, leaving the input unchanged; an
     * empty input gives an empty list.
     */
    private ArrayList<WordAndDefinition> changeArrayOrder(ArrayList<WordAndDefinition> list) {
        ArrayList<WordAndDefinition> orderedList = new ArrayList<>();

        for (int i = list.size() - 1; i >= 0; i--) {
            orderedList.add(list.get(i));
        }

        return orderedList;
    }

    private void setAdd(View rootView) {
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Indefinite length keeps the snackbar on screen until its action is taken or it is dismissed
     * or replaced. Undo writes the pair back to the database and appends it to the end of wordList
     * rather than its old position. It then refreshes the whole adapter and confirms with a short
     * snackbar.
     */
    public void showSnackbarToUndo(final View coordinatorLayout, final String word, final String meaning) {
        snackbar = Snackbar
                .make(coordinatorLayout, "Word is deleted", Snackbar.LENGTH_INDEFINITE)
                .setAction("UNDO", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WordAndDefinition wordAndDefinition;
                        db.addToFavorites(word, meaning);

                        wordAndDefinition = new WordAndDefinition(word, meaning);
                        wordList.add(wordAndDefinition);
                        adapter.notifyDataSetChanged();

                        Snackbar snackbar1 = Snackbar.make(coordinatorLayout, "Word is restored!", Snackbar.LENGTH_SHORT);
                        snackbar1.show();
                    }
                });

        snackbar.show();
    }


    /**
     * Appends one WordAndDefinition per row, taking column 0 as the word and column 1 as the
     * definition; wordList must already exist. An empty cursor fails moveToFirst and adds nothing.
     */
    public void addCursorToArrayList(Cursor c) {
        if (c.moveToFirst()) {
            do {

                String word = c.getString(0);
                String meaning = c.getString(1);

                WordAndDefinition wordAndDefinition = new WordAndDefinition(word, meaning);
                wordList.add(wordAndDefinition);
            } while (c.moveToNext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
