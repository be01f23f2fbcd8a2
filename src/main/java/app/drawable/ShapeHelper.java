package app.drawable;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ShapeDrawable;

/*
 * Small helpers for outlines and shape drawables.
 */
public final class ShapeHelper {

    /**
     * Makes the outline fully transparent.
     */
    public static void hideOutline(Outline outline) {
        outline.setAlpha(0f);
    }

    /**
     * Sets a rounded-rect outline anchored at the origin.
     *
     * @param outline the Outline object
     * @param width   outline width
     * @param height  outline height
     * @param radius  corner radius
     */
    public static void setRoundOutline(Outline outline, int width, int height, float radius) {
        // The rectangle always starts at (0,0), so width and height are also its right and bottom
        // edges, in the outline's own coordinates.
        outline.setRoundRect(0, 0, width, height, radius);
    }

    /**
     * Applies a solid white tint to a ShapeDrawable.
     */
    public static void tintWhite(ShapeDrawable drawable) {
        drawable.setTint(Color.WHITE);
    }
}
