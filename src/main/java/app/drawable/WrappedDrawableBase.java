package app.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/*
 * Drawable wrapping another one, made from a WrappedDrawableState: the wrapped drawable is a new
 * instance of the state's wrappedState, tinted with the state's tint list and mode (androidx.core's
 * WrappedDrawableApi14, whose constructor is not public).
 */
public class WrappedDrawableBase extends Drawable {

    public static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

    private final Drawable wrapped;

    public WrappedDrawableBase(WrappedDrawableState state, Resources res) {
        wrapped = state.wrappedState != null ? state.wrappedState.newDrawable(res) : null;
        if (wrapped != null && state.tintList != null) {
            wrapped.setColorFilter(new PorterDuffColorFilter(
                    state.tintList.getDefaultColor(), state.tintMode));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (wrapped != null) {
            wrapped.setBounds(getBounds());
            wrapped.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (wrapped != null) wrapped.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (wrapped != null) wrapped.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return wrapped != null ? wrapped.getOpacity() : PixelFormat.TRANSPARENT;
    }
}
