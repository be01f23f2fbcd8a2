package app.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

/*
 * ConstantState for the wrapping drawables.
 *
 * Keeps the wrapped drawable's ConstantState, the changing configurations
 * and the tint, so that newDrawable() creates new wrapper instances
 * sharing them.
 *
 * newDrawable() creates the appropriate API-level variant:
 *   API 21+: WrappedDrawableApi21
 *   API <21: WrappedDrawableBase
 */
public final class WrappedDrawableState extends Drawable.ConstantState {

    public int changingConfigs;
    public Drawable.ConstantState wrappedState;

    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    /**
     * Copy constructor. A null src gives an empty state with no tint list and the default tint
     * mode. The wrapped state and tint list are shared by reference.
     */
    public WrappedDrawableState(WrappedDrawableState src) {
        tintList = null;
        tintMode = WrappedDrawableBase.DEFAULT_TINT_MODE;

        if (src != null) {
            this.changingConfigs = src.changingConfigs;
            this.wrappedState = src.wrappedState;
            this.tintList = src.tintList;
            this.tintMode = src.tintMode;
        }
    }

    @Override
    public int getChangingConfigurations() {
        // Combines this wrapper's own flags with the wrapped state's flags. With no wrapped state,
        // only the wrapper's flags count.
        return changingConfigs
            | (wrappedState != null ? wrappedState.getChangingConfigurations() : 0);
    }

    @Override
    public Drawable newDrawable() {
        return newDrawable(null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
        // On API 21+, create the API 21 variant
        if (Build.VERSION.SDK_INT >= 21) {
            return new WrappedDrawableApi21(this, res);
        }
        return new WrappedDrawableBase(this, res);
    }
}
