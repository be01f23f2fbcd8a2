package app.export;

/**
 * The chart's current selection as one packed code (Constants' key layout: kind, body, aspect,
 * second body); 0 means nothing is selected.
 */
public final class SelectedObject {
    public int selection = 0;
}
