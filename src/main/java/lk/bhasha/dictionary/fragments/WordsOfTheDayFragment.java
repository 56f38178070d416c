/*
 * Shows the words-of-the-day screen: a ViewPager whose pages come from
 * WordsOfTheDayTabsPagerAdapter, a SlidingTabLayout bound to that pager for the tab headers, and a
 * banner ad. The pages are managed by this fragment's child fragment manager. Everything is built
 * in onCreateView; the other lifecycle overrides only call their super methods.
 */
package lk.bhasha.dictionary.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.adapters.WordsOfTheDayTabsPagerAdapter;
import lk.bhasha.dictionary.views.SlidingTabLayout;

public class WordsOfTheDayFragment extends Fragment {

    ViewPager mPager;
    SlidingTabLayout mSlidingTabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_woeds_of_the_day, container, false);

        mPager = (ViewPager) rootView.findViewById(R.id.pager_words_of_day);
        mSlidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs_words_of_day);
        // The child manager keeps the page fragments tied to this fragment's lifecycle rather than
        // the activity's.
        FragmentManager fragmentManager = getChildFragmentManager();
        WordsOfTheDayTabsPagerAdapter wordsOfTheDayTabsPagerAdapter = new WordsOfTheDayTabsPagerAdapter(
                fragmentManager, getContext());
        mPager.setAdapter(wordsOfTheDayTabsPagerAdapter);


        // Cover the entire parent
        mSlidingTabLayout.setDistributeEvenly(true);
        // Customize tab color
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.colorAccent));
        // Sets the view pager for sliding tabs
        mSlidingTabLayout.setViewPager(mPager);

        setAdd(rootView);

        return rootView;
    }

    /**
     * Loads the banner in the same way as the other screens: finds adView in this layout and loads
     * a default request.
     */
    private void setAdd(View rootView) {
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
