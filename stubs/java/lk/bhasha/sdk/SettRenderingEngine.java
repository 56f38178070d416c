package lk.bhasha.sdk;

import android.content.Context;

/**
 * Stand-in for the maker's Sinhala text renderer: the platform shapes Unicode Sinhala itself, so
 * the text is handed back as it is.
 */
public class SettRenderingEngine {

    public SettRenderingEngine(Context context) {
    }

    public String getSettString(String text) {
        return text;
    }
}
