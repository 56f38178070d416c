/*
 * Shows word-of-the-day tabs in a ViewPager driven by a SlidingTabLayout, with a banner ad at the
 * bottom. When it is started with the notification extra set to true, it requests an interstitial
 * ad. An AsyncTask then copies every row of the two dictionary tables into three lists, hands them
 * to DictionaryApplication, and only after that attaches the pager adapter. Without that extra,
 * the adapter is attached at once. On the notification path, leaving by back or Up shows the
 * interstitial if it has loaded, or else opens MainActivity; the setInterstitialAd flag limits
 * that exit path to one use.
 */
package lk.bhasha.dictionary.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.adapters.WordsOfTheDayTabsPagerAdapter;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.configs.DictionaryApplication;
import lk.bhasha.dictionary.model.WordAndDefinition;
import lk.bhasha.dictionary.util.AppHandler;
import lk.bhasha.dictionary.util.DBAdapter;
import lk.bhasha.dictionary.views.SlidingTabLayout;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.views.TextViewPlus;

public class WordOfTheDayActivity extends AppCompatActivity {

    ViewPager mPager;
    SlidingTabLayout mSlidingTabLayout;
    InterstitialAd mInterstitialAd;

    Toolbar mToolbar;
    boolean isAdOpen = false;
    /**
     * True only when the activity was opened from a notification. It is cleared on the first back
     * or Up, so the ad-then-MainActivity exit runs once and later exits simply finish.
     */
    boolean setInterstitialAd = false;
    DictionaryApplication dictionaryApplication;

