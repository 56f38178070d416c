/*
 * Displays one dictionary entry, taking the word and its comma-separated meaning from the
 * launching intent and rendering them through SettRenderingEngine. The meaning appears as numbered
 * lines and also as a RecyclerView of its parts. Toolbar and menu titles follow the selected
 * language, the zoom buttons resize the meaning text, and a speak button reads the word aloud with
 * UK English text-to-speech. A static handler lets other code refresh the screen after changing
 * the static word fields. Leaving through Back or Home shows a loaded interstitial ad first, and
 * the ad's listener finishes the activity when the ad closes or the user leaves the app.
 */
package lk.bhasha.dictionary.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.Locale;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.adapters.WordMeaningAdapter;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.configs.DictionaryApplication;
import lk.bhasha.dictionary.model.Meaning;
import lk.bhasha.dictionary.util.AppHandler;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.views.TextViewPlus;

public class WordMeaningActivity extends AppCompatActivity implements View.OnClickListener, TextToSpeech.OnInitListener {

    /**
     * These are public and static, and both settingValues and setVoiceButton read them, so new
     * values only appear on screen when a WORD_CLICKED message reaches the handler.
     */
    public static String clickedWord;
    public static String clickedMeaning;


    /**
     * Recreated on each onCreate; senders should set clickedWord and clickedMeaning before posting
     * WORD_CLICKED, because the handler reads them.
     */
    public static Handler handler;
    RecyclerView recList;
    Toolbar mToolbar;

    DictionaryApplication dictionaryApplication;

    List<Meaning> meaning;

    TextViewPlus tvClickedWord;

    TextViewPlus tvClickedMeaning;

    ImageButton ibZoomIn;
    ImageButton ibZoomOut;
    ImageButton bPlayWord;

    public static int WORD_CLICKED = 100;

    /**
     * Text size passed to setTextSize(float), i.e. in sp; onClick keeps it between 10 and 60 in
     * steps of 2.
     */
    int meaningTextSize = 20;
    private SettRenderingEngine settRender;
    private InterstitialAd mInterstitialAd;
    private AdRequest mAdRequest;

    private TextToSpeech tts;

