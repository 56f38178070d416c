/*
 * Opens the About screen from the main screen's menu. Checks the English title, a non-empty
 * screenshot and the installed version name, then checks that back closes it.
 */
package lk.bhasha.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lk.bhasha.dictionary.activities.AboutActivity;
import lk.bhasha.dictionary.activities.MainActivity;
import lk.bhasha.dictionary.configs.Constantz;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends AppRun {

    @Test
    public void aboutFromTheMainMenuShowsTheScreenshotAndVersion() throws Exception {
        MainActivity main = startApp();
        shadowOf(main).clickMenuItem(R.id.action_about);
        // follow asserts the main screen's last started screen is AboutActivity and builds it from
        // that intent.
        AboutActivity about = follow(main, AboutActivity.class);

        TextView title = about.findViewById(R.id.tvToolbarTitle);
        // Index 1 is English, the language in effect when none has been chosen.
        assertEquals(Constantz.TOOLBAR_ABOUT[1], title.getText().toString());
        // The main screen leaves a screenshot in the application object, so the image view has a
        // drawable.
        assertNotNull(((ImageView) about.findViewById(R.id.ivScreenShot)).getDrawable());
        TextView version = about.findViewById(R.id.tvVersion);
        assertEquals(about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName, version.getText().toString());

        about.onBackPressed();
        assertTrue(about.isFinishing());
    }
}
