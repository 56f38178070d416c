/*
 * Supplies a two-tab pager for words of the day: index 0 is a WordsOfTheDayTabFragment for "EN"
 * and index 1 is one for "SI". Tab titles come from the tabs array passed through
 * AppHandler.getString. getCount fixes the count at two, so the pager requests only those two
 * indices.
 */
package lk.bhasha.dictionary.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import lk.bhasha.dictionary.fragments.WordsOfTheDayTabFragment;
import lk.bhasha.dictionary.util.AppHandler;

public class WordsOfTheDayTabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order here must match the getItem switch so that each title sits over its own fragment.
     */
    private String[] tabs = {"English", "සිංහල"};
    Context context;

    public WordsOfTheDayTabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int index) {

        switch (index) {
            case 0:
                return WordsOfTheDayTabFragment.getInstance("EN");
            case 1:
                return WordsOfTheDayTabFragment.getInstance("SI");
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return AppHandler.getString(context, tabs[position]);
    }

    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 2;
    }
}
