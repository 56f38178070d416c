/*
 * RecyclerView adapter that lists WordAndDefinition entries, marks favourites, filters by prefix
 * and supplies fast-scroller bubble text. Each bind opens the database through Constantz.main and
 * scans the favourites cursor to colour the star icon. It also wires row taps to record a recent
 * entry and open WordMeaningActivity, and icon taps to toggle the favourite. Filtering matches
 * word prefixes case-insensitively against the list given at construction. When nothing matches,
 * it retries with shorter prefixes and tells the home tab fragment whether to show a "did you
 * mean" message. publishResults then swaps the shown list and refreshes.
 */
package lk.bhasha.dictionary.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.lb.recyclerview_fast_scroller.RecyclerViewFastScroller;

import java.util.ArrayList;
import java.util.List;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.activities.MainActivity;
import lk.bhasha.dictionary.activities.WordMeaningActivity;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.fragments.HomeFragment;
import lk.bhasha.dictionary.fragments.HomeTabFragment;
import lk.bhasha.dictionary.model.WordAndDefinition;
import lk.bhasha.dictionary.util.AppHandler;
import lk.bhasha.dictionary.util.DBAdapter;
import lk.bhasha.dictionary.views.TextViewIconic;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.views.TextViewPlus;

public class DictAdapter extends RecyclerView.Adapter<DictAdapter.ContactViewHolder> implements Filterable, RecyclerViewFastScroller.BubbleTextGetter {

    private ValueFilter valueFilter;
    protected Context context;
    /**
     * contactList is what the view shows and is replaced by each filter result. mStringFilterList
     * keeps the list passed to the constructor, and every filter pass searches it.
     */
    private List<WordAndDefinition> contactList;
    private ArrayList<WordAndDefinition> mStringFilterList;
    private SettRenderingEngine sett;

