/*
 * Holds the app's shared constants: web addresses for downloads and data, string keys for stored
 * preferences and extras, numeric code-point bounds, and bilingual UI texts. Every text array has
 * exactly two entries, Sinhala at index 0 and English at index 1, so one language index selects
 * the text for any label or message. A static MainActivity reference also lives here, reachable
 * through the class from any code.
 */
package lk.bhasha.dictionary.configs;

import lk.bhasha.dictionary.activities.MainActivity;

public class Constantz {

    public static final String TRENDING_WORDS = "http://dictionary.dictionary-app.example/api/trending_words.php";
    /**
     * Preference keys match by exact string, so changing a value like this one leaves settings
     * already saved under the old key unread.
     */
    public static final String USAGE_OFFLINE = "useOffile";
    /**
     * With UNICODE_MIN_VALUE this bounds a code-point range: 3456 is 0x0D80 and 3583 is 0x0DFF,
     * which spans 128 values when both ends are counted.
     */
    public static final int UNICODE_MAX_VALUE = 3583;
    public static final int UNICODE_MIN_VALUE = 3456;
    public static final int UNICODE_SPACE = 32;
    public static final int UNICODE_SPECIAL = 3692;
    public static final String URL_DICTIONARY = "https://www.keyboard-app.example/res/dictionary/DroidDictionary.zip";
    public static final String ENGLISH_SINHALA_DIC_URL = "https://www.dictionary-app.example/dictionary/res/";
    /**
     * Same name as the final path segment of URL_DICTIONARY.
     */
    public static final String DICTONARY_ZIP_FILENAME = "DroidDictionary.zip";
    public static final String HAS_RUN = "hasRun_2";
    public static final String EXTRA_NOTIFICATION = "EXTRA_NOTIFICATION";
    public static final String SHARED_PREF_NOTIFICATION = "NOTIFICATION";
    public static final String HELAKURU_PACKAGE_NAME = "lk.bhasha.helakuru";
    public static final String TRANSLATOR_PACKAGE_NAME = "lk.bhasha.translator";
    public static final String SHARED_PREF_ALARM_TIME = "ALARM_TIME";
    public static final String HAS_DICTIONARY = "hasDictionary";
    public static String LANGUAGE_PREF = "language";
    public static final String SHARED_PREF_VERSION_14 = "version_14";
    public static final String SHARED_PREF_HELAHURU = "HELAHURU";
    public static final String SHARED_PREF_NAME = "lk.bhasha.dictionary.android";
    public static final String ADMOB_ID_INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Stored as a zero-padded two-character string, not as an int, so "08" and "8" are different
     * values.
     */
    public static final String DEFAULT_ALARM_TIME = "08";
    /**
     * A fully qualified class name held as plain text, so the compiler never checks it and a
     * renamed class goes unnoticed until runtime.
     */
    public static final String MENU_ITEM_CLASS_NAME = "android.support.v7.view.menu.ListMenuItemView";

    public static final String SELECTED_WORD = "selectedWord";
    public static final String SELECTED_MEANING = "selectedMeaning";

    /**
     * Each array is indexed by display language, 0 for Sinhala and 1 for English; a new language
     * means adding an entry in the same position to every array.
     */
    public static final String[] NETWORK_CONNECTION = {"අන්තර්ජාලයට සම්බන්ධ විය නොහැක. ඔබේ අන්තර්ජාල සම්බන්ධතාවය පරීක්ෂා කර නැවත උත්සාහ කරන්න.", "Sorry, Unable to connect to the Internet. Please check your Internet connection & try again."};

    /**
     * Unlike NETWORK_CONNECTION, this field and the arrays after it are not final, so the array
     * reference itself can be swapped at runtime.
     */
    public static String[] SETTINGS_LANGUAGE = {"දිස්වන භාෂාව තෝරන්න", "Display Language"};
    public static String[] SETTINGS_ENABLE_NOTI = {"දවසේ වචනය සක්\u200dරිය කරන්න", "Enable daily word notification"};
    public static String[] SETTINGS_NOTI_TIME = {"දැනුම්දීමේ හෝරාව තෝරන්න", "Select notification time"};

    public static String[] TOOLBAR_HOME = {"ශබ්දකෝෂය", "Bhasha Dictionary"};
    public static String[] TOOLBAR_FAV = {"මතක තබාගත් වචන", "Favourites"};
    public static String[] TOOLBAR_RECENT = {"මෑතක දී සෙවූ වචන", "Recent Words"};
    public static String[] TOOLBAR_WOD = {"දවසේ වචනය", "Word of the day"};
    public static String[] TOOLBAR_TRANSLATOR = {"භාෂා පරිවර්තක", "Translator"};
    public static String[] TOOLBAR_SETTINGS = {"සැකසුම්", "Settings"};
    public static String[] TOOLBAR_ABOUT = {"පිළිබ\u200d\u200d\u200d\u200dඳ", "About"};
    public static String[] TOOLBAR_CLEAR = {"සියල්ල ඉවත් කරන්න", "Clear All"};
    public static String[] WORD_DELETE = {"වචනය මකා දැමිණ", "Word is deleted"};
    public static String[] WORD_RESTORE = {"වචනය නැවත ලබා ගැනිණ", "Word is Restored"};
    public static String[] UNDO = {"නිෂ්ප්\u200dරභ කරනවා", "UNDO"};
    public static String[] ALERT_KEYBOARD_LANG_EN = {"ඉංග්\u200dරීසි වචන සෙවීම සඳහා යතුරුපුවරුවේ භාෂාව ඉංග්\u200dරීසියට වෙනස් කරන්න.", "Please change the keyboard language to English"};
    public static String[] ALERT_KEYBOARD_LANG_SI = {"සිංහල වචන සෙවීම සඳහා යතුරුපුවරුවේ භාෂාව සිංහලට වෙනස් කරන්න.", "Please change the keyboard language to Sinhala"};
    public static String[] ALERT_NO_WORD = {"කණගාටුයි, මෙම වචනය ශබ්දකෝෂයේ නොමැත.", "Sorry, this word is not in the dictionary"};
    public static String[] DID_U_MEAN = {"ඔබ අදහස් කලේ?", "Did you mean?"};
    public static String[] ALERT_WANT_TO_TYPE = {"සිංහලෙන් යතුරු කිරීමට අවැසිද ?", "Want to type in Sinhala ?"};
    public static String[] ALERT_WANT_TO_TYPE_MSG = {"ඔබට සිංහල භාෂාවෙන් වදන් සෙවීමට අවශ්\u200dයය නම් හෙළකුරු යතුරු පුවරුව Google PlayStore මඟින් බාගත කර ගන්න.", "If you want to search in Sinhala, please install helakuru from the Google PlayStore"};
    public static String[] ALERT_NEVER_SHOW = {"නැවත මෙම පණිවිඩය නොපෙන්වන්න ද ?", "Never show this"};
    public static String[] ALERT_INSTALL_HELAKURU = {"හෙළකුරු බාගතකරන්න", "Install helakuru"};
    public static String[] ALERT_CANCEL = {"අවලංගු කරන්න", "Cancel"};
    /**
     * Static, so it is null until some code assigns it, and afterwards it keeps that activity
     * reachable for as long as the class stays loaded.
     */
    public static MainActivity main;
}
