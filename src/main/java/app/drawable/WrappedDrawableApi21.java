package app.drawable;

import android.content.res.Resources;

/*
 * The API 21+ variant of WrappedDrawableBase (androidx.core's WrappedDrawableApi21, whose constructor is
 * not public); it wraps and tints the same way.
 */
public class WrappedDrawableApi21 extends WrappedDrawableBase {

    public WrappedDrawableApi21(WrappedDrawableState state, Resources res) {
        super(state, res);
    }
}