    public DictAdapter(List<WordAndDefinition> contactList, Context context) {
        this.context = context;
        this.contactList = contactList;
        // The cast requires the constructor argument to be an ArrayList; any other List type
        // throws ClassCastException here. At first both fields refer to the same list object.
        mStringFilterList = (ArrayList<WordAndDefinition>) contactList;
        sett = new SettRenderingEngine(context);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return (null != contactList ? contactList.size() : 0);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder contactViewHolder, int i) {
        // A new DBAdapter is opened on every bind, and both click listeners below capture it.
        final DBAdapter db = new DBAdapter(Constantz.main);
        db.read();
        final WordAndDefinition ci = contactList.get(i);

        contactViewHolder.tvWord.setText(AppHandler.getString(context, ci.getWord()));
        contactViewHolder.tvMeaning.setText(AppHandler.getString(context, ci.getDefinition()));

        contactViewHolder.tvFavIco.setText("\uf27d");

        // Tapping a row records the entry in recents. It then opens WordMeaningActivity with the
        // raw word and meaning as extras, started from Constantz.main rather than this adapter's
        // context.
        contactViewHolder.rowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                db.addToRecent(ci.getWord(), ci.getDefinition());

                Intent goToWordsFragIntent = new Intent(Constantz.main, WordMeaningActivity.class);
                goToWordsFragIntent.putExtra(Constantz.SELECTED_WORD, ci.getWord());
                goToWordsFragIntent.putExtra(Constantz.SELECTED_MEANING, ci.getDefinition());
                Constantz.main.startActivity(goToWordsFragIntent);
            }
        });

        contactViewHolder.tvFavIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Favourite state lives in tvWord's tag as "clicked" or "notClicked". The end of
                // onBindViewHolder sets it, so it is always present before a click.
                if (contactViewHolder.tvWord.getTag().equals("clicked")) {
                    contactViewHolder.tvFavIco.setTextColor(context.getResources().getColor(R.color.colorDisabled));
                    contactViewHolder.tvWord.setTag("notClicked");
                    db.deleteFromFavorites(ci.getWord());
                } else {
                    contactViewHolder.tvFavIco.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    contactViewHolder.tvWord.setTag("clicked");
                    db.addToFavorites(ci.getWord(), ci.getDefinition());
                }
            }
        });
        // Scans the whole favourites table for this word on every bind, so a recycled holder's
        // icon colour and tag always match the stored state rather than a previous row's.
        Cursor favCursor = db.getFavorites();
        Boolean isFavAlready = isWordInCursor(favCursor, ci.getWord());
        favCursor.close();
        if (isFavAlready) {
            contactViewHolder.tvFavIco.setTextColor(context.getResources().getColor(R.color.colorAccent));
            contactViewHolder.tvWord.setTag("clicked");
        } else {
            contactViewHolder.tvFavIco.setTextColor(context.getResources().getColor(R.color.colorDisabled));
            contactViewHolder.tvWord.setTag("notClicked");
        }
    }


    // Returns whether the given word is present in the first column of the cursor
    private Boolean isWordInCursor(Cursor cursor, String word) {
        if (cursor.moveToFirst()) {
            do {
                String tempWord = cursor.getString(0);
                if (tempWord.equals(word)) {
                    return true;
                }
            }
            while (cursor.moveToNext());
        }
        return false;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.card_layout, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and reused afterwards.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    @Override
    public String getTextToShowInBubble(int i) {
        // If the word's first character equals the Sett rendering of the single character in the
        // literal, the bubble shows the word's first two characters rendered through Sett.
        // Otherwise it shows just the first character. Words must be non-empty, and words in the
        // first branch need at least two characters.
        if (Character.toString(contactList.get(i).getWord().charAt(0)).equals(new SettRenderingEngine(context).getSettString("\u0dd9"))) {
            return new SettRenderingEngine(context).getSettString(contactList.get(i).getWord().substring(0, 2));
        }

        return Character.toString(contactList.get(i).getWord().charAt(0));
    }

    /**
     * Holds the row's word, meaning and favourite icon views, plus the row view itself, which
     * receives the row tap.
     */
    static class ContactViewHolder extends RecyclerView.ViewHolder {
        private TextViewPlus tvWord;
        private TextViewPlus tvMeaning;
        private TextViewIconic tvFavIco;
        private View rowItem;

        ContactViewHolder(View v) {
            super(v);
            rowItem = v;
            tvWord = (TextViewPlus) v.findViewById(R.id.tvWord);
            tvMeaning = (TextViewPlus) v.findViewById(R.id.tvMeaning);
            tvFavIco = (TextViewIconic) v.findViewById(R.id.tvFavIco);

        }
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A non-empty constraint keeps entries whose lowercased word starts with the
            // lowercased constraint, copying each match into a new WordAndDefinition. A null or
            // empty constraint returns the full original list.
            if (constraint != null && constraint.length() > 0) {

                ArrayList<WordAndDefinition> tempList = new ArrayList<>();

                // search words starting with the constraint
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if (mStringFilterList.get(i).getWord()
                            .toLowerCase()
                            .startsWith(constraint.toString().toLowerCase())) {
                        tempList.add(new WordAndDefinition(mStringFilterList.get(i).getWord(), mStringFilterList.get(i).getDefinition()));
                    }

                }
                results.count = tempList.size();
                results.values = tempList;

                // The message is hidden first and is shown again only if a shortened search finds
                // something.
                showDidYouMeanMsg(false);

                if (tempList.size() == 0) {
                    // With no match, the search retries with the last character dropped: "abcx"
                    // retries as "abc". A one-character constraint retries with an empty one,
                    // which returns the whole list.
                    FilterResults filterResults2 = performFiltering2(constraint.subSequence(0, constraint.length() - 1));
                    if (filterResults2.count > 0) {
                        showDidYouMeanMsg(true);
                    }
                    return filterResults2;
                }
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        /**
         * Uses the same prefix match as performFiltering, but recurses: each empty result drops
         * one more character until something matches or the constraint is empty. An empty
         * constraint returns the whole list. For "abcx" where only words starting "ab" exist, it
         * tries "abc", then "ab", and returns the "ab" matches.
         */
        private FilterResults performFiltering2(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {

                ArrayList<WordAndDefinition> tempList = new ArrayList<>();

                // search words starting with the constraint
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if (mStringFilterList.get(i).getWord()
                            .toLowerCase()
                            .startsWith(constraint.toString().toLowerCase())) {
                        tempList.add(new WordAndDefinition(mStringFilterList.get(i).getWord(), mStringFilterList.get(i).getDefinition()));
                    }

                }
                results.count = tempList.size();
                results.values = tempList;

                showDidYouMeanMsg(false);

                if (tempList.size() == 0) {
                    FilterResults filterResults2 = performFiltering2(constraint.subSequence(0, constraint.length() - 1));
                    showDidYouMeanMsg(true);
                    return filterResults2;
                }
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            try {
                // Runs on the UI thread. Replacing contactList changes what getItemCount and
                // onBindViewHolder read, while mStringFilterList stays untouched for the next
                // search.
                contactList = (ArrayList<WordAndDefinition>) results.values;
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reaches the home tab fragment only when the context is MainActivity and the fragment tagged
     * MAIN_FRAGMENT_TAG is a HomeFragment; otherwise it does nothing.
     */
    private void showDidYouMeanMsg(boolean isVisibile) {
        if (context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;
            Fragment mainFragment = mainActivity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_FRAGMENT_TAG);
            if (mainFragment instanceof HomeFragment) {
                // Looks up the dictionary tab among HomeFragment's child fragments by tag; the
                // cast expects that fragment to be a HomeTabFragment.
                HomeTabFragment homeTabFragment = (HomeTabFragment) mainFragment.getChildFragmentManager().findFragmentByTag(HomeFragment.DICTIONARY_FRAG_TAG);
                homeTabFragment.showDidYouMeanMsg(isVisibile);
            }
        }
    }
}
