/*
 * Builds the home screen: a frame into which a HomeTabFragment is placed through the child
 * fragment manager under DICTIONARY_FRAG_TAG, plus a banner ad. The tab fragment is added only
 * when that tag is not found, so a recreated view keeps the restored one. onCreate reports a
 * screen view each time the fragment is created.
 */
package lk.bhasha.dictionary.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.configs.DictionaryApplication;
import lk.bhasha.dictionary.model.WordAndDefinition;

public class HomeFragment extends Fragment {
     public static ArrayList<WordAndDefinition> wordList;
     public static String DICTIONARY_FRAG_TAG = "dictionary_frag_tag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DictionaryApplication.getInstance().trackScreenView("Home Fragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        FragmentManager childFragmentManager = getChildFragmentManager();


        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // The child fragment manager ties the tab fragment to this fragment's lifecycle; the tag
        // lets it be looked up later by findFragmentByTag, and a restored one is not added again.
        if (childFragmentManager.findFragmentByTag(DICTIONARY_FRAG_TAG) == null) {
            transaction.add(R.id.frame_layout_fragment_home, HomeTabFragment.newInstance(), DICTIONARY_FRAG_TAG);
        }
        // Committed even when nothing was added, which leaves an empty transaction.
        transaction.commit();

        setAdd(rootView);
        return rootView;
    }

    /**
     * Finds the ad view in this layout and loads it with a default request; the layout must
     * contain adView, or the null lookup throws here.
     */
    private void setAdd(View rootView) {
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

}