    //This is where activity starts
    //a lot of setting and assigning
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_meaning);

        DictionaryApplication.getInstance().trackScreenView("Word Meaning Activity");

        dictionaryApplication = (DictionaryApplication) getApplication();
        settRender = new SettRenderingEngine(getBaseContext());

        // This activity is the init listener, so onInit runs once the engine is ready; a speak
        // request before that may produce nothing.
        tts = new TextToSpeech(this, this);

        mToolbar = (Toolbar) findViewById(R.id.toolbarWig);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextViewPlus headder = (TextViewPlus) findViewById(R.id.tvToolbarTitle);
        // The selected language index picks the title from the TOOLBAR_HOME array before it is
        // rendered.
        String toolbarTxt = new SettRenderingEngine(this).getSettString(Constantz.TOOLBAR_HOME[AppHandler.getSelectedLanguage(this)]);
        headder.setText(toolbarTxt);

        // A missing extra leaves the field null; settingValues splits clickedMeaning without a
        // check, so the meaning extra is required.
        clickedWord = getIntent().getStringExtra(Constantz.SELECTED_WORD);
        clickedMeaning = getIntent().getStringExtra(Constantz.SELECTED_MEANING);

        tvClickedWord = (TextViewPlus) findViewById(R.id.tvClickedWord);
        tvClickedMeaning = (TextViewPlus) findViewById(R.id.tvClickedMeaning);
        ibZoomOut = (ImageButton) findViewById(R.id.ibZoomOut);
        ibZoomIn = (ImageButton) findViewById(R.id.ibZoomIn);
        ibZoomOut.setOnClickListener(this);
        ibZoomIn.setOnClickListener(this);

        bPlayWord = (ImageButton) findViewById(R.id.bPlayWord);
        bPlayWord.setOnClickListener(this);
        // The button is made visible before setVoiceButton may hide it; the handler does the same,
        // so a button hidden for a previous word reappears.
        bPlayWord.setVisibility(View.VISIBLE);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WORD_CLICKED) {
                    settingValues();
                    bPlayWord.setVisibility(View.VISIBLE);
                    setVoiceButton();
                }
            }
        };
        settingValues();
        setVoiceButton();
        initializeInterstitialAd();
    }

    // hide the speak button for words in the Sinhala Unicode block
    private void setVoiceButton() {
        try {
            // An empty word makes charAt(0) throw; the catch below then leaves the button visible.
            char c = clickedWord.charAt(0);

            // Both bounds are exclusive, so characters equal to either constant do not hide the
            // button.
            if (c > Constantz.UNICODE_MIN_VALUE && c < Constantz.UNICODE_MAX_VALUE) {
                bPlayWord.setVisibility(View.GONE);
            } else if (clickedWord.contains("-")) {
                // For "abc-xyz" the split gives ["abc", "xyz"] and 'x' is tested. For "abc-",
                // split drops the trailing empty part, so index 1 throws and is caught, leaving
                // the button visible.
                String[] splitWord = clickedWord.split("-");
                c = splitWord[1].charAt(0);
                if (c > Constantz.UNICODE_MIN_VALUE && c < Constantz.UNICODE_MAX_VALUE)
                    bPlayWord.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mAdRequest = new AdRequest.Builder()
                .build();

        // The ad is requested as soon as the screen opens, so it may be ready by the time the user
        // leaves.
        mInterstitialAd.loadAd(mAdRequest);
        // Both callbacks call finish(), so after the ad the activity closes instead of returning
        // to the entry.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                finish();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }
        });
    }

    public void settingValues() {

        tvClickedWord.setText(settRender.getSettString(clickedWord));
        // For "a,b,c" the text becomes "1.  a\n2. b\n3. c\n", with two spaces after the first
        // number only. An empty meaning gives a single line "1.  ".
        String[] details = clickedMeaning.split(",");


        // Numbering resumes at 2 because the first part is written separately above.
        int count = 2;
        StringBuilder msg = new StringBuilder();
        msg.append(1 + ". " + " " + details[0] + "\n");
        for (int i = 1; i < details.length; i++) {
            msg.append(count + ". " + details[i] + "\n");
            count++;
        }
        tvClickedMeaning.setText(settRender.getSettString(msg.toString()));
        //here we call WordMeaningAdapter and assign the values

        recList = (RecyclerView) findViewById(R.id.cardListWordMeaning);
        // The list view is looked up and given a new layout manager and adapter on every refresh.
        recList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(llm.VERTICAL);
        recList.setLayoutManager(llm);
        // The adapter receives the raw split parts, not the numbered text.
        WordMeaningAdapter adapter = new WordMeaningAdapter(details, this);
        recList.setAdapter(adapter);
    }

    //function for setting up the menu and its items
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Titles are rebuilt each time the menu is prepared, so they follow the language currently
        // selected.
        menu.findItem(R.id.action_settings).setTitle(new SettRenderingEngine(this).getSettString(Constantz.TOOLBAR_SETTINGS[AppHandler.getSelectedLanguage(WordMeaningActivity.this)]));
        menu.findItem(R.id.action_about).setTitle(new SettRenderingEngine(this).getSettString(Constantz.TOOLBAR_ABOUT[AppHandler.getSelectedLanguage(WordMeaningActivity.this)]));
        return super.onPrepareOptionsMenu(menu);
    }

    //override the function to apply the app font to inflated views
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // A non-null view from AppHandler is used in place of the normally inflated one.
        final View v = AppHandler.changeTypefaceOfInflatedViews(name, context, attrs);
        if (v != null) return v;
        return super.onCreateView(parent, name, context, attrs);
    }

    //for menu inflate
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    //toolbar options
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:

                // Home behaves like Back: the ad is shown if loaded, otherwise the activity
                // finishes at once.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }

                break;
            case R.id.action_settings:

                Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(i);
                break;

            case R.id.action_about:
                // The screenshot is taken before AboutActivity starts, so it captures this screen,
                // and it is stored on the application object.
                dictionaryApplication.setScreenShot(AppHandler.takeScreenshot(WordMeaningActivity.this));
                Intent j = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(j);

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibZoomIn:
                // Starting from 20, each zoom-in adds 2 until the size reaches 60, for example 58
                // to 60, after which presses do nothing. Zoom-out stops at 10 in the same way.
                if (meaningTextSize < 60) {
                    meaningTextSize += 2;
                    tvClickedMeaning.setTextSize(meaningTextSize);
                }
                break;
            case R.id.ibZoomOut:
                if (meaningTextSize > 10) {
                    meaningTextSize -= 2;
                    tvClickedMeaning.setTextSize(meaningTextSize);
                }
                break;

            case R.id.bPlayWord:
                playWord();
                break;
        }
    }

    private void playWord() {

        try {
            // The rendered text from the view is spoken, not the raw clickedWord.
            String word = tvClickedWord.getText().toString();
            // QUEUE_FLUSH drops any speech still queued, so repeated taps restart the word.
            tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine before the activity is destroyed.
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            int result = tts.setLanguage(Locale.UK);
            // 0.5 is half the normal speaking rate.
            tts.setSpeechRate(0.5f); // set speech speed rate

            // An unsupported language is only logged; the speak button stays usable.
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }
}
