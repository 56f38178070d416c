/*
 * Lists the meanings of one word as cards and, when a meaning is tapped, looks it up as a word in
 * the application's word list. On a tap, the listener scans DictionaryApplication.getWordList. For
 * a match, it stores the word and definition in WordMeaningActivity's static fields and posts
 * WORD_CLICKED to that activity's handler. If nothing matches, a snackbar shows the no-word alert
 * in the selected language.
 */
package lk.bhasha.dictionary.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.activities.WordMeaningActivity;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.configs.DictionaryApplication;
import lk.bhasha.dictionary.model.WordAndDefinition;
import lk.bhasha.dictionary.util.AppHandler;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.views.TextViewPlus;

public class WordMeaningAdapter extends RecyclerView.Adapter<WordMeaningAdapter.WordMeaningViewHolder> {
    private String[] meanings;
    private SettRenderingEngine settRender;
    private Context context;
    DictionaryApplication dictionaryApplication;
    /**
     * Every row's listener shares this flag; each tap resets it before scanning, so it reflects
     * only the latest tap.
     */
    private boolean isFoundWord = false;

    public WordMeaningAdapter(String[] meanings, Context context) {
        settRender = new SettRenderingEngine(context);
        this.meanings = meanings;
        this.context = context;
        // The context's application must be a DictionaryApplication, otherwise this cast throws.
        dictionaryApplication = (DictionaryApplication) context.getApplicationContext();
    }

    @Override
    public int getItemCount() {
        return meanings.length;
    }

    @Override
    public void onBindViewHolder(WordMeaningViewHolder wordMeaningViewHolder, int i) {
        // The displayed text goes through AppHandler.getString, but the lookup below uses the raw
        // meanings[i].
        wordMeaningViewHolder.tvMeaning.setText(AppHandler.getString(context, meanings[i]));
        wordMeaningViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final ArrayList<WordAndDefinition> words = dictionaryApplication.getWordList();
                isFoundWord = false;
                // The scan does not stop at the first match, so when several entries match, each
                // one posts a message and the static fields end up holding the last match.
                for (int j = 0; j < words.size(); j++) {
                    // Matching ignores case on both sides but trims only the meaning; for example,
                    // the meaning " Run " matches a stored word "run", but a stored word "run "
                    // would not match.
                    if (words.get(j).getWord().toLowerCase().equals(meanings[i].toLowerCase().trim())) {

                        Intent intent = new Intent(context, WordMeaningActivity.class);
                        intent.putExtra(Constantz.SELECTED_WORD, words.get(j).getWord());
                        intent.putExtra(Constantz.SELECTED_MEANING, words.get(j).getDefinition());
                        WordMeaningActivity.clickedWord = words.get(j).getWord();
                        WordMeaningActivity.clickedMeaning = words.get(j).getDefinition();

                        // When the handler is null, no message is sent and only the static fields
                        // change.
                        if (WordMeaningActivity.handler != null) {
                            WordMeaningActivity.handler.sendEmptyMessage(WordMeaningActivity.WORD_CLICKED);
                        }

                        isFoundWord = true;

                    }
                }

                if (!isFoundWord) {
                    // The selected-language value is used directly as an index into ALERT_NO_WORD,
                    // so it must be within that array's bounds.
                    AppHandler.showSnackBar(view, Constantz.ALERT_NO_WORD[AppHandler.getSelectedLanguage(context)], Toast.LENGTH_SHORT);
                }
            }
        });

    }

    @Override
    public WordMeaningViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.card_word_meaning, viewGroup, false);

        return new WordMeaningViewHolder(itemView);
    }

    public static class WordMeaningViewHolder extends RecyclerView.ViewHolder {

        protected TextViewPlus tvMeaning;
        protected View view;


        public WordMeaningViewHolder(View v) {
            super(v);
            this.view = v;
            tvMeaning = (TextViewPlus) v.findViewById(R.id.tvCardMeaning);
        }
    }
}
