/*
 * Shows one word-of-the-day page: a word and its numbered meanings in the language passed to
 * getInstance, with a button that speaks the English word by text-to-speech. Both words are picked
 * at random from the application's Si and En word lists and stored in shared preferences together
 * with the day of the month. Every page reuses the stored pair until the stored day differs from
 * today, so the two tabs show words chosen together. The TextToSpeech engine is created in
 * onCreateView, configured in onInit once it is ready, and shut down in onDestroyView.
 */
package lk.bhasha.dictionary.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.configs.DictionaryApplication;
import lk.bhasha.dictionary.model.WordAndDefinition;
import lk.bhasha.dictionary.util.AppHandler;
import lk.bhasha.dictionary.util.DBAdapter;
import lk.bhasha.sdk.views.TextViewPlus;

public class WordsOfTheDayTabFragment extends Fragment implements View.OnClickListener, TextToSpeech.OnInitListener {
    ImageButton bPlayWord;
    TextViewPlus tvDayWord, tvDayMeaning;
    DictionaryApplication dictionaryApplication;
    private TextToSpeech tts;
    private SharedPreferences sharedPref;
    String language;
    private static final String LANGUAGE = "language";
    private Activity mActivity;

    /**
     * The language goes into the arguments bundle, so it survives recreation by the fragment
     * manager; onCreate reads it back.
     */
    public static WordsOfTheDayTabFragment getInstance(String language) {
        WordsOfTheDayTabFragment fragmentFirst = new WordsOfTheDayTabFragment();
        Bundle args = new Bundle();
        args.putString(LANGUAGE, language);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            language = getArguments().getString(LANGUAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_woeds_of_the_day_tabs, container, false);

        DictionaryApplication.getInstance().trackScreenView("Words Of The Day Tab Fragment");
        // getActivity is used here, while mActivity from onAttach is used for the
        // AppHandler.getString calls below.
        dictionaryApplication = (DictionaryApplication) getActivity().getApplication();

        // Initialisation is asynchronous: the engine calls onInit on this fragment when it is
        // ready.
        tts = new TextToSpeech(getContext(), this);

        tvDayWord = (TextViewPlus) rootView.findViewById(R.id.tvDayWord);
        tvDayMeaning = (TextViewPlus) rootView.findViewById(R.id.tvDayMeaning);

        bPlayWord = (ImageButton) rootView.findViewById(R.id.bWODPlayWord);
        bPlayWord.setOnClickListener(this);

        sharedPref = getContext().getSharedPreferences(Constantz.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // A new pair is picked while nothing has been stored yet (WORD_EN still returns its own key
        // as the default) or the stored pair was picked on another day.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String word_en = sharedPref.getString("WORD_EN", "WORD_EN");

        if (word_en.equals("WORD_EN") || sharedPref.getInt("DATE", 0) != today) {
            editor.putInt("DATE", today);

            WordAndDefinition wordAndDefinition;

            String word_si;
            String meaning_si;

            String meaning_en;

            wordAndDefinition = getRandomWord(DBAdapter.SI_EN_TABLE_NAME);
            word_si = AppHandler.getString(mActivity, wordAndDefinition.getWord());
            meaning_si = AppHandler.getString(mActivity, wordAndDefinition.getDefinition());

            editor.putString("WORD_SI", word_si);
            editor.putString("MEANING_SI", meaning_si);


            wordAndDefinition = getRandomWord(DBAdapter.EN_SI_TABLE_NAME);
            word_en = AppHandler.getString(mActivity, wordAndDefinition.getWord());
            meaning_en = AppHandler.getString(mActivity, wordAndDefinition.getDefinition());

            editor.putString("WORD_EN", word_en);
            editor.putString("MEANING_EN", meaning_en);

            // apply writes to disk asynchronously, but it updates the in-memory preferences at
            // once, so the reads below already see the new values.
            editor.apply();
        }

        // "EN" shows the English pair with its first letter upper-cased, so "apple" becomes
        // "Apple". Any other language shows the Si pair and hides the play button, since only the
        // English word is spoken.
        switch (language) {
            case "EN":

                word_en = sharedPref.getString("WORD_EN", "WORD_EN");
                String word_EN = word_en.substring(0, 1).toUpperCase() + word_en.substring(1);

                tvDayWord.setText(word_EN);
                tvDayMeaning.setText(splitMeaning(sharedPref.getString("MEANING_EN", "MEANING_EN")));
                break;
            default:
                tvDayWord.setText(sharedPref.getString("WORD_SI", "WORD_SI"));
                tvDayMeaning.setText(splitMeaning(sharedPref.getString("MEANING_SI", "MEANING_SI")));
                bPlayWord.setVisibility(View.GONE);
                break;
        }


        return rootView;
    }

    /**
     * Splits on commas without trimming. A single part is returned as it is plus a newline, while
     * several parts are numbered: "big,large" becomes "1. big\n2. large\n". An empty string gives
     * "\n".
     */
    public String splitMeaning(String def) {
        String[] arrayDef = def.split(",");

        StringBuilder meaningBuilder = new StringBuilder();

        if (arrayDef.length == 1) {
            meaningBuilder.append(arrayDef[0] + "\n");
        } else {
            for (int i = 0; i < arrayDef.length; i++) {
                meaningBuilder.append((i + 1) + ". " + arrayDef[i] + "\n");
            }
        }
        return meaningBuilder.toString();
    }

    /**
     * nextInt(size) gives an index from 0 to size - 1, since min is 0; an empty list makes nextInt
     * throw IllegalArgumentException. Any table name other than SI_EN_TABLE_NAME draws from the En
     * list.
     */
    public WordAndDefinition getRandomWord(String tableName) {
        Random rand = new Random();
        int randomNum;
        int min = 0;
        WordAndDefinition wordAndDefinition;
        if (tableName.equals(DBAdapter.SI_EN_TABLE_NAME)) {
            randomNum = rand.nextInt(dictionaryApplication.getWordListSi().size() - min) + min;
            wordAndDefinition = dictionaryApplication.getWordListSi().get(randomNum);
        } else {
            randomNum = rand.nextInt(dictionaryApplication.getWordListEn().size() - min) + min;
            wordAndDefinition = dictionaryApplication.getWordListEn().get(randomNum);
        }

        return wordAndDefinition;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bWODPlayWord) {
            playWord();
        }
    }

    private void playWord() {
        String word;

        try {
            word = tvDayWord.getText().toString();
            // QUEUE_FLUSH drops anything still being spoken; any exception is only printed.
            tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // The engine is made again with the next view.
        tts.shutdown();
        super.onDestroyView();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            // The engine speaks UK English at half the normal rate. A missing or unsupported
            // language is only logged, and the play button stays active.
            int result = tts.setLanguage(Locale.UK);
            tts.setSpeechRate(0.5f);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }
}
