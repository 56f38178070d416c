/*
 * Downloads the URL in paths[0] on a background thread to DroidDictionary.zip in the app's data
 * directory, then extracts it into that directory's databases folder with Decompress.unzipnew.
 * onPreExecute shows a horizontal progress dialog that cannot be cancelled. doInBackground
 * publishes percentages as strings, and onProgressUpdate parses them back into the dialog. The
 * task result is the extraction folder, or null if the download or extraction failed.
 * onPostExecute closes the dialog, sets the preference flags only on success, and always notifies
 * SplashActivity's handler.
 */
package lk.bhasha.dictionary.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import lk.bhasha.dictionary.activities.SplashActivity;
import lk.bhasha.dictionary.configs.Constantz;

public class DownloadZipFile extends AsyncTask<String, String, String> {

	private static final String TAG = DownloadZipFile.class.getSimpleName();
	private ProgressDialog mProgressDialog;
	/**
	 * Holds the package name until doInBackground replaces it with the package's data directory.
	 */
	private String applicationLocation;
	private PackageManager packageManager;
	private SharedPreferences sharedPref;

	/**
	 * Both constants begin with a slash because they are appended directly to the data directory
	 * path.
	 */
	private static final String FILE_NAME = "/DroidDictionary.zip";
	private static final String DATABASE_LOCATION = "/databases/";

	public DownloadZipFile(Context context){
		sharedPref = context.getSharedPreferences(
				Constantz.SHARED_PREF_NAME, Context.MODE_PRIVATE);
		
		mProgressDialog = new ProgressDialog(context);
		packageManager = context.getPackageManager();
		applicationLocation = context.getPackageName();
		
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showDialog();
	}

	@Override
	protected String doInBackground(String... paths) {
		try {
			// If the package lookup fails, applicationLocation stays the package name, and the
			// archive path then becomes relative to it.
			ApplicationInfo applicationInfo = packageManager.getPackageInfo(applicationLocation, 0).applicationInfo;
			applicationLocation = applicationInfo.dataDir;
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "Error Package name not found ", e);
		}
		String savedLocation = applicationLocation + FILE_NAME;

		try {
			// Any archive left from an earlier run is removed before the new download is written
			// to the same path.
			File deleteFile = new File(savedLocation);
			if(deleteFile.exists()){
				deleteFile.delete();
			}
			// The connection is used only to read the content length; the data itself comes from a
			// second stream opened with openStream.
			URL url = new URL(paths[0]);
			URLConnection connection = url.openConnection();
			connection.connect();
			// this will be useful so that you can show a typical 0-100% progress bar
			int fileLength = connection.getContentLength();

			// download the file
			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(savedLocation);

			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				total += count;
				// publishing the progress.... (only when the length is known)
				if (fileLength > 0) {
					// total is a long, so total * 100 cannot overflow; 51200 of 204800 bytes
					// publishes "25".
					publishProgress(""+ (int) ((total * 100) / fileLength));
				}
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed download is not extracted, and null tells onPostExecute it failed.
			return null;
		}	       	    
		String extracted = applicationLocation + DATABASE_LOCATION;
		// The extraction folder is returned only when unzipnew reports true, so onPostExecute can
		// tell success from failure by null.
		return new Decompress(savedLocation,extracted).unzipnew() ? extracted : null;
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread after doInBackground; the flags below are set only when the
		// dictionary was downloaded and extracted, so a failed download is tried again next start.
		dismissDialog();
		if (result != null) {
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putBoolean(Constantz.HAS_RUN,true);
			editor.apply();

			//set settings preferences
			saveToSharedPref(Constantz.HAS_DICTIONARY, true);
			saveToSharedPref(Constantz.USAGE_OFFLINE, true);

			// The same helper writes false here, after the two flags set to true above.
			saveToSharedPref(Constantz.SHARED_PREF_VERSION_14, false);
		}

		SplashActivity.handlerDownloadZip.sendEmptyMessage(SplashActivity.DOWNLOADED_ZIP_MSG);
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		// Expects the string produced in doInBackground, which is always a whole number.
		mProgressDialog.setProgress(Integer.parseInt(progress[0]));
	}

	private void showDialog() {
		mProgressDialog.setMessage("Downloading file..");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	private void dismissDialog() {
		try {
			// Any exception thrown while closing the dialog is only printed, so onPostExecute
			// still goes on to notify the handler.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call writes through its own editor and applies it asynchronously.
	 */
	private void saveToSharedPref(String key,boolean value){
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(key, value);
		editor.apply();	
	}
}