    /**
     * These are filled only on the notification path and stay null otherwise. wordList gets every
     * row from both tables, wordListEn only the EN_SI rows, and wordListSi only the SI_EN rows.
     */
    ArrayList<WordAndDefinition> wordList;
    ArrayList<WordAndDefinition> wordListEn;
    ArrayList<WordAndDefinition> wordListSi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_woeds_of_the_day);
        DictionaryApplication.getInstance().trackScreenView("Word of the day Activity");
        dictionaryApplication = (DictionaryApplication) getApplication();

        mToolbar = (Toolbar) findViewById(R.id.toolbarWig);
        mToolbar.setTitle("Word of the day");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        TextViewPlus tvHeading = (TextViewPlus) findViewById(R.id.tvToolbarTitle);
        SettRenderingEngine sett = new SettRenderingEngine(this);
        // The heading text is picked by indexing TOOLBAR_WOD with the selected language and is
        // then rendered through SettRenderingEngine, so the language index must be within the
        // array's bounds.
        tvHeading.setText(sett.getSettString(Constantz.TOOLBAR_WOD[AppHandler.getSelectedLanguage(WordOfTheDayActivity.this)]));

        mPager = (ViewPager) findViewById(R.id.pager_words_of_day);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs_words_of_day);
        setAdd();

        // Opened from a notification: load the word lists first and show an interstitial ad on leaving
        if (getIntent().hasExtra(Constantz.EXTRA_NOTIFICATION) && getIntent().getExtras().getBoolean(Constantz.EXTRA_NOTIFICATION)) {

            setInterstitialAd = true;
            loadInterstitialAd();
            // The lists must exist before the task starts, because addCursorToArrayList appends to
            // them from the background thread.
            wordList = new ArrayList<>();
            wordListSi = new ArrayList<>();
            wordListEn = new ArrayList<>();
            new LoadDbDataToViewAsync().execute();
        } else {
            // Not opened from a notification, so the pager is wired immediately with no database
            // load.
            FragmentManager fmm = getSupportFragmentManager();
            WordsOfTheDayTabsPagerAdapter wotdtpa = new
                    WordsOfTheDayTabsPagerAdapter(fmm, this);
            mPager.setAdapter(wotdtpa);
            mSlidingTabLayout.setDistributeEvenly(true);
            mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.colorAccent));
            mSlidingTabLayout.setViewPager(mPager);
        }
    }

    /**
     * Creates the interstitial and starts loading it. Once it is shown and then closed, the
     * listener opens MainActivity and finishes this activity, so closing the ad is itself the exit
     * path.
     */
    private void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                Intent mainActy = new Intent(WordOfTheDayActivity.this, MainActivity.class);
                startActivity(mainActy);
                finish();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Reads columns 0 and 1 of each row as word and definition. Every row goes into wordList;
     * EN_SI rows also go into wordListEn, SI_EN rows into wordListSi, and rows of any other table
     * name only into wordList. For example, 3 EN_SI rows followed by 2 SI_EN rows give sizes 5, 3
     * and 2. An empty cursor adds nothing. The lists must be non-null, and the caller closes the
     * cursor.
     */
    public void addCursorToArrayList(Cursor cursor, String tableName) {
        if (cursor.moveToFirst()) {
            do {
                String tempWord = cursor.getString(0);
                String tempMeaining = cursor.getString(1);
                WordAndDefinition wordAndDefinition = new WordAndDefinition(tempWord, tempMeaining);
                if (tableName.equals(DBAdapter.EN_SI_TABLE_NAME)) {
                    wordListEn.add(wordAndDefinition);
                }
                if (tableName.equals(DBAdapter.SI_EN_TABLE_NAME)) {
                    wordListSi.add(wordAndDefinition);
                }
                wordList.add(wordAndDefinition);
            }
            while (cursor.moveToNext());
        }
    }

    private void setAdd() {
        // Requests a banner ad for the layout's adView each time the activity is created.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs before the menu is shown, so each title is rendered for the language selected
        // at that moment.
        MenuItem settingsMenuItem = menu.findItem(R.id.action_settings);
        SettRenderingEngine sett = new SettRenderingEngine(this);
        settingsMenuItem.setTitle(sett.getSettString(Constantz.TOOLBAR_SETTINGS[AppHandler.getSelectedLanguage(WordOfTheDayActivity.this)]));

        MenuItem aboutMenuItem = menu.findItem(R.id.action_about);
        aboutMenuItem.setTitle(sett.getSettString(Constantz.TOOLBAR_ABOUT[AppHandler.getSelectedLanguage(WordOfTheDayActivity.this)]));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // AppHandler may return its own view for each inflated tag; a null result falls back to
        // default inflation.
        View v = AppHandler.changeTypefaceOfInflatedViews(name, context, attrs);
        if (v != null) {
            return v;
        } else {
            return super.onCreateView(parent, name, context, attrs);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up follows the same rule as onBackPressed. On the notification path it shows the
                // interstitial if loaded, and the ad's close handler then goes to MainActivity; if
                // the ad is not loaded it goes straight to MainActivity. On other paths it just
                // finishes.
                if (setInterstitialAd) {
                    setInterstitialAd = false;
                    if (mInterstitialAd.isLoaded()) {

                        showInterstitialAd();
                    } else {
                        Intent mainActy = new Intent(this, MainActivity.class);
                        startActivity(mainActy);
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.action_settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
            case R.id.action_about:
                // A screenshot of the current screen is stored on the application object before
                // AboutActivity is started.
                Bitmap bitmap = AppHandler.takeScreenshot(this);
                dictionaryApplication.setScreenShot(bitmap);
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The flag is cleared before anything else, so a later back press simply finishes.
        if (setInterstitialAd) {
            setInterstitialAd = false;
            if (mInterstitialAd.isLoaded()) {

                showInterstitialAd();
            } else {
                Intent mainActy = new Intent(this, MainActivity.class);
                startActivity(mainActy);
                finish();
            }
        } else {
            finish();
        }
    }

    private void showInterstitialAd() {
        mInterstitialAd.show();
    }

    /**
     * Loads both tables off the UI thread, then publishes the lists and attaches the pager on the
     * UI thread in onPostExecute.
     */
    public class LoadDbDataToViewAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            DBAdapter db = new DBAdapter(WordOfTheDayActivity.this);
            // The database is opened for reading before either query runs.
            db.read();

            final Cursor enSiCursor = db.getAllWordsNDefinition
                    (DBAdapter.EN_SI_TABLE_NAME);
            addCursorToArrayList(enSiCursor, DBAdapter.EN_SI_TABLE_NAME);
            // Each cursor is closed as soon as its rows have been copied.
            enSiCursor.close();

            final Cursor siEnCursor = db.getAllWordsNDefinition
                    (DBAdapter.SI_EN_TABLE_NAME);
            addCursorToArrayList(siEnCursor, DBAdapter.SI_EN_TABLE_NAME);
            siEnCursor.close();


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The lists are stored on the application before the pager adapter is created.
            dictionaryApplication.setWordList(wordList);

            dictionaryApplication.setWordListEn(wordListEn);
            dictionaryApplication.setWordListSi(wordListSi);
            FragmentManager fmm = getSupportFragmentManager();
            WordsOfTheDayTabsPagerAdapter wotdtpa = new WordsOfTheDayTabsPagerAdapter(fmm, WordOfTheDayActivity.this);
            mPager.setAdapter(wotdtpa);
            mSlidingTabLayout.setDistributeEvenly(true);
            mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.colorAccent));
            mSlidingTabLayout.setViewPager(mPager);

        }
    }
}
