/*
 * Runs the dictionary's main screen. On creation it sets up authentication, screen tracking, the
 * toolbar, the navigation drawer and a one-time alarm, then chooses a start path from the launch
 * intent. Drawer taps go through displayView. Position 0 puts a HomeFragment in the container, and
 * positions 1 to 4 start other activities. A notification launch instead loads an interstitial ad
 * and reads both dictionary tables on a worker thread. It hands the resulting lists to the
 * application object and then opens the recent-words screen. onResume restarts the activity when
 * an ad was opened or the language setting has changed since creation.
 */
package lk.bhasha.dictionary.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.configs.DictionaryApplication;
import lk.bhasha.dictionary.fragments.FavouritsFragment;
import lk.bhasha.dictionary.fragments.FragmentDrawer;
import lk.bhasha.dictionary.fragments.HomeFragment;
import lk.bhasha.dictionary.model.WordAndDefinition;
import lk.bhasha.dictionary.util.AppHandler;
import lk.bhasha.dictionary.util.DBAdapter;
import lk.bhasha.sdk.BhashaActivity;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.views.TextViewPlus;

public class MainActivity extends BhashaActivity implements FragmentDrawer.FragmentDrawerListener {

    /**
     * Tag given to the fragment placed in the container, so it can later be found by tag.
     */
    public static final String MAIN_FRAGMENT_TAG = "main_frag_tag";
    /**
     * Set true just before the notification path loads the ad; each displayView call resets it to
     * false, including the displayView(2) that ends that path.
     */
    boolean setInterstitialAd = false;
    /**
     * Set only by the ad listener when the interstitial opens; onResume reads it to restart the
     * screen.
     */
    boolean isAdOpen = false;
    /**
     * Static, so one value is shared by every instance; onResume sets it on a language change and
     * onDestroy clears it.
     */
    static boolean isLangChanged;
    /**
     * Language index captured once in onCreate; onResume compares it with the current setting to
     * detect a change.
     */
    private int selectedLanguage;
    private DictionaryApplication dictionaryApplication;
    /**
     * Filled on the worker thread: wordList receives rows from both tables, wordListEn only the
     * EN_SI rows, and wordListSi only the SI_EN rows.
     */
    private ArrayList<WordAndDefinition> wordList;
    private ArrayList<WordAndDefinition> wordListSi;
    private ArrayList<WordAndDefinition> wordListEn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((DictionaryApplication) getApplication()).getAuthManager().init(this);

        DictionaryApplication.getInstance().trackScreenView("Main Activity");

