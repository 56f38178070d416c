/*
 * An AutoCompleteTextView that paints its own text and background transparent. It mirrors its
 * content, passed through AppHandler.getString, into a TextViewPlus sibling with id
 * et_chat_msg_text, and copies its scroll position to it. A TextWatcher records the word typed
 * before each separator. When the edited flag is set, the watcher logs a word-to-replacement usage
 * in a SQLite suggestions database. Backspace can restore previousText, and it is detected through
 * onKeyDown or through a one-character deletion in the watcher. The database is split into one
 * table per first letter. Two lazily opened handles to it are shared statically by all instances,
 * and the database is used only when db_created is true and dbPath is set.
 */
package lk.bhasha.dictionary.views;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.util.AppHandler;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.views.TextViewPlus;

public class EditTextPlus extends AutoCompleteTextView {
	private static final String	TAG					= EditTextPlus.class.getSimpleName();
	/**
	 * Static, so the first instance to open a handle shares it with every later instance.
	 */
	private static SQLiteDatabase readOnlyDb		= null;
	private static SQLiteDatabase readWriteDb		= null;
	public static String		dbPath				= null;
	/**
	 * Both database methods return early unless this is true and dbPath is non-null.
	 */
	public static boolean		db_created			= false;

	private SettRenderingEngine sett;
	private TextViewPlus textView;
	private static final int	NUM_OF_SUGGESTIONS	= 10;
	/**
	 * Characters that end a word; getPreviousWord and the watcher test single characters against
	 * this set.
	 */
	private static final String	wordSeparators		= " .,;:!?\n()[]*&@{}/<>_+=|\"";
	private ArrayList<String>	allSuggestions		= new ArrayList<String>();
	/**
	 * Set by onDeleteKey when it does not reverse a change, so the watcher skips word detection
	 * for that deletion once.
	 */
	private boolean				deleted;
	private boolean				edited;
	/**
	 * Set while the text is changed from inside this class, so the watcher returns before doing
	 * word detection.
	 */
	private boolean				onProcess;
	private boolean				enableSinglish;
	private ArrayList<String>	suggestionsFromDB;
	private boolean				user_correction;
	private String				previousWord		= null;
	private String				converted			= null;
	private String				previousText		= null;
	/**
	 * Cursor position at which onDeleteKey may restore previousText.
	 */
	private int					previousCursor		= 0;
	private int					wordStart			= 0;
	private int					wordEnd				= 0;
	/**
	 * Set by onKeyDown and cleared after each text change, so a delete key already handled there
	 * is not handled again by the watcher.
	 */
	private boolean 			keyEventWorks 		= false;
	private boolean 			isAdded 			= false;
	int lastY = 0;
	private Context				context;


