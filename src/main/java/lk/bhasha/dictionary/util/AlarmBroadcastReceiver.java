/*
 * Handles two kinds of broadcast. On boot it only re-arms the daily alarm through
 * AppHandler.startAlarm. On any other action it reads every word and definition from both
 * dictionary tables on a background task and stores the lists on the application object. It then
 * saves one random entry from each table to shared preferences and, when notifications are on,
 * posts one for the EN_SI pick. onReceive sets the context, application and list fields that the
 * task, addCursorToArrayList, getRandomWord and setWOD then read, so those fields are only valid
 * after a non-boot broadcast.
 */
package lk.bhasha.dictionary.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.activities.WordOfTheDayActivity;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.configs.DictionaryApplication;
import lk.bhasha.dictionary.model.WordAndDefinition;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.model.NotificationData;
import lk.bhasha.sdk.util.NotificationBuilder;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Assigned in setWOD, not in onReceive.
     */
    SharedPreferences sharedPref;
    /**
     * Kept from onReceive so the background task and setWOD, which run after onReceive returns,
     * can still reach it.
     */
    Context context;
    /**
     * Collects every row read from both tables; wordListEn and wordListSi hold the same entry
     * objects, split by source table.
     */
    ArrayList<WordAndDefinition> wordList;
    ArrayList<WordAndDefinition> wordListEn;
    ArrayList<WordAndDefinition> wordListSi;
    DictionaryApplication dictionaryApplication;
    SettRenderingEngine sett;
    @Override
    public void onReceive(Context context, Intent intent) {

        // getAction must not be null here; the boot broadcast and the alarm intent built in
        // AppHandler both set one. Alarms set with AlarmManager do not survive a reboot, so the
        // boot case only schedules the alarm again. Every other action, including
        // WORD_OF_THE_DAY_ALARM, runs the refresh.
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            AppHandler.startAlarm(context);
        }else {
            this.context = context;
            dictionaryApplication = (DictionaryApplication) context.getApplicationContext();
            sett = new SettRenderingEngine(context);

            // The lists start empty; addCursorToArrayList appends to them from the worker thread.
            wordList = new ArrayList<>();
            wordListSi = new ArrayList<>();
            wordListEn = new ArrayList<>();

            // The database read runs off the main thread, and setWOD runs later from
            // onPostExecute, after onReceive has already returned.
            new LoadDbDataToViewAsync().execute();
        }

        Log.d(AlarmBroadcastReceiver.class.getSimpleName(), "Alarm Triggered");
    }

    /**
     * Reads the application's word lists, so it must run after onPostExecute has set them, which
     * is where it is called from.
     */
    public void setWOD(){
        sharedPref = context.getSharedPreferences(
                Constantz.SHARED_PREF_NAME, context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();

        // The SI_EN pick is saved under WORD_SI and MEANING_SI. The EN_SI pick below reuses word,
        // defn, wod and mod, so the notification shows the EN_SI entry.
        WordAndDefinition wordAndDefinition = getRandomWord(DBAdapter.SI_EN_TABLE_NAME);
        String word = wordAndDefinition.getWord();
        String defn = wordAndDefinition.getDefinition();


        // AppHandler.getString runs the text through the rendering engine only below API 21 and
        // returns it unchanged otherwise.
        String wod = AppHandler.getString(context, word);
        String mod = AppHandler.getString(context, defn);

        editor.putString("WORD_SI", wod);
        editor.putString("MEANING_SI", mod);

        wordAndDefinition = getRandomWord(DBAdapter.EN_SI_TABLE_NAME);
        word = wordAndDefinition.getWord();
        defn = wordAndDefinition.getDefinition();

        wod = AppHandler.getString(context, word);
        mod = AppHandler.getString(context, defn);

        editor.putString("WORD_EN", wod);
        editor.putString("MEANING_EN", mod);
        // The pair shown on the word of the day screen until the next day.
        editor.putInt("DATE", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        // apply writes to disk asynchronously, but later reads in this process see the new values
        // at once.
        editor.apply();


        // Notifications count as on when the preference was never saved, the same default
        // AppHandler.startAlarm uses.
        if(sharedPref.getBoolean(Constantz.SHARED_PREF_NOTIFICATION, true)){
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Intent resultIntent = new Intent(context,WordOfTheDayActivity.class);
            resultIntent.putExtra(Constantz.EXTRA_NOTIFICATION, true);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras on each alarm.
            PendingIntent mIntent = PendingIntent.getActivity(context, 0,
                    resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationData notificationData = new NotificationData();

            // Capitalises the first letter, e.g. "apple" becomes "Apple". An empty word makes
            // substring throw, and the catch leaves the word unchanged.
            try{
                wod = wod.substring(0,1).toUpperCase() + wod.substring(1);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The body is the text before the first comma, e.g. "fruit, food" gives "fruit". The
            // full meaning is added as the description only when there are four or more
            // comma-separated parts.
            String[] descs = mod.split(",");
            notificationData.setTitle(wod);
            notificationData.setBody(descs[0]);
            if(descs.length>3)
                notificationData.setDesc(mod);
            notificationData.setOverride(true);

            // Built with the application context, since this receiver's context is not kept past
            // the broadcast.
            new NotificationBuilder(context.getApplicationContext(),notificationData)
                    .setPendingIntent(mIntent).sendNotificationStat(false)
                    .setIcon(R.drawable.icon_small).build();

        }


    }


    /**
     * Set and used only inside the notification branch of setWOD.
     */
    NotificationManager mNotificationManager;

    /**
     * Picks a uniform index in [0, size) from the application's list, e.g. a size of 500 gives 0
     * to 499. Any table name other than SI_EN_TABLE_NAME uses the EN list. The list must hold at
     * least one entry, because nextInt(0) throws IllegalArgumentException.
     */
    public  WordAndDefinition getRandomWord(String tableName){
        Random random = new Random();
        int min = 0;
        int max ;
        int i;
        WordAndDefinition word=null;
        if(tableName.equals(DBAdapter.SI_EN_TABLE_NAME)){
            max = dictionaryApplication.getWordListSi().size();
            i = random.nextInt(max - min) + min;
            word = dictionaryApplication.getWordListSi().get(i);
        }else{
            max = dictionaryApplication.getWordListEn().size();
            i = random.nextInt(max - min) + min;
            word = dictionaryApplication.getWordListEn().get(i);
        }
        return word;
    }

    /**
     * Moves to the first row before reading, whatever position the cursor was left at, and walks
     * every row. Column 0 is the word (aliased _id by the query) and column 1 is the definition.
     * Each entry goes to its table's list and to wordList; an empty cursor adds nothing.
     */
    public void addCursorToArrayList(Cursor cursor, String tableName) {
        String word;
        String definition;
        WordAndDefinition wordAndDefinition;
        if (cursor.moveToFirst()) {
            do {
                word = cursor.getString(0);
                definition = cursor.getString(1);

                wordAndDefinition = new WordAndDefinition(word, definition);
                if (tableName.equals(DBAdapter.EN_SI_TABLE_NAME)) {
                    wordListEn.add(wordAndDefinition);
                }
                if (tableName.equals(DBAdapter.SI_EN_TABLE_NAME)) {
                    wordListSi.add(wordAndDefinition);
                }
                wordList.add(wordAndDefinition);
            } while (cursor.moveToNext());
        }
    }


    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so the lists
     * are published and setWOD is called only after both tables are fully read.
     */
    private class LoadDbDataToViewAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The database is opened for reading. Each table's cursor is closed before the next
            // query, and the helper is closed once both are read.
            DBAdapter dbAdapter = new DBAdapter(context);
            dbAdapter.read();

            Cursor cursor = dbAdapter.getAllWordsNDefinition(DBAdapter.EN_SI_TABLE_NAME);
            addCursorToArrayList(cursor, DBAdapter.EN_SI_TABLE_NAME);
            cursor.close();
            cursor = dbAdapter.getAllWordsNDefinition(DBAdapter.SI_EN_TABLE_NAME);
            addCursorToArrayList(cursor, DBAdapter.SI_EN_TABLE_NAME);
            cursor.close();
            dbAdapter.close();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // Replaces the lists the application object shares, which getRandomWord reads next.
            dictionaryApplication.setWordList(wordList);
            dictionaryApplication.setWordListEn(wordListEn);
            dictionaryApplication.setWordListSi(wordListSi);

            setWOD();


        }
    }
}