        // Static reference to this instance; RecentWordsActivity uses it as the context for its
        // layout manager.
        Constantz.main = this;
        selectedLanguage = AppHandler.getSelectedLanguage(this);
        dictionaryApplication = ((DictionaryApplication) getApplication());
        wordList = new ArrayList<>();
        wordListSi = new ArrayList<>();
        wordListEn = new ArrayList<>();
        // Must run before getExtrasFromIntent, because the toolbar becomes the support action bar
        // here and displayView sets its title.
        initializeViews();
        getExtrasFromIntent();
        // The alarm is scheduled only when none exists, so re-creating the activity does not add
        // another.
        if (!AppHandler.hasExistingAlarm(this)) {
            AppHandler.startAlarm(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_about:
                // The screenshot is taken before AboutActivity starts, so it captures this screen,
                // and is stored on the application object.
                dictionaryApplication.setScreenShot(AppHandler.takeScreenshot(this));
                Intent intentA = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(intentA);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Titles are rebuilt each time the menu is prepared from per-language tables indexed by
        // the selected language, so they follow the current setting.
        menu.findItem(R.id.action_settings).setTitle(new SettRenderingEngine(this).getSettString(Constantz.TOOLBAR_SETTINGS[AppHandler.getSelectedLanguage(this)]));
        menu.findItem(R.id.action_about).setTitle(new SettRenderingEngine(this).getSettString(Constantz.TOOLBAR_ABOUT[AppHandler.getSelectedLanguage(this)]));

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // A non-null view from AppHandler replaces normal inflation; null falls back to the
        // default factory.
        View v = AppHandler.changeTypefaceOfInflatedViews(name, context, attrs);
        if (v != null) {
            return v;
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Only position 0 produces a fragment; positions 1 to 4 start activities and leave the current
     * fragment in place, and any other position does nothing.
     */
    private void displayView(final int i) {
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        setInterstitialAd = false;

        switch (i) {
            case 0:
                fragment = new HomeFragment();
                // FavouritsFragment keeps a static snackbar; it is dismissed so it does not stay
                // visible over the home screen.
                if (FavouritsFragment.snackbar != null) {
                    FavouritsFragment.snackbar.dismiss();
                }
                title = "Bhasha Dictionary";
                break;
            case 1:
                startActivity(new Intent(this, FavoritesActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, RecentWordsActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, WordOfTheDayActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, SettingsActivity.class));
                break;

        }


        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace drops whatever fragment held the container; the commit is applied
            // asynchronously by the fragment manager.
            fragmentTransaction.replace(R.id.container_body, fragment, MAIN_FRAGMENT_TAG);
            fragmentTransaction.commit();

            android.support.v7.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }

        }
    }

    /**
     * Tries the store app's market URI first; if no activity handles it, ActivityNotFoundException
     * triggers the web URL instead.
     */
    public void getTranslator() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=lk.bhasha.translator")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=lk.bhasha.translator")));
        }
    }

    /**
     * Returns true when the package manager has info for the name; NameNotFoundException maps to
     * false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds a new interstitial on each call and starts loading it; the only callback handled is
     * onAdOpened, which flags the restart in onResume.
     */
    private void loadInterstitialAd() {

        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();

                isAdOpen = true;
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    private void initializeViews() {
        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarWig);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        TextViewPlus tvTitle = (TextViewPlus) findViewById(R.id.tvToolbarTitle);

        tvTitle.setText(new SettRenderingEngine(this).getSettString(Constantz.TOOLBAR_HOME[AppHandler.getSelectedLanguage(this)]));

        // Find the drawer fragment and set up with drawer layout
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager().
                findFragmentById(R.id.fragment_navigation_drawer);
        // Binds the drawer fragment to the DrawerLayout and toolbar; the listener routes
        // selections to onDrawerItemSelected.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout)
                findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);


    }

    /**
     * There are three cases: no extra, or a false extra, shows the home fragment; a true extra
     * loads the ad and the word lists, which ends in displayView(2). hasExtra is checked first so
     * getExtras is not read when the intent carries no extras.
     */
    private void getExtrasFromIntent() {

        if (getIntent().hasExtra(Constantz.EXTRA_NOTIFICATION)) {
            if (getIntent().getExtras().getBoolean(Constantz.EXTRA_NOTIFICATION)) {

                setInterstitialAd = true;
                loadInterstitialAd();
                // The table reads run off the main thread; onPostExecute then runs back on the
                // main thread.
                new LoadDbDataToViewAsync().execute();
            } else {
                displayView(0);
            }
        } else {
            displayView(0);
        }
    }

    @Override
    protected void onResume() {
        DictionaryApplication.getInstance().trackScreenView("Main Activity");
        // Hides any soft keyboard still open for the focused view when the screen returns.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Runs when the user returns after an ad was opened and replaces this instance with a
        // fresh one, which already reads the current language.
        if (isAdOpen) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        // A different language triggers a restart so that toolbar and menu strings are rebuilt in
        // the new language, unless the ad has already restarted this screen.
        if (!isAdOpen && selectedLanguage != AppHandler.getSelectedLanguage(this)) {
            if (!isLangChanged) {
                isLangChanged = true;
            }
            // Clears the static flag on every destroy, including when the old instance is
            // destroyed after a restart, so it does not carry over to the new one.
            finish();
            startActivity(new Intent(this, MainActivity.class));

        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!isLangChanged) {
            isLangChanged = false;
        }
        isLangChanged = false;
    }

    /**
     * Column 0 is the word and column 1 the definition. Each row goes into wordList and into at
     * most one language list, chosen by table name. Rows are appended without clearing, so
     * repeated calls accumulate. An empty cursor fails moveToFirst and adds nothing.
     */
    public void addCursorToArrayList(Cursor cursor, String tableName) {
        if (cursor.moveToFirst()) {
            do {

                String word = cursor.getString(0);
                String definition = cursor.getString(1);
                WordAndDefinition wordAndDefinition = new WordAndDefinition(word, definition);
                if (tableName.equals(DBAdapter.EN_SI_TABLE_NAME)) {
                    wordListEn.add(wordAndDefinition);
                }
                if (tableName.equals(DBAdapter.SI_EN_TABLE_NAME)) {
                    wordListSi.add(wordAndDefinition);
                }
                wordList.add(wordAndDefinition);
            } while (cursor.moveToNext());
        }
    }

    /**
     * Background loader for the notification path; it reads both dictionary tables and then opens
     * the recent-words screen.
     */
    private class LoadDbDataToViewAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Opens the database for reading, queries EN_SI and then SI_EN, closes each cursor
            // before the next query, and closes the database at the end; the returned null is not
            // used.
            DBAdapter db = new DBAdapter(MainActivity.this);
            db.read();
            Cursor dbCursor = db.getAllWordsNDefinition(DBAdapter.EN_SI_TABLE_NAME);
            addCursorToArrayList(dbCursor, DBAdapter.EN_SI_TABLE_NAME);
            dbCursor.close();
            dbCursor = db.getAllWordsNDefinition(DBAdapter.SI_EN_TABLE_NAME);
            addCursorToArrayList(dbCursor, DBAdapter.SI_EN_TABLE_NAME);
            dbCursor.close();
            db.close();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The lists are published to the application object before displayView(2) starts
            // RecentWordsActivity.
            dictionaryApplication.setWordList(wordList);
            dictionaryApplication.setWordListEn(wordListEn);
            dictionaryApplication.setWordListSi(wordListSi);
            displayView(2);
            super.onPostExecute(s);
        }
    }

}
