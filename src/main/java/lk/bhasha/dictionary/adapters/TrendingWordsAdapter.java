/*
 * Displays trending word and definition pairs as cards and opens WordMeaningActivity for the card
 * that is tapped. onCreateViewHolder inflates card_trending into a ContactViewHolder.
 * onBindViewHolder sets the word and definition text, plus a click listener that puts both into
 * the Intent as SELECTED_WORD and SELECTED_MEANING extras. The list is kept by reference and
 * drives getItemCount.
 */
package lk.bhasha.dictionary.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.activities.WordMeaningActivity;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.model.WordAndDefinition;
import lk.bhasha.sdk.views.TextViewPlus;

public class TrendingWordsAdapter extends RecyclerView.Adapter<TrendingWordsAdapter.ContactViewHolder> {
    private List<WordAndDefinition> contactList;

    public TrendingWordsAdapter(List<WordAndDefinition> contactList) {
        this.contactList = contactList;
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {

        final WordAndDefinition contact = contactList.get(i);

        contactViewHolder.tvWord.setText(contact.getWord());
        contactViewHolder.tvMeaning.setText(contact.getDefinition());

        // A new listener replaces the previous one on every bind, so a recycled card always opens
        // the entry it currently shows.
        contactViewHolder.rowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the static Constantz.main context, which must be
                // set before a card is tapped; the row's own context is not used.
                Intent i = new Intent(Constantz.main, WordMeaningActivity.class);
                i.putExtra(Constantz.SELECTED_WORD, contact.getWord());
                i.putExtra(Constantz.SELECTED_MEANING, contact.getDefinition());
                Constantz.main.startActivity(i);
            }
        });

    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.card_trending, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    /**
     * Views are looked up once per holder here and reused on every later bind.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        protected TextViewPlus tvWord;
        protected TextViewPlus tvMeaning;
        protected View rowItem;

        public ContactViewHolder(View v) {
            super(v);
            rowItem = v;
            tvWord = (TextViewPlus) v.findViewById(R.id.tvWordTrending);
            tvMeaning = (TextViewPlus) v.findViewById(R.id.tvMeaningTrending);
        }
    }
}
