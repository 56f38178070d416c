/*
 * Shows the saved favourite words in a vertical list and lets a left or right swipe remove one,
 * with an undo option. onCreate reads the favourites through DBAdapter into wordList, reverses
 * them and binds the list to FavoritesAdapter. The swipe handler removes the entry from wordList,
 * the adapter and the database, then shows a snackbar whose undo link adds it back. The database
 * connection opened in onCreate is shared by the swipe and undo handlers and is closed in
 * onDestroy. The toolbar, menu and snackbar texts come from Constantz arrays, indexed by the
 * selected language.
 */
package lk.bhasha.dictionary.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.adapters.FavoritesAdapter;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.configs.DictionaryApplication;
import lk.bhasha.dictionary.model.WordAndDefinition;
import lk.bhasha.dictionary.util.AppHandler;
import lk.bhasha.dictionary.util.DBAdapter;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.views.TextViewPlus;

public class FavoritesActivity extends AppCompatActivity {
    DictionaryApplication dictionaryApplication;
    RecyclerView recList;
    FavoritesAdapter adapter;
    /**
     * Swipe and undo both edit this list and then notify the adapter, so its order has to match
     * what the adapter displays.
     */
    ArrayList<WordAndDefinition> wordList;
    /**
     * Opened for reading in onCreate, used by swipe delete and undo re-add, and closed in
     * onDestroy.
     */
    DBAdapter db;
    Toolbar mToolbar;
    SettRenderingEngine sett;
    /**
     * Reassigned each time a delete or restore message is shown, so it holds the most recent
     * snackbar.
     */
    Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_favourits);
        //Screen view tracking
        DictionaryApplication.getInstance().trackScreenView("Favorites Activity");

        dictionaryApplication = (DictionaryApplication) getApplication();
        sett = new SettRenderingEngine(this);

        mToolbar = (Toolbar) findViewById(R.id.toolbarWig);
            mToolbar.setTitle("Favourites");

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Setting toolbar title text using settrenderingengine
        TextViewPlus tvToolbarTitle = (TextViewPlus) findViewById(R.id.tvToolbarTitle);
        // The selected language index picks the title from the Constantz array, and
        // SettRenderingEngine renders it for display.
        tvToolbarTitle.setText(new SettRenderingEngine(this).getSettString(Constantz.TOOLBAR_FAV[AppHandler.getSelectedLanguage(this)]));



        recList = (RecyclerView) findViewById(R.id.cardListFavorites);
        recList.setHasFixedSize(true);

        final LinearLayoutManager llm = new LinearLayoutManager(Constantz.main);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        wordList = new ArrayList<>();
        db = new DBAdapter(this);
        // Opens the database before the favourites query below runs on this connection.
        db.read();

        Cursor c = db.getFavorites();
        addCursorToArrayList(c);
        // Every row has been copied into wordList at this point, so the cursor is no longer
        // needed.
        c.close();

        // Reverses the cursor order: rows A, B, C are shown as C, B, A.
        wordList = changeArrayOrder(wordList);
        adapter = new FavoritesAdapter(wordList);
        recList.setAdapter(adapter);

        // Left and right are given as both drag and swipe directions, but onMove returns false, so
        // dragging never reorders items.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT,ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int pos = viewHolder.getAdapterPosition();
                // Word and definition are read before removal so the undo snackbar can restore
                // them.
                final String word =  wordList.get(pos).getWord();
                String definition =  wordList.get(pos).getDefinition();

                wordList.remove(viewHolder.getAdapterPosition());
                adapter.notifyItemRemoved(viewHolder.getAdapterPosition());

                // The delete is keyed only by the word text.
                db.deleteFromFavorites(word);

                showSnackbarToUndo(recList,word,definition);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recList);

        setAdd();
    }

    /**
     * Builds and returns a new reversed list and leaves the input unchanged; an empty input gives
     * an empty list.
     */
    private ArrayList<WordAndDefinition> changeArrayOrder(ArrayList<WordAndDefinition> wordList) {
        ArrayList<WordAndDefinition> reverseList = new ArrayList<>();

        // For a size of 3 this walks indices 2, 1, 0.
        for (int x = wordList.size()-1; x>=0; x--){
            reverseList.add(wordList.get(x));
        }

        return reverseList;
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate before the activity is torn down.
        db.close();
        super.onDestroy();
    }

    /**
     * Fetching add from server and display
     */
    private void setAdd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // A default request with no extra targeting options.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void showSnackbarToUndo(View view, final String word, final String meaning){
        //Setting snackbar
        snackbar = Snackbar.make(findViewById(android.R.id.content), "",Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        TextView textView = (TextView) snackbarLayout.findViewById(android.support.design.R.id.snackbar_text);
        // Hides the built-in text so the custom layout added below shows the message instead.
        textView.setVisibility(View.INVISIBLE);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);

        View snackView = inflater.inflate(R.layout.component_custom_snac_bar_layout, null);

        TextViewPlus txtTextMsg = (TextViewPlus) snackView.findViewById(R.id.txt_snap_bar_text);
        txtTextMsg.setText(AppHandler.getString(this, Constantz.WORD_DELETE[AppHandler.getSelectedLanguage(this)]));
        txtTextMsg.setTextColor(Color.WHITE);

        TextViewPlus txtTextUndo = (TextViewPlus) snackView.findViewById(R.id.txt_snap_bar_undo);
        txtTextUndo.setText(AppHandler.getString(this, Constantz.UNDO[AppHandler.getSelectedLanguage(this)]));
        txtTextUndo.setTextColor(Color.YELLOW);
        txtTextUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restored entry is appended to the end of wordList, not its old position:
                // removing B from C, B, A and undoing gives C, A, B.
                db.addToFavorites(word,meaning);
                WordAndDefinition wrd=new WordAndDefinition(word,meaning);
                wordList.add(wrd);
                // A full refresh, because the item was appended rather than reinserted at a known
                // index.
                adapter.notifyDataSetChanged();

                //Setting snackbar
                snackbar = Snackbar.make(findViewById(android.R.id.content), "",Snackbar.LENGTH_LONG);
                Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

                TextView textView = (TextView) snackbarLayout.findViewById(android.support.design.R.id.snackbar_text);
                textView.setVisibility(View.INVISIBLE);

                LayoutInflater inflater = (LayoutInflater) FavoritesActivity.this.getSystemService(FavoritesActivity.this.LAYOUT_INFLATER_SERVICE);

                View snackView = inflater.inflate(R.layout.component_custom_snac_bar_layout, null);

                TextViewPlus txtTextMsg = (TextViewPlus) snackView.findViewById(R.id.txt_snap_bar_text);
                txtTextMsg.setText(AppHandler.getString(FavoritesActivity.this, Constantz.WORD_RESTORE[AppHandler.getSelectedLanguage(FavoritesActivity.this)]));
                txtTextMsg.setTextColor(Color.WHITE);

                // Inserted at index 0 so the custom view becomes the first child of the snackbar
                // layout.
                snackbarLayout.addView(snackView, 0);

                snackbar.show();
            }
        });

        snackbarLayout.addView(snackView, 0);

        snackbar.show();
    }

    /**
     * Add cursor values to array
     * @param curs
     */
    public void addCursorToArrayList(Cursor curs){
        // moveToFirst returns false on an empty cursor, so nothing is added in that case.
        if (curs.moveToFirst()) {
            do {
                // Column 0 is read as the word and column 1 as the definition, in the column order
                // that getFavorites returns.
                String word=curs.getString(0);
                String def = curs.getString(1);
                WordAndDefinition item = new WordAndDefinition(word,def);
                wordList.add(item);
            } while (curs.moveToNext());
        }
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        // Titles are set again each time the menu is prepared, so a change of language shows up
        // the next time the menu opens.
        MenuItem settingsItem = menu.findItem(R.id.action_settings);
        settingsItem.setTitle(new SettRenderingEngine(this).getSettString(Constantz.TOOLBAR_SETTINGS[AppHandler.getSelectedLanguage(this)]));
        MenuItem aboutItem = menu.findItem(R.id.action_about);
        aboutItem.setTitle(new SettRenderingEngine(this).getSettString(Constantz.TOOLBAR_ABOUT[AppHandler.getSelectedLanguage(this)]));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public View onCreateView(View parent, String view, Context context, AttributeSet attrs) {
        // AppHandler may return a view with a changed typeface; a null result falls back to
        // default inflation.
        View viewHandle = AppHandler
                .changeTypefaceOfInflatedViews(view, context, attrs);
        if (viewHandle != null) {
            return viewHandle;
        } else {
            return super.onCreateView(parent, view, context, attrs);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_settings:
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.action_about:
                //Capture screen shot and move to next screen
                dictionaryApplication.setScreenShot(AppHandler.takeScreenshot(this));

                intent = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(intent);
                break;
            // Home is the up arrow enabled in onCreate; finishing returns to the previous screen.
            case android.R.id.home:
                //Back to main page
                this.finish();
                break;
        }

        // The superclass is called for every id, including those already handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
