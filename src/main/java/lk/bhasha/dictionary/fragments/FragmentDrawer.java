/*
 * Builds the navigation drawer's list of five screen titles in the chosen language and reports
 * taps to a listener set by the host. setUp must be called by the host with the drawer's container
 * id, DrawerLayout and Toolbar before any tap, since the tap handler closes the drawer through the
 * views setUp stores. Taps are recognised by a GestureDetector inside a RecyclerView touch
 * listener, and the tapped row's adapter position is passed to the listener.
 */
package lk.bhasha.dictionary.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.adapters.NavigationDrawerAdapter;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.model.NavDrawerItem;
import lk.bhasha.dictionary.util.AppHandler;
import lk.bhasha.sdk.SettRenderingEngine;

/**
 * The main screen's navigation drawer. Its rows are Home, Favourites, Recent words, Word of the
 * day and Settings in the selected language; tapping one closes the drawer and tells the listener
 * its position.
 */
public class FragmentDrawer extends Fragment {

    /**
     * Each entry is a per-language title array indexed by the language number. The row order here
     * fixes the positions 0 to 4 that the listener receives.
     */
    private static final String[][] TITLES = {Constantz.TOOLBAR_HOME, Constantz.TOOLBAR_FAV,
            Constantz.TOOLBAR_RECENT, Constantz.TOOLBAR_WOD, Constantz.TOOLBAR_SETTINGS};

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private View containerView;
    private FragmentDrawerListener drawerListener;

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The titles are read once when the view is made, so a later language change shows only
        // after the drawer's view is made again.
        recyclerView.setAdapter(new NavigationDrawerAdapter(getActivity(), getData()));

        // Returning true only on a single tap-up makes onTouchEvent report taps and not scrolls or
        // flings.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        // Returns false so that a row's own click listener, such as the footer's, still runs.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // A touch that falls between rows has no child and is ignored, as is any touch
                // while no listener is set.
                if (child != null && gestureDetector.onTouchEvent(e) && drawerListener != null) {
                    // Uses mDrawerLayout and containerView from setUp, so a tap before setUp has
                    // no drawer to close.
                    mDrawerLayout.closeDrawer(containerView);
                    drawerListener.onDrawerItemSelected(child, rv.getChildAdapterPosition(child));
                }
                return false;
            }
        });
        return layout;
    }

    private List<NavDrawerItem> getData() {
        SettRenderingEngine settRendering = new SettRenderingEngine(getActivity());
        int language = AppHandler.getSelectedLanguage(getActivity());
        List<NavDrawerItem> data = new ArrayList<>();
        for (String[] title : TITLES) {
            data.add(new NavDrawerItem(settRendering.getSettString(title[language])));
        }
        return data;
    }

    /**
     * fragmentId is looked up in the host activity to find the drawer's sliding container.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        // Registering the toggle lets it animate the toolbar icon as the drawer slides.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState matches the toolbar icon to the drawer's open or closed state. Posting it runs
        // it after the host's current setup calls return.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }
}
