/*
 * RecyclerView adapter that shows ContactInfo entries in card_layout rows. Each row puts the
 * entry's name in the word view and its surname in the meaning view, both rendered through
 * SettRenderingEngine.
 */
package lk.bhasha.dictionary.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.model.ContactInfo;
import lk.bhasha.sdk.SettRenderingEngine;

public class DictionaryAdapter extends
        RecyclerView.Adapter<DictionaryAdapter.ContactViewHolder> {

    private List<ContactInfo> contactList;
    /**
     * The renderer is built from Constantz.main when the adapter is constructed, so that context
     * must already be set by then.
     */
    private SettRenderingEngine settRender = new SettRenderingEngine(Constantz.main);
    public DictionaryAdapter(List<ContactInfo> contactList) {
        this.contactList = contactList;
    }

    @Override
    public int getItemCount() {
        // contactList must be non-null here, since size() is called on it directly.
        return contactList.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {
        ContactInfo ci = contactList.get(i);
        contactViewHolder.tvWord.setText(settRender.getSettString(ci.name));
        contactViewHolder.tvMeaning.setText(settRender.getSettString(ci.surname));
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.card_layout, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    /**
     * Looks up the two text views once for each inflated row.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvWord;
        protected TextView tvMeaning;

        public ContactViewHolder(View v) {
            super(v);
            tvWord = (TextView) v.findViewById(R.id.tvWord);
            tvMeaning = (TextView) v.findViewById(R.id.tvMeaning);
        }
    }
}
