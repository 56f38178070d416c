/*
 * Static helpers shared across the app: they read the language preference, take a screenshot
 * bitmap, apply the custom font to inflated menu items and snackbars, convert text for older
 * Android versions, and manage the daily word-of-the-day alarm. startAlarm, cancelAlarm and
 * hasExistingAlarm each build the same broadcast intent (AlarmBroadcastReceiver, action
 * WORD_OF_THE_DAY_ALARM, the same request code), so the PendingIntent one creates is the one the
 * others find. Changing any of those values in one method alone would stop cancel and the
 * existence check from matching. startAlarm enables the receiver component and cancelAlarm
 * disables it, so boot broadcasts reach the receiver only while the alarm is on.
 */
package lk.bhasha.dictionary.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.SettUtil;

public class AppHandler {

    /**
     * Created on the first getString call below API 21 and reused by every later call.
     */
    private static SettRenderingEngine renderingEngine;

    public static int getSelectedLanguage(Context context) {
        SharedPreferences sharedpreferences = context
                .getSharedPreferences(
                        Constantz.SHARED_PREF_NAME,
                        Context.MODE_PRIVATE);
        // Gives 1 when no language has been saved.
        return sharedpreferences.getInt(Constantz.LANGUAGE_PREF, 1);
    }

    /**
     * Turns on the drawing cache of the root view above the activity's content and returns that
     * cache as the bitmap; the cache is left enabled.
     */
    public static Bitmap takeScreenshot(AppCompatActivity context) {
        View rootView = context.findViewById(android.R.id.content)
                .getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    /**
     * The factory creates the view by its class name. For menu item classes, it sets the custom
     * font on the view's title child.
     */
    private static LayoutInflater.Factory getFactoryToChangeTypeface(){
        LayoutInflater.Factory factory = new LayoutInflater.Factory() {
            @Override
            public View onCreateView(final String name, final Context context, AttributeSet attrs) {
                try {
                    LayoutInflater li = LayoutInflater.from(context);
                    final View view = li.createView(name, null, attrs);
                    // The font change is posted so it runs after the current inflation pass, when
                    // the title child can be found. new Handler() binds to the calling thread's
                    // Looper, so this must run on a thread that has one, such as the main thread.
                    new Handler().post(new Runnable() {
                        public void run() {
                            if(name.contains(Constantz.MENU_ITEM_CLASS_NAME)){
                                TextView tv = (TextView) view.findViewById(R.id.title);
                                tv.setTypeface(SettUtil.getCustomFont(context));
                            }
                        }
                    });

                    return view;

                } catch (Exception e) {
                    // After a failure the factory returns null, and LayoutInflater then creates
                    // the view itself.
                    e.printStackTrace();
                }
                return null;
            }
        };
        return factory;
    }

    /**
     * Acts only on names containing MENU_ITEM_CLASS_NAME. It creates the view once as a check,
     * then returns a second instance from the factory, whose title gets the custom font. Any other
     * name, a ClassNotFoundException or a null first view gives null.
     */
    public static View changeTypefaceOfInflatedViews(final String name, final Context context, AttributeSet attributeSet){
        if(name.contains(Constantz.MENU_ITEM_CLASS_NAME)){
            try{
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View curr = layoutInflater.createView(name,null,attributeSet);
                if(curr != null){
                    return getFactoryToChangeTypeface().onCreateView(name, context, attributeSet);
                }
            }catch (ClassNotFoundException e){
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Converts the text through the rendering engine at every API level, unlike getString. It sets
     * the custom font on the snackbar's text view and returns the snackbar already shown.
     */
    public static Snackbar showSnackBar(View view, String text, int duration){
        Context context = view.getContext();
        SettRenderingEngine settRenderingEngine = new SettRenderingEngine(context);
        text = settRenderingEngine.getSettString(text);
        Snackbar snackbar = Snackbar.make(view, text, duration);
        TextView textView = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
        Typeface typeface = SettUtil.getCustomFont(textView.getContext());
        textView.setTypeface(typeface);
        snackbar.show();
        return snackbar;
    }

    /**
     * Does nothing while notifications are off; the preference counts as on when it was never
     * saved.
     */
    public static void startAlarm(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                Constantz.SHARED_PREF_NAME, context.MODE_PRIVATE);
        if(sharedPref.getBoolean(Constantz.SHARED_PREF_NOTIFICATION, true)){
            ComponentName receiver = new ComponentName(context, AlarmBroadcastReceiver.class);
            PackageManager pm = context.getPackageManager();

            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

            String sTime = sharedPref.getString(Constantz.SHARED_PREF_ALARM_TIME, Constantz.DEFAULT_ALARM_TIME);
            // The stored time is an hour of the day kept as a string, e.g. "08" gives 8. A
            // non-numeric value makes parseInt throw NumberFormatException.
            int hour = Integer.parseInt(sTime);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // A past or current hour moves the alarm to tomorrow, e.g. "08" at 14:30 or at 08:30
            // gives tomorrow 08:00:00, since AlarmManager fires a passed time at once.
            if (hour <= calendar.get(Calendar.HOUR_OF_DAY)) {
                calendar.add(Calendar.DATE, 1);
            }
            // Minutes and seconds are set to zero, so each trigger falls on the hour.
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sTime));
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            Intent intent1 = new Intent(context, AlarmBroadcastReceiver.class);
            intent1.setAction("WORD_OF_THE_DAY_ALARM");
            // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for the same intent and
            // request code before making a new one, so a second call replaces the earlier
            // schedule.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                    234324243, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC does not wake the device. Inexact repeating lets the system shift each daily
            // trigger to batch it with other alarms.
            alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    /**
     * Disables the receiver so boot broadcasts stop reaching it. It then cancels the alarm using a
     * PendingIntent built to match startAlarm's, and cancels that PendingIntent as well.
     */
    public static void cancelAlarm(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmBroadcastReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.setAction("WORD_OF_THE_DAY_ALARM");
        PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(),
                234324243, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        sender.cancel();
    }

    public static boolean hasExistingAlarm(Context context) {
        Intent alarmIntent = new Intent(context, AlarmBroadcastReceiver.class);
        alarmIntent.setAction("WORD_OF_THE_DAY_ALARM");
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so the result says
        // whether a matching one still exists. After cancelAlarm, whose sender.cancel removes it,
        // the result is false.
        PendingIntent pendingIntent = PendingIntent.getBroadcast
                (context.getApplicationContext(), 234324243, alarmIntent,
                        PendingIntent.FLAG_NO_CREATE);

        return pendingIntent != null;
    }

    /**
     * Below API 21 the text goes through the shared rendering engine; from API 21 it is returned
     * as given.
     */
    public static String getString(Context context, String nonLollipopString) {
        String returnString=null;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            if(renderingEngine == null)
                renderingEngine = new SettRenderingEngine(context);
            returnString = renderingEngine.getSettString(nonLollipopString);
        } else{
            returnString = nonLollipopString;
        }


        return returnString;
    }
}
