/*
 * Lists the rows of the database's recent table in a RecyclerView, in reverse cursor order. The
 * list supports swipe-to-delete with an undo snackbar, clearing everything from the menu, and a
 * banner ad. The DBAdapter opened in onCreate stays open for the swipe, undo and clear handlers
 * and is closed in onDestroy. Swipe and undo edit wordList and notify the adapter, while clear-all
 * empties the adapter's own list.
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
import com.google.android.gms.ads.MobileAds;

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

public class RecentWordsActivity extends AppCompatActivity {

    Toolbar mToolbar;
    RecyclerView recList;
    DictionaryApplication dictionaryApplication;

    ArrayList<WordAndDefinition> wordList;
    /**
     * Opened for reading in onCreate and kept open until onDestroy, because the swipe, undo and
     * clear handlers all write through it.
     */
    DBAdapter db;
    FavoritesAdapter adapter;
    SettRenderingEngine sett;
    /**
     * Static holder for the most recently shown delete or restore snackbar; each new snackbar
     * replaces it.
     */
    public static Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recent);

        DictionaryApplication.getInstance().trackScreenView("Recent Activity");
        dictionaryApplication = ((DictionaryApplication) getApplication());
        sett = new SettRenderingEngine(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbarWig);
        mToolbar.setTitle("Recent Words");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextViewPlus tvToolbar = (TextViewPlus) findViewById(R.id.tvToolbarTitle);
        // The language-specific text is shown in the custom title view, indexed by the selected
        // language.
        tvToolbar.setText(new SettRenderingEngine(this).getSettString(Constantz.TOOLBAR_RECENT[AppHandler.getSelectedLanguage(this)]));

        recList = (RecyclerView) findViewById(R.id.cardListRecent);
        recList.setHasFixedSize(true);

        // Uses MainActivity's static instance as the context, so Constantz.main must already be
        // set by MainActivity.onCreate.
        LinearLayoutManager llm = new LinearLayoutManager(Constantz.main);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        wordList = new ArrayList<>();
        db = new DBAdapter(this);
        db.read();
        // Rows are copied into wordList and the cursor is closed at once; the database itself
        // stays open.
        Cursor c = db.getRecent();
        addCursorToArrayList(c);
        c.close();

        // Reverses the rows so the last cursor row appears first; for example, rows A, B, C
        // display as C, B, A.
        wordList = changeArrayOrder(wordList);
        adapter = new FavoritesAdapter(wordList);
        recList.setAdapter(adapter);

        // Both left and right swipes count as a delete; onMove returns false, so dragging never
        // reorders items.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int position) {

                // The word and definition are captured before the item is removed, so the undo
                // handler can restore them.
                final int item = viewHolder.getAdapterPosition();
                final String wordPoped = wordList.get(item).getWord();
                final String meaningPoped = wordList.get(item).getDefinition();
                wordList.remove(viewHolder.getAdapterPosition());
                adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                // The recent row is deleted by its word text, right after the item leaves the
                // list.
                db.deleteFromRecent(wordPoped);

                showSnackbarToUndo(recList, wordPoped, meaningPoped);

            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recList);
        setAdd();
    }

    /**
     * Builds and returns a new list and leaves the input unchanged; an empty input gives an empty
     * list.
     */
    private ArrayList<WordAndDefinition> changeArrayOrder(ArrayList<WordAndDefinition> wordList) {
        ArrayList<WordAndDefinition> wordListReversed = new ArrayList<>();

        for (int i = wordList.size() - 1; i >= 0; i--) {

            wordListReversed.add(wordList.get(i));
        }
        return wordListReversed;
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    private void setAdd() {
        // MobileAds is initialized with the app id from resources before the banner request is
        // made.
        MobileAds.initialize(this, getResources().getString(R.string.ad_mob_app_id));

        AdView adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * The indefinite snackbar stays until it is dismissed or replaced. Its default text view is
     * hidden, and a custom layout is inserted at index 0 holding the message and an undo label in
     * the selected language.
     */
    public void showSnackbarToUndo(View v, final String wordPoped, final String meaningPoped) {

        snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout snackLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView mainTextView = (TextView) snackLayout.findViewById(R.id.snackbar_text);
        mainTextView.setVisibility(View.INVISIBLE);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate our custom layout
        View snackView = mInflater.inflate(R.layout.component_custom_snac_bar_layout, null);
        // Configure the view
        TextViewPlus textViewTop = (TextViewPlus) snackView.findViewById(R.id.txt_snap_bar_text);
        textViewTop.setText(AppHandler.getString(this, Constantz.WORD_DELETE[AppHandler.getSelectedLanguage(this)]));
        textViewTop.setTextColor(Color.WHITE);
        TextViewPlus textViewBottom = (TextViewPlus) snackView.findViewById(R.id.txt_snap_bar_undo);
        textViewBottom.setText(AppHandler.getString(this, Constantz.UNDO[AppHandler.getSelectedLanguage(this)]));

        textViewBottom.setTextColor(Color.YELLOW);
        textViewBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo re-inserts the row in the database and appends the item to the end of
                // wordList rather than its old position. For example, an item swiped from index 0
                // of three returns at index 2.
                db.addToRecent(wordPoped, meaningPoped);
                WordAndDefinition wordAndDefinitionRestored = new WordAndDefinition(wordPoped, meaningPoped);
                wordList.add(wordAndDefinitionRestored);
                adapter.notifyDataSetChanged();

                // A short confirmation snackbar replaces the static reference once the item is
                // restored.
                snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
                Snackbar.SnackbarLayout snackLayout = (Snackbar.SnackbarLayout) snackbar.getView();
                TextView mainTextView = (TextView) snackLayout.findViewById(R.id.snackbar_text);
                mainTextView.setVisibility(View.INVISIBLE);
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflate our custom layout
                View snackView = mInflater.inflate(R.layout.component_custom_snac_bar_layout, null);
                // Configure the view
                TextViewPlus textViewTop = (TextViewPlus) snackView.findViewById(R.id.txt_snap_bar_text);

                textViewTop.setText(AppHandler.getString(RecentWordsActivity.this, Constantz.WORD_RESTORE[AppHandler.getSelectedLanguage(RecentWordsActivity.this)]));
                textViewTop.setTextColor(Color.WHITE);
                // Add the view to the Snackbar's layout
                snackLayout.addView(snackView, 0);
                snackbar.show();
            }
        });
        // Add the view to the Snackbar's layout
        snackLayout.addView(snackView, 0);
        // Show the Snackbar
        snackbar.show();


    }

    /**
     * Column 0 is the word and column 1 the definition; an empty cursor fails moveToFirst and adds
     * nothing.
     */
    public void addCursorToArrayList(Cursor cursor) {

        if (cursor.moveToFirst()) {
            do {
                String word = cursor.getString(0);
                String definition = cursor.getString(1);
                WordAndDefinition wordAndDefinition = new WordAndDefinition(word, definition);
                wordList.add(wordAndDefinition);
            } while (cursor.moveToNext());
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // All three titles, including the clear action, are rebuilt for the selected language each
        // time the menu is prepared.
        menu.findItem(R.id.action_settings).setTitle(new SettRenderingEngine(this).getSettString(Constantz.TOOLBAR_SETTINGS[AppHandler.getSelectedLanguage(this)]));
        menu.findItem(R.id.action_about).setTitle(new SettRenderingEngine(this).getSettString(Constantz.TOOLBAR_ABOUT[AppHandler.getSelectedLanguage(this)]));
        menu.findItem(R.id.action_recent).setTitle(new SettRenderingEngine(this).getSettString(Constantz.TOOLBAR_CLEAR[AppHandler.getSelectedLanguage(this)]));

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View v = AppHandler.changeTypefaceOfInflatedViews(name, context, attrs);
        if (v != null) {
            return v;
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recent, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.action_about:
                dictionaryApplication.setScreenShot(AppHandler.takeScreenshot(this));
                Intent intentA = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(intentA);
                break;
            case R.id.action_recent:
                // Deletes every recent row from the database, then empties the adapter's list and
                // refreshes it.
                db.deleteAllRecent();
                adapter.getContactList().clear();
                adapter.notifyDataSetChanged();
                break;

            // The home arrow closes the screen; the case has no break, so control falls to the
            // super call below.
            case android.R.id.home:
                finish();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
         super.onBackPressed();
        finish();
    }

}
