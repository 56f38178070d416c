/*
 * open starts the app first, which loads the word lists, and then passes the word and its
 * comma-separated meanings to the word meaning screen as extras. The tests check the numbered
 * meaning text and speech for an English word. Tapping a meaning that is itself a headword must
 * reload the screen with that word and hide the speak button, while a meaning with no headword
 * must give a snackbar. Zoom must stop at 10 sp and 60 sp.
 */
package lk.bhasha.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import lk.bhasha.dictionary.activities.WordMeaningActivity;
import lk.bhasha.dictionary.configs.Constantz;

@RunWith(RobolectricTestRunner.class)
public class WordMeaningActivityTest extends AppRun {

    private WordMeaningActivity open(String word, String meaning) throws InterruptedException {
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordMeaningActivity.class)
                .putExtra(Constantz.SELECTED_WORD, word).putExtra(Constantz.SELECTED_MEANING, meaning);
        return Robolectric.buildActivity(WordMeaningActivity.class, intent).setup().get();
    }

    private static String text(WordMeaningActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void meaningsAreNumberedAndAMeaningThatIsAHeadwordOpensIt() throws Exception {
        WordMeaningActivity activity = open("tree", "ගස,රුක");
        assertEquals("1.  ගස\n2. රුක\n", text(activity, R.id.tvClickedMeaning));
        activity.findViewById(R.id.bPlayWord).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("tree", shadowOf(tts).getLastSpokenText());

        ((RecyclerView) activity.findViewById(R.id.cardListWordMeaning)).getChildAt(0).performClick();
        // The row click is handled through the main looper, so the looper is idled before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The first meaning is itself a headword, so the screen switches to it and its own
        // meanings replace the old ones.
        assertEquals("ගස", text(activity, R.id.tvClickedWord));
        assertEquals("1.  tree\n2. plant\n", text(activity, R.id.tvClickedMeaning));
        // No speech for a Sinhala word.
        assertEquals(View.GONE, activity.findViewById(R.id.bPlayWord).getVisibility());

        // A second activity is built on the same intent and destroyed, so the latest TextToSpeech
        // instance, which is its own, must be shut down.
        Robolectric.buildActivity(WordMeaningActivity.class, activity.getIntent()).setup().destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void aMeaningThatIsNoHeadwordSaysSo() throws Exception {
        WordMeaningActivity activity = open("tree", "ගස,රුක");
        ((RecyclerView) activity.findViewById(R.id.cardListWordMeaning)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The second meaning has no headword, so the word on screen stays tree and only the
        // snackbar text changes.
        assertEquals("tree", text(activity, R.id.tvClickedWord));
        assertEquals(Constantz.ALERT_NO_WORD[1], text(activity, R.id.snackbar_text));
    }

    @Test
    public void zoomStaysBetweenTenAndSixty() throws Exception {
        WordMeaningActivity activity = open("sun", "ඉර,හිරු,සූර්යයා");
        TextView meaning = activity.findViewById(R.id.tvClickedMeaning);
        for (int i = 0; i < 30; i++) {
            activity.findViewById(R.id.ibZoomIn).performClick();
        }
        assertEquals(sp(60), meaning.getTextSize(), 0.01);
        for (int i = 0; i < 30; i++) {
            activity.findViewById(R.id.ibZoomOut).performClick();
        }
        assertEquals(sp(10), meaning.getTextSize(), 0.01);
    }

    /**
     * The size is converted through the display metrics because getTextSize reports pixels, not
     * sp.
     */
    private static float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }
}