	public EditTextPlus(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public EditTextPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public EditTextPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	@SuppressLint("NewApi")
	public EditTextPlus(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		init();
	}

	/**
	 * set the default properties of the editor
	 */
	private void init() {
		setFocusable(true);
		sett = new SettRenderingEngine(getContext());
		setCustomFont(getContext(), "BhashaSETTSinhalaTamil.dat");

		this.addTextChangedListener(new TextWatcher() {
			private boolean backspace = false;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int oldTextLength, int newTextLength) {
				// The parameters are start, removed count and added count, so this matches a
				// change that removed one character and added none.
				if (oldTextLength == 1 && newTextLength == 0) {
					backspace = true;
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (backspace && !keyEventWorks) {
					onDeleteKey();
				}
				backspace = false;
				keyEventWorks = false;

				// The usage update runs before the onProcess check, so it also runs for changes
				// made by this class itself.
				if (edited) {
					updateUsage(previousWord, converted);
					edited = false;
				}
				if (onProcess) {
					return;
				}
				if (deleted)
					deleted = false;
				else {
					int position = getSelectionEnd();
					// position > 1 keeps position - 2 at zero or above. In "hi there," with the
					// cursor at 9, the comma at 8 triggers getPreviousWord(s, 7), which gives
					// "there".
					if (position > 1 && isWordSeparator(s.charAt(position - 1))) {
						onProcess = true;
						previousWord = getPreviousWord(s, position - 2);
						onProcess = false;
					}
				}
				
		        if (textView != null){
					// The mirror view is found by a posted lookup, so it stays null, and is
					// skipped here, until that lookup has run.
					String sinhalaText = AppHandler.getString(context, s.toString());
					textView.setText(sinhalaText);
					textViewScroll(getScrollX(),getScrollY());
				}
			}
		});

		deleted = false;
		edited = false;
		onProcess = false;

		// Static, so each new instance writes this path again.
		dbPath = "/data/data/" + context.getPackageName() + "/suggestionsDb.db";
		if (!isAdded) {
			// isAdded starts false on each instance, so the mirror lookup is set up once per
			// instance.
			isAdded = initTextView();
		}

	}

	/**
	 * Runs the database work on a new thread. For "Apple", 'a' is 97, so the table is
	 * suggestionsTable_97. A word whose first letter is outside a-z is skipped. An existing
	 * word-and-replacement row has its usage increased by one; otherwise a row is inserted with
	 * frequency 0 and usage 1. A null replace is stored as the text "null" by String.valueOf.
	 */
	private void updateUsage(final String word, final String replace) {
		if (word == null || word.length() == 0) {
			return;
		}
		if (!db_created || dbPath == null) {
			Log.d(TAG, "Error : DB missing");
			return;
		}
		Thread t = new Thread() {
			public void run() {
				try {
					if (readWriteDb == null) {
						readWriteDb = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
					}
					String wordLower = word.toLowerCase();
					char firstLetter = wordLower.charAt(0);
					if (firstLetter < 97 || firstLetter > 122) {
						return;
					}
					String tableName = "suggestionsTable_" + String.valueOf((int) firstLetter);
					String[] args = new String[] { wordLower, String.valueOf(replace) };
					String query = "select usage from " + tableName + " where word = ? and replace = ?";
					Cursor results = readWriteDb.rawQuery(query, args);
					if (results.moveToFirst()) {
						ContentValues values = new ContentValues();
						int usage = results.getInt(0);
						usage++;
						values.put("usage", usage);
						String where = "word = ? and replace = ?";
						readWriteDb.update(tableName, values, where, args);
						Log.d("EditText", "Update usage for mapping : " + wordLower + " = " + replace);
					} else {
						ContentValues values = new ContentValues();
						values.put("word", wordLower);
						values.put("frequency", 0);
						values.put("usage", 1);
						values.put("replace", replace);
						readWriteDb.insert(tableName, null, values);
						Log.d("EditText", "Inserted mapping to DB : " + wordLower + " = " + replace);
					}
				} catch (Exception e) {
				}
			}
		};
		t.start();
	}

	/**
	 * Returns false and keeps the current typeface when the asset cannot be loaded.
	 */
	public boolean setCustomFont(Context ctx, String asset) {
		Typeface tf = null;
		try {
			tf = Typeface.createFromAsset(ctx.getAssets(), asset);
		} catch (Exception e) {
			Log.e(TAG, "Could not get typeface: " + e.getMessage());
			return false;
		}

		setTypeface(tf);
		return true;
	}

	private boolean initTextView() {

		// Posted so that it runs after the view is attached to its parent. Copying the scrollbar
		// style and padding lines the mirrored text up with this view's hidden text.
		post(new Runnable() {
			@Override
			public void run() {
				if (getParent() != null && getParent() instanceof ViewGroup) {
					textView = ((ViewGroup) getParent())
							.findViewById(R.id.et_chat_msg_text);
					textView.setScrollBarStyle(getScrollBarStyle());
					textView.setPadding(getPaddingLeft(), getPaddingTop(),
							getPaddingRight(), getPaddingBottom());


				}

			}
		});
		setTextColor(Color.TRANSPARENT);
		setBackgroundColor(Color.TRANSPARENT);
		// Returns true right away, before the posted lookup has run.
		return true;
	}

	@Override
	protected void onScrollChanged(int horiz, int vert, int oldHoriz,
			int oldVert) {
		super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
		lastY = vert;
	}

	/**
	 * Takes the scroll values at call time and applies them on a later pass of the message queue,
	 * after the new text has been set.
	 */
	private void textViewScroll(final int horiz, final int vert) {
		post(new Runnable() {
			@Override
			public void run() {

                textView.scrollTo(horiz,vert);
			}
		});
	}

	private boolean isWordSeparator(char c) {
		return wordSeparators.contains(String.valueOf(c));
	}

	/**
	 * Scans backwards from sEnd to the nearest separator and returns the characters after it. It
	 * returns null when sEnd itself is a separator, as with two separators in a row, and returns
	 * the whole prefix when no separator is found.
	 */
	private String getPreviousWord(Editable s, int sEnd) {
		for (int i = sEnd; i >= 0; i--) {
			if (isWordSeparator(s.charAt(i))) {
				if (i == sEnd) {
					return null;
				} else {
					return s.subSequence(i + 1, sEnd + 1).toString();
				}
			}
		}
		return s.subSequence(0, sEnd + 1).toString();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		keyEventWorks = true;
		boolean keyHandled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DEL:
			// Only the delete key is handled; when onDeleteKey reverses a change, the key event is
			// consumed.
			keyHandled = onDeleteKey();
			break;
		}
		if (keyHandled)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reverses only when edited is set and the cursor is still at previousCursor. In that case the
	 * whole text is replaced with previousText while onProcess is set, the stored database
	 * suggestions are restored and the drop-down is shown. Otherwise it marks the deletion so the
	 * watcher skips it.
	 */
	private boolean onDeleteKey() {
		if (edited && getSelectionEnd() == previousCursor) {
			edited = false;
			allSuggestions.clear();
			allSuggestions.addAll(suggestionsFromDB);
			int suggestionsCount = allSuggestions.size();

			Editable e = getText();
			onProcess = true;
			user_correction = true;
			e.replace(0, e.length(), previousText);
			Log.d("EditText", "Backspace pressed. Mapping reversed.");
			String sinhalaText = AppHandler.getString(context, e.toString());
			textView.setText(sinhalaText);
			onProcess = false;
			((ArrayAdapter<?>) getAdapter()).notifyDataSetChanged();
			showDropDown();
			return true;
		}
		deleted = true;
		return false;
	}

	/**
	 * Returns up to NUM_OF_SUGGESTIONS replacements for the lowercased word, ordered by usage and
	 * then by frequency, from the same per-letter table that updateUsage writes. It returns an
	 * empty list when the database is not available, when the first letter is outside a-z, or when
	 * the query throws.
	 */
	private ArrayList<String> convertToSinhala(final String word) {
		if (!db_created || dbPath == null) {
			Log.d("EditTextPlus", "Error : DB missing");
			return new ArrayList<String>();
		}
		ArrayList<String> sinhalaList = new ArrayList<String>();
		try {
			if (readOnlyDb == null) {
				readOnlyDb = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
			}
			String wordLower = word.toLowerCase();
			char firstLetter = wordLower.charAt(0);
			if (firstLetter < 97 || firstLetter > 122) {
				// first letter is not a..z, return from here
				return sinhalaList;
			}
			String tableName = "suggestionsTable_" + String.valueOf((int) firstLetter);
			String query = "select replace, frequency, usage from " + tableName + " where word = ? "
					+ "order by usage desc, frequency desc" + " limit 0, " + String.valueOf(NUM_OF_SUGGESTIONS)
					+ " COLLATE NOCASE";
			Cursor results = readOnlyDb.rawQuery(query, new String[] { wordLower });
			for (results.moveToFirst(); !results.isAfterLast(); results.moveToNext()) {
				sinhalaList.add(results.getString(0));
				Log.d(TAG, "EditTextPlus : DB matches : " + wordLower + " = " + results.getString(0) + " : "
						+ results.getString(1) + " , " + results.getString(2));
			}
			if (sinhalaList.isEmpty()) {
				Log.d(TAG, "EditTextPlus : Not found in DB : " + wordLower);
			}
			results.close();
		} catch (Exception e) {
		}
		return sinhalaList;
	}

}
