package lk.bhasha.sdk;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Stand-in for the maker's font helper: the platform's default typeface.
 */
public class SettUtil {

    public static Typeface getCustomFont(Context context) {
        return Typeface.DEFAULT;
    }
}
