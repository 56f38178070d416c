package lk.bhasha.dictionary.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.configs.DictionaryApplication;
import lk.bhasha.dictionary.model.WordAndDefinition;
import lk.bhasha.dictionary.util.CheckDataConnection;
import lk.bhasha.dictionary.util.DBAdapter;
import lk.bhasha.dictionary.util.DownloadZipFile;

public class SplashActivity extends AppCompatActivity {
    /**
     * Request code for the READ_PHONE_STATE permission request; onRequestPermissionsResult only
     * handles results carrying this code.
     */
    private static final int PHONE_STATUS = 40;
    public Context context;
    //for the handler
    public static Handler handlerDownloadZip;
    /**
     * A message must carry this `what` value for the download handler to start loading the word
     * lists; other values are ignored.
     */
    public static final int DOWNLOADED_ZIP_MSG = 1990;
    /**
     * wordList gets every entry from both tables, while wordListEn and wordListSi get only the
     * entries of their own table.
     */
    private ArrayList<WordAndDefinition> wordListEn;
    private ArrayList<WordAndDefinition> wordListSi;
    private ArrayList<WordAndDefinition> wordList;
    private DictionaryApplication dictionaryApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setUpScreen();

    }

    private void setUpScreen() {
        DictionaryApplication.getInstance().trackScreenView("Splash Activity");

        // Must be set before the DBAdapter below is created with it.
        context = this;
        // The handler is created before any download starts, so the completion message always has
        // a receiver.
        initHandler();

        TextView tvYear = (TextView) findViewById(R.id.tvYear);
        dictionaryApplication = (DictionaryApplication) getApplication();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        String s = Integer.toString(year);
        tvYear.setText(String.format(getString(R.string.copyright_text), s + " "));
        wordList = new ArrayList<>();
        wordListSi = new ArrayList<>();
        wordListEn = new ArrayList<>();
        final SharedPreferences prefs = getSharedPreferences(Constantz.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // On a fresh install HAS_RUN reads false and SHARED_PREF_VERSION_14 reads true, so the
        // download path is taken.
        boolean hasRun = prefs.getBoolean(Constantz.HAS_RUN, false);
        DBAdapter db = new DBAdapter(context);
        // The database is opened only long enough to check for rows, then closed before the branch
        // is chosen.
        db.read();
        boolean dataCount = db.hasData();
        db.close();
        boolean isUpdateAvailable = prefs.getBoolean(Constantz.SHARED_PREF_VERSION_14, true);
        // All three conditions must hold; if any one fails, the download path runs instead.
        if (hasRun && dataCount && !isUpdateAvailable) {
            new LoadDbDataToViewAsync(this).execute();
        } else {

            if (CheckDataConnection.checkDeviceInternetStatus(getApplicationContext())) {
                // The download address can be replaced through the "dictionary.url" system
                // property; the literal is used when the property is absent.
                new DownloadZipFile(this).execute(System.getProperty("dictionary.url", "https://dictionary.example/res/dictionary/DroidDictionary.zip"));
            } else {
                // Without a connection only an alert is shown; nothing is downloaded or loaded on
                // this path.
                CheckDataConnection.showAlertConnection(SplashActivity.this);
            }

            // These preference resets run on the download path whether or not a connection was
            // found: DATE goes to 0 and the alarm time goes back to its default.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("DATE", 0);
            editor.putString(Constantz.SHARED_PREF_ALARM_TIME, Constantz.DEFAULT_ALARM_TIME);
            editor.apply();
        }
}


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == PHONE_STATUS) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setUpScreen();
            } else {
                // A denial asks for the permission again rather than continuing.
                requestSmsPermission();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void requestSmsPermission() {

        // If the permission is already granted, no dialog is shown and setup runs directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    PHONE_STATUS);
        } else {
            setUpScreen();
        }
    }


    //the handler is used to communicate between threads
    //handler initializing
    public void initHandler() { // Handler that starts loading the word lists once the zip is downloaded
        handlerDownloadZip = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == DOWNLOADED_ZIP_MSG) {
                    new LoadDbDataToViewAsync(SplashActivity.this).execute();
                }
                // Returning false means the Handler's own handleMessage is also invoked after this
                // callback.
                return false;
            }
        });
    }

    private void loadWordList(DBAdapter db) {
        // The EN_SI table is read before SI_EN, so wordList holds all EN_SI entries first; each
        // cursor is closed once its rows are copied.
        Cursor enWordsList = db.getAllWordsNDefinition(DBAdapter.EN_SI_TABLE_NAME);
        addCursorToArrayList(enWordsList, DBAdapter.EN_SI_TABLE_NAME);
        enWordsList.close();
        Cursor cursor = db.getAllWordsNDefinition(DBAdapter.SI_EN_TABLE_NAME);
        addCursorToArrayList(cursor, DBAdapter.SI_EN_TABLE_NAME);
        cursor.close();
        // The lists are handed to the application object so later screens can read them.
        dictionaryApplication.setWordList(wordList);
        dictionaryApplication.setWordListEn(wordListEn);
        dictionaryApplication.setWordListSi(wordListSi);
    }

    //function to go to Main Activity after the thread completes
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish() removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    public void addCursorToArrayList(Cursor cursor, String table) {
        // An empty cursor fails moveToFirst and adds nothing. Column 0 is read as the word and
        // column 1 as its definition.
        if (cursor.moveToFirst()) {
            do {
                String word = cursor.getString(0);
                String definition = cursor.getString(1);

                WordAndDefinition wordWithDesc = new WordAndDefinition(word, definition);
                // Each entry goes into its table's list and also into wordList; a table matching
                // neither name adds only to wordList.
                if (table.equals(DBAdapter.EN_SI_TABLE_NAME)) {
                    wordListEn.add(wordWithDesc);
                }
                if (table.equals(DBAdapter.SI_EN_TABLE_NAME)) {
                    wordListSi.add(wordWithDesc);
                }
                wordList.add(wordWithDesc);

            } while (cursor.moveToNext());
        }
    }

    private static class LoadDbDataToViewAsync extends AsyncTask<String, Void, String > {
        /**
         * The weak reference keeps the task from holding the activity alive. If the activity is
         * gone, loading and navigation are skipped, but the database is still closed.
         */
        private WeakReference<SplashActivity> weakReference;
        private DBAdapter db;

        LoadDbDataToViewAsync(SplashActivity splashActivity) {
            weakReference = new WeakReference<>(splashActivity);
            // The database is opened on the calling thread here and closed at the end of
            // doInBackground.
            db = new DBAdapter(splashActivity);
            db.read();
        }

        @Override
        protected String  doInBackground( String... voids) {
            SplashActivity splashActivity = weakReference.get();

            if (splashActivity != null) {
                splashActivity.loadWordList(db);
                splashActivity.startMainActivity();
            }
            db.close();

            return null;
        }
    }

}
