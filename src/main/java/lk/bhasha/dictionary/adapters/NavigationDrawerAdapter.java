/*
 * Fills the navigation drawer: every row except position 4 is a title with an icon glyph, and
 * position 4 is a settings footer. getItemViewType marks position 4 with type 100.
 * onCreateViewHolder inflates nav_drawer_footer for that type and nav_drawer_row for every other
 * type, and onBindViewHolder fills whichever holder it receives. The footer opens SettingsActivity
 * when tapped and picks its label from the language that AppHandler reports. delete removes items
 * from the data list it was given, so that list must be mutable.
 */
package lk.bhasha.dictionary.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.activities.SettingsActivity;
import lk.bhasha.dictionary.model.NavDrawerItem;
import lk.bhasha.dictionary.util.AppHandler;
import lk.bhasha.dictionary.views.TextViewIconic;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.views.TextViewPlus;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Starts as the immutable empty list and is replaced by the constructor argument, which is
     * kept by reference.
     */
    List<NavDrawerItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;


    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;

    }

    /**
     * Removes the entry and tells RecyclerView to animate only that row away; the position must be
     * in range or List.remove throws, and the positions of later items shift down by one.
     */
    public void delete(int position){
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 100 comes only from getItemViewType for position 4; every other type, including the
        // default 0, gets the plain row layout.
        if (viewType == 100) {
            View view = inflater.inflate(R.layout.nav_drawer_footer, parent, false);
            MyViewHolderFooter holder = new MyViewHolderFooter(view);
            return holder;
        }
        else {
            View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }


    }
    @Override
    public int getItemViewType(int position) {
        // the fifth row is the settings footer
        if (position == 4) {
            return 100;
        }
        // The base adapter returns 0 here, so all rows other than the footer share one view type.
        return super.getItemViewType(position);
    }




    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer's entry is fetched too, but its title is never shown; the footer text comes
        // from the language check further down.
        NavDrawerItem currCdata = data.get(position);

        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).title.setText(currCdata.getTitle());

            // Each position maps to one fixed icon glyph, and a plain row at any other position
            // keeps whatever glyph its recycled holder showed last.
            if (position == 0) {
                ((MyViewHolder) holder).imgSideNavigation.setText("\uf175");

            }
            if (position == 1) {
                ((MyViewHolder) holder).imgSideNavigation.setText("\uf15f");


            }
            if (position == 2) {
                ((MyViewHolder) holder).imgSideNavigation.setText("\uf150");


            }
            if (position == 3) {
                ((MyViewHolder) holder).imgSideNavigation.setText("\uf259");
            }
            if (position == 4) {
                ((MyViewHolder) holder).imgSideNavigation.setText("\uf1e3");

            }

        }
        else if (holder instanceof MyViewHolderFooter) {
            ((MyViewHolderFooter) holder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, SettingsActivity.class);
                    context.startActivity(i);
                }
            });

            // Language value 0 selects the Sinhala label and any other value selects the English
            // one; both pass through SettRenderingEngine.getSettString before they are displayed.
            if (AppHandler.getSelectedLanguage(context) == 0) {
                SettRenderingEngine settRendering = new SettRenderingEngine(context);
                ((MyViewHolderFooter) holder).title.setText(settRendering.getSettString("සැකසුම්"));
            } else {
                SettRenderingEngine settRendering = new SettRenderingEngine(context);
                ((MyViewHolderFooter) holder).title.setText(settRendering.getSettString("Settings"));
            }
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextViewPlus title;
        private TextViewIconic imgSideNavigation;

        public MyViewHolder(View itemView) {
            super(itemView);

            title = (TextViewPlus)itemView.findViewById(R.id.title);
            imgSideNavigation = (TextViewIconic) itemView.findViewById(R.id.img_side_bar_icon);

        }
    }
    /**
     * Keeps the footer's whole row view so that onBindViewHolder can attach the settings click
     * listener to it.
     */
    class MyViewHolderFooter extends RecyclerView.ViewHolder {
        TextViewPlus title;
        private TextViewIconic imgSideNavigation;
        View view;
        public MyViewHolderFooter(View itemView) {
            super(itemView);

            this.view = itemView;
            title = (TextViewPlus)itemView.findViewById(R.id.titleSettings);
            imgSideNavigation = (TextViewIconic) itemView.findViewById(R.id.img_side_bar_icon_settings);

        }
    }

}
