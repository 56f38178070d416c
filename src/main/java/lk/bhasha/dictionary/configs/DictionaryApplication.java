/*
 * Application subclass that holds process-wide state: a static self reference, three word lists
 * and a screenshot bitmap passed between screens through getters and setters, an AuthManager, and
 * Google Analytics helpers. onCreate must finish before getInstance, getAuthManager or any
 * tracking method is useful, since it sets the instance, creates the manager and initializes
 * AnalyticsTrackers. Stored lists and the bitmap stay in memory only and are null until set.
 */
package lk.bhasha.dictionary.configs;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import lk.bhasha.dictionary.model.WordAndDefinition;
import lk.bhasha.dictionary.util.AnalyticsTrackers;
import lk.bhasha.sdk.AuthManager;

public class DictionaryApplication extends Application {

    public static final String TAG = DictionaryApplication.class
            .getSimpleName();
    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static DictionaryApplication mInstance;
    /**
     * Getters return the stored list itself, not a copy, so changes made through one caller's
     * result are seen by every caller.
     */
    private ArrayList<WordAndDefinition> wordListEn;
    private ArrayList<WordAndDefinition> wordListSi;
    private ArrayList<WordAndDefinition> wordList;
    private AuthManager authManager;

    private Bitmap screenShot;

    public Bitmap getScreenShot() {
        return screenShot;
    }

    public void setScreenShot(Bitmap screenShot) {
        this.screenShot = screenShot;
    }

    public ArrayList<WordAndDefinition> getWordListSi() {
        return wordListSi;
    }

    public void setWordListSi(ArrayList<WordAndDefinition> wordListSi) {
        this.wordListSi = wordListSi;
    }

    public ArrayList<WordAndDefinition> getWordListEn() {
        return wordListEn;
    }

    public void setWordListEn(ArrayList<WordAndDefinition> wordListEn) {
        this.wordListEn = wordListEn;
    }

    public ArrayList<WordAndDefinition> getWordList() {
        return wordList;
    }

    public void setWordList(ArrayList<WordAndDefinition> wordList) {
        this.wordList = wordList;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before analytics setup so code reached from the lines below can already call
        // getInstance.
        mInstance = this;
        // Must come before the getInstance() call on the next line and before any track method,
        // which all fetch the tracker from AnalyticsTrackers.
        AnalyticsTrackers.initialize(this);
        // Pre-load the app tracker
        AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        authManager = new AuthManager();

    }

    public AuthManager getAuthManager() {
        return authManager;
    }

    public static synchronized DictionaryApplication getInstance() {
        return mInstance;
    }

    public synchronized Tracker getGoogleAnalyticsTracker() {
        return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }

    /***
     * Tracking screen view
     *
     * @param screenName screen name to be displayed on GA dashboard
     */
    public void trackScreenView(String screenName) {
        Tracker t = getGoogleAnalyticsTracker();

        // Set screen name.
        t.setScreenName(screenName);
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Forces queued hits to go out now; trackEvent and trackException don't make this call.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    public void trackException(Exception e) {
        // A null exception sends nothing and is dropped without any error.
        if (e != null) {

            Tracker t = getGoogleAnalyticsTracker();

            // Reports a non-fatal exception whose description is built from the current thread's
            // name and the exception, with a null package list passed to the parser.
            t.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(
                                    new StandardExceptionParser(this, null).getDescription(
                                            Thread.currentThread().getName(), e))
                            .setFatal(false)
                            .build()
            );
        }
    }

    public void trackEvent(String category, String action, String label) {
        Tracker t = getGoogleAnalyticsTracker();

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
