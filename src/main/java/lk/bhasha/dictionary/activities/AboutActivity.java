package lk.bhasha.dictionary.activities;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.configs.DictionaryApplication;
import lk.bhasha.dictionary.util.AppHandler;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.views.TextViewPlus;

/**
 * The app's name, version and copyright, over the screenshot of the screen it was opened from.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The toolbar's own title is blanked so that only the TextViewPlus title shows. The
        // language index picks the matching entry from TOOLBAR_ABOUT, and the SettRenderingEngine
        // renders that entry.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarWig);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextViewPlus tvTitle = (TextViewPlus) findViewById(R.id.tvToolbarTitle);
        tvTitle.setText(new SettRenderingEngine(this).getSettString(Constantz.TOOLBAR_ABOUT[AppHandler.getSelectedLanguage(this)]));

        // When the application holds no screenshot, the image view keeps whatever its layout gives
        // it.
        Bitmap screenShot = ((DictionaryApplication) getApplication()).getScreenShot();
        if (screenShot != null) {
            ((ImageView) findViewById(R.id.ivScreenShot)).setImageBitmap(screenShot);
        }

        // Looks up this app's own package, so the version name comes from the installed build; if
        // the lookup fails, tvVersion keeps its layout text.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tvVersion)).setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String year = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
        ((TextView) findViewById(R.id.tvCopyright)).setText(String.format(getString(R.string.copyright_text), year + " "));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and just finishes the screen,
        // returning to whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
