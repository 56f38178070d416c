/*
 * Bridges a database Cursor into a RecyclerView by delegating item count, view creation and
 * binding to an inner CursorAdapter. onBindViewHolder moves the cursor to the requested position
 * before bindView reads columns 0 and 1 as word and meaning. bindView renders both strings through
 * SettRenderingEngine and stores the raw strings as view tags. Tapping a row opens
 * WordMeaningActivity with those raw strings. addData swaps in a new cursor and refreshes the
 * list.
 */
package lk.bhasha.dictionary.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.activities.WordMeaningActivity;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.sdk.SettRenderingEngine;

public class DictionaryCursorAdapter extends RecyclerView.Adapter<DictionaryCursorAdapter.ViewHolder> implements Filterable {

    Context mContext;
    CursorAdapter mCursorAdapter;
    private SettRenderingEngine settRender;
    /**
     * Holds the most recently inflated row view; each newView call overwrites it.
     */
    public View itemView;

    public DictionaryCursorAdapter(Context mContext, Cursor mCursor) {
        settRender = new SettRenderingEngine(mContext);
        this.mContext = mContext;
        // Flags 0 means the CursorAdapter neither auto-requeries nor registers a content observer
        // on the cursor.
        mCursorAdapter = new CursorAdapter(this.mContext, mCursor, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                 itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout, parent, false);
                return itemView;
            }

            @Override
            public void bindView(View view, final Context context, Cursor cursor) {
                final TextView tvWord = (TextView) view.findViewById(R.id.tvWord);
                final TextView tvMeaning = (TextView) view.findViewById(R.id.tvMeaning);
                tvWord.setText(settRender.getSettString(cursor.getString(0)));
                tvMeaning.setText(settRender.getSettString(cursor.getString(1)));

                // The tags keep the unrendered cursor strings, and the click handler sends those
                // as extras instead of the rendered display text.
                tvWord.setTag(cursor.getString(0));
                tvMeaning.setTag(cursor.getString(1));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent goToWordMeaningActyIntent = new Intent(context, WordMeaningActivity.class);
                        goToWordMeaningActyIntent.putExtra(Constantz.SELECTED_WORD, (String) tvWord.getTag());
                        goToWordMeaningActyIntent.putExtra(Constantz.SELECTED_MEANING, (String) tvMeaning.getTag());
                        context.startActivity(goToWordMeaningActyIntent);
                    }
                });
            }
        };
    }

    public void addData(Cursor cursor) {
        // changeCursor closes the previous cursor, so callers must not use it afterwards. A null
        // cursor leaves zero items.
        mCursorAdapter.changeCursor(cursor);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mCursorAdapter.getCount();

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // bindView reads whatever row the cursor is on, so this move must come first. The position
        // must be below getCount.
        mCursorAdapter.getCursor().moveToPosition(i);
        mCursorAdapter.bindView(viewHolder.itemView, mContext, mCursorAdapter.getCursor());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The CursorAdapter inflates the row. bindView later finds its text views again through
        // findViewById rather than through the holder's fields.
        View v = mCursorAdapter.newView(mContext, mCursorAdapter.getCursor(), viewGroup);
        return new ViewHolder(v);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvWord;
        protected TextView tvMeaning;


        public ViewHolder(View v) {
            super(v);
            tvWord = (TextView) v.findViewById(R.id.tvWord);
            tvMeaning = (TextView) v.findViewById(R.id.tvMeaning);

        }
    }
}
