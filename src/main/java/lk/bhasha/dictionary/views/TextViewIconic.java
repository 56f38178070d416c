package lk.bhasha.dictionary.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows icon glyphs, such as "\uf27d" for the favourite star, from the icon font in the assets.
 */
public class TextViewIconic extends TextView {

    public TextViewIconic(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf"));
    }
}
