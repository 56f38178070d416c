/*
 * Shows saved word and definition pairs as cards in a RecyclerView, and opens WordMeaningActivity
 * for a card when it is tapped. onCreateViewHolder inflates card_favorites into a
 * ContactViewHolder. onBindViewHolder fills the holder's two text views from the list entry at
 * that position and attaches a click listener that passes the word and definition as Intent
 * extras. The list is held by reference, so changes made through getContactList appear once the
 * caller notifies the adapter.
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

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ContactViewHolder> {
    /**
     * The backing list is used as it is, without copying, and its size is the row count; a null
     * list makes getItemCount throw a NullPointerException.
     */
    private List<WordAndDefinition> contactList;

    public FavoritesAdapter(List<WordAndDefinition> contactList) {
        this.contactList = contactList;
    }

    public List<WordAndDefinition> getContactList() {
        return contactList;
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

        // The listener captures the entry from this bind, and each bind replaces the listener from
        // the previous one, so a recycled card always opens the entry it currently shows.
        contactViewHolder.rowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Intent is built and started from the shared Constantz.main context rather
                // than the row's view, so that field must be set before any card is tapped.
                Intent intent = new Intent(Constantz.main, WordMeaningActivity.class);
                intent.putExtra(Constantz.SELECTED_WORD, contact.getWord());
                intent.putExtra(Constantz.SELECTED_MEANING, contact.getDefinition());
                Constantz.main.startActivity(intent);
            }
        });
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.card_favorites, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        protected TextViewPlus tvWord;
        protected TextViewPlus tvMeaning;
        protected View rowItem;

        public ContactViewHolder(View v) {
            super(v);
            rowItem = v;
            tvWord = (TextViewPlus) v.findViewById(R.id.tvWordFavorites);
            tvMeaning = (TextViewPlus) v.findViewById(R.id.tvMeaningFavorites);
        }
    }
}
