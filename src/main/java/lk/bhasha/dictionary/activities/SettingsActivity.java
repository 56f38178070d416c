/*
 * Edits three shared preferences: language, notification on/off and notification hour. Each change
 * is written at once, and the alarm is re-armed or cancelled through AppHandler. Every widget is
 * set from the stored value before its listener is attached, so showing the current setting writes
 * nothing. setLabels re-renders the visible labels whenever the language changes.
 */
package lk.bhasha.dictionary.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.util.AppHandler;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.views.TextViewPlus;

/**
 * The display language, the daily word notification and its hour, stored in the preferences that
 * the other screens and AppHandler read.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * The same preference file that AppHandler and the other screens read, opened in onCreate
     * before any listener can fire.
     */
    private SharedPreferences prefs;
    /**
     * Kept as a field because setLabels relabels it after a language change.
     */
    private CheckBox cbNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        prefs = getSharedPreferences(Constantz.SHARED_PREF_NAME, Context.MODE_PRIVATE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarWig);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RadioGroup rgLanguage = (RadioGroup) findViewById(R.id.rgLanguage);
        // Language is stored as an int: 0 for Sinhala and 1 for English. Any other stored value
        // shows the English button checked.
        rgLanguage.check(AppHandler.getSelectedLanguage(this) == 0 ? R.id.rbSinhala : R.id.rbEnglish);
        rgLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Writing the new index and then calling setLabels lets the labels switch language
                // at once, without restarting the screen.
                prefs.edit().putInt(Constantz.LANGUAGE_PREF, checkedId == R.id.rbSinhala ? 0 : 1).apply();
                setLabels();
            }
        });

        cbNotification = (CheckBox) findViewById(R.id.cbNotification);
        // Notifications count as on when the preference was never written.
        cbNotification.setChecked(prefs.getBoolean(Constantz.SHARED_PREF_NOTIFICATION, true));
        cbNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean(Constantz.SHARED_PREF_NOTIFICATION, isChecked).apply();
                // Turning notifications on arms the alarm, and turning them off cancels it, so the
                // alarm follows the checkbox.
                if (isChecked) {
                    AppHandler.startAlarm(SettingsActivity.this);
                } else {
                    AppHandler.cancelAlarm(SettingsActivity.this);
                }
            }
        });

        // The hours are two-digit strings "00" to "23", the same form as the stored alarm time;
        // hour 7, for example, is stored as "07".
        final List<String> hours = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            hours.add(String.format("%02d", hour));
        }
        Spinner spNotiTime = (Spinner) findViewById(R.id.spNotiTime);
        spNotiTime.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, hours));
        // Finds the stored hour string in the list to select its row, so the stored value must be
        // in the same two-digit form.
        spNotiTime.setSelection(hours.indexOf(prefs.getString(Constantz.SHARED_PREF_ALARM_TIME, Constantz.DEFAULT_ALARM_TIME)));
        spNotiTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports the stored hour when it first shows; only a new hour is
                // stored and re-armed.
                if (!hours.get(position).equals(prefs.getString(Constantz.SHARED_PREF_ALARM_TIME, Constantz.DEFAULT_ALARM_TIME))) {
                    prefs.edit().putString(Constantz.SHARED_PREF_ALARM_TIME, hours.get(position)).apply();
                    // Re-arming after the hour is stored lets AppHandler schedule the alarm for
                    // the new hour.
                    AppHandler.startAlarm(SettingsActivity.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Must come after cbNotification is assigned, since setLabels sets that checkbox's text.
        setLabels();
    }

    /**
     * Builds a SettRenderingEngine and reads the language fresh on each call, so the labels always
     * match the latest stored language.
     */
    private void setLabels() {
        SettRenderingEngine sett = new SettRenderingEngine(this);
        int language = AppHandler.getSelectedLanguage(this);
        ((TextViewPlus) findViewById(R.id.tvToolbarTitle)).setText(sett.getSettString(Constantz.TOOLBAR_SETTINGS[language]));
        ((TextViewPlus) findViewById(R.id.tvLanguage)).setText(sett.getSettString(Constantz.SETTINGS_LANGUAGE[language]));
        cbNotification.setText(sett.getSettString(Constantz.SETTINGS_ENABLE_NOTI[language]));
        ((TextViewPlus) findViewById(R.id.tvNotiTime)).setText(sett.getSettString(Constantz.SETTINGS_NOTI_TIME[language]));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
