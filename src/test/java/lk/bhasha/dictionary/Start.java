/*
 * After startApp, prints the server's address, the number of requests it served and the toolbar
 * title, then every drawer row's title and each English word row shown with its meaning.
 */
package lk.bhasha.dictionary;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lk.bhasha.dictionary.activities.MainActivity;

/**
 * Starts the app in its Robolectric host, as the README says: the launcher screen downloads the
 * dictionary from the stand-in server and opens the main screen, whose text is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppRun {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        System.out.println("Dictionary stand-in: " + server.url());
        MainActivity main = startApp();
        System.out.println("Zip requests served: " + server.requests());
        System.out.println("Main screen: " + text(main, R.id.tvToolbarTitle));
        RecyclerView drawer = main.findViewById(R.id.fragment_navigation_drawer);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            // Row 4 is the settings row, whose title view has its own id; the other rows share
            // R.id.title.
            TextView title = drawer.getChildAt(i).findViewById(i == 4 ? R.id.titleSettings : R.id.title);
            System.out.println("  drawer: " + title.getText());
        }
        RecyclerView words = main.findViewById(R.id.cardListEn);
        System.out.println("  words listed: " + words.getAdapter().getItemCount());
        // getChildCount counts only the rows laid out in the RecyclerView, so this may print fewer
        // rows than the adapter count above.
        for (int i = 0; i < words.getChildCount(); i++) {
            System.out.println("  " + ((TextView) words.getChildAt(i).findViewById(R.id.tvWord)).getText()
                    + " - " + ((TextView) words.getChildAt(i).findViewById(R.id.tvMeaning)).getText());
        }
    }
}
