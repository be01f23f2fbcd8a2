package app.font;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads a font of res/font (R.font.astroworldxxi, R.font.helvetica) for the tables and paints.
 */
public final class FontLoader {
    public static Typeface getFont(Context context, int fontRes) {
        return ResourcesCompat.getFont(context, fontRes);
    }
}
