/*
 * Reports whether a network is connected and shows a one-button dialog about the connection in the
 * user's language.
 */
package lk.bhasha.dictionary.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import lk.bhasha.dictionary.configs.Constantz;

public class CheckDataConnection {

    public static boolean checkDeviceInternetStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, and the method returns false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Must be given a live activity, since the dialog is shown from it at once.
     */
    public static void showAlertConnection(Activity activity) {
        // The message is taken from NETWORK_CONNECTION by language index. The OK button has no
        // listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(Constantz.NETWORK_CONNECTION[AppHandler.getSelectedLanguage(activity)])
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
