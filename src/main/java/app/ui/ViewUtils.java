/*
 * Collects stateless static helpers: string concatenation shortcuts, TextView sizing and styling,
 * error toasts, small arithmetic formulas, and tables that convert between 1-based int codes and
 * constant names. The name and value tables pair up, so methodValueOf and methodName are inverses
 * over codes 1 to 8, and errorCorrectionLevelValueOf mirrors errorCorrectionLevelName over 1 to 4.
 * Unknown codes are handled in two ways: some lookups return the literal string "null", while
 * others execute throw null, which raises NullPointerException.
 */
package app.ui;

import app.chart.ThemeConfig;
import app.util.Outlines;
import app.util.TextState;

import android.graphics.Color;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.fenrevia.MainActivity;

import java.util.ArrayList;

import y5.b_2;

public final class ViewUtils {

    public static final int[] childOrder = {2, 1, 4, 3};

    /**
     * Adds item to list but returns a fresh TextState with empty text, not the one just added.
     */
    public static TextState addItem(ArrayList<TextState> list, TextState item) {
        list.add(item);
        return new TextState();
    }

    /**
     * Appends to the caller's builder, which keeps the addition, and returns everything that
     * builder now holds.
     */
    public static String appendExceptionLabel(RecyclerView view, StringBuilder builder) {
        builder.append(view.toString());
        return builder.toString();
    }

    /**
     * Example: ("row ", 3, "/", 5) gives "row 3/5".
     */
    public static String concatWithInts(String prefix, int number, String separator, int suffix) {
        return new StringBuilder(prefix).append(number).append(separator).append(suffix).toString();
    }

    public static String concatWithFragment(String header, Fragment fragment, String footer) {
        return new StringBuilder(header).append(fragment).append(footer).toString();
    }

    public static String concat2(String first, String second) {
        return first + second;
    }

    /**
     * String.format uses the default locale, so numbers in the appended text follow the device
     * settings.
     */
    public static String appendFormatted(String format, Object[] args, StringBuilder builder) {
        builder.append(String.format(format, args));
        return builder.toString();
    }

    public static String appendBoth(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * Replaces the view's layout params with new TableRow.LayoutParams of the given size,
     * discarding earlier settings such as margins.
     */
    public static void setSize(int width, int height, TextView view) {
        view.setLayoutParams(new TableRow.LayoutParams(width, height));
    }

    /**
     * The text color comes from ThemeConfig.lightTextColor(); Color.parseColor throws
     * IllegalArgumentException if that string is not a color it recognizes. unit is a TypedValue
     * complex unit such as sp or px.
     */
    public static void styleText(TextView view, int unit, float size, int gravity) {
        view.setTextSize(unit, size);
        view.setGravity(gravity);
        String color = ThemeConfig.lightTextColor();
        view.setTextColor(Color.parseColor(color));
    }

    /**
     * Same as styleText, but the color string is supplied by the caller and must parse with
     * Color.parseColor.
     */
    public static void styleTextWithColor(TextView view, int unit, float size, int gravity, String color) {
        view.setTextSize(unit, size);
        view.setGravity(gravity);
        view.setTextColor(Color.parseColor(color));
    }

    /**
     * length is passed straight to Toast, so it must be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showError(Exception exception, MainActivity activity, int length) {
        Toast.makeText(activity, exception.getMessage(), length).show();
    }

    /**
     * Compares the string reached through account.a().p() with expectedId; the match is
     * case-sensitive, and a null string there throws NullPointerException.
     */
    public static boolean matchesUserId(b_2 account, String expectedId) {
        String id = account.a().p();
        return id.equals(expectedId);
    }

    public static String concatThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static String joinThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Codes 1 to 4 map to L, M, Q and H; any other code reaches throw null and raises
     * NullPointerException.
     */
    public static String errorCorrectionLevelName(int level) {
        if (level == 1) {
            return "L";
        }
        if (level == 2) {
            return "M";
        }
        if (level == 3) {
            return "Q";
        }
        if (level != 4) {
            throw null;
        }
        return "H";
    }

    /**
     * Codes outside 1 to 4 return the four-character string "null", not a null reference, so
     * callers cannot test the result with == null.
     */
    public static String backendStatusName(int status) {
        if (status == 1) {
            return "OK";
        }
        if (status == 2) {
            return "TRANSIENT_ERROR";
        }
        if (status == 3) {
            return "FATAL_ERROR";
        }
        if (status == 4) {
            return "INVALID_PAYLOAD";
        }
        return "null";
    }

    public static String anchorTypeName(int type) {
        if (type == 1) {
            return "UNKNOWN";
        }
        if (type == 2) {
            return "HORIZONTAL_DIMENSION";
        }
        if (type == 3) {
            return "VERTICAL_DIMENSION";
        }
        if (type == 4) {
            return "LEFT";
        }
        if (type == 5) {
            return "RIGHT";
        }
        if (type == 6) {
            return "TOP";
        }
        if (type == 7) {
            return "BOTTOM";
        }
        if (type == 8) {
            return "BASELINE";
        }
        return "null";
    }

    /**
     * Returns the string "null" for unknown codes, whereas methodName throws for them; the two
     * agree on codes 1 to 8.
     */
    public static String methodToString(int method) {
        if (method == 1) {
            return "GET";
        }
        if (method == 2) {
            return "POST";
        }
        if (method == 3) {
            return "PUT";
        }
        if (method == 4) {
            return "DELETE";
        }
        if (method == 5) {
            return "PATCH";
        }
        if (method == 6) {
            return "HEAD";
        }
        if (method == 7) {
            return "OPTIONS";
        }
        if (method == 8) {
            return "TRACE";
        }
        return "null";
    }

    public static String tokenTypeName(int type) {
        if (type == 1) {
            return "Doctype";
        }
        if (type == 2) {
            return "StartTag";
        }
        if (type == 3) {
            return "EndTag";
        }
        if (type == 4) {
            return "Comment";
        }
        if (type == 5) {
            return "Character";
        }
        if (type == 6) {
            return "EOF";
        }
        return "null";
    }

    /**
     * Inverse of methodName using an exact, case-sensitive match, so "get" is rejected with
     * IllegalArgumentException; a null name throws NullPointerException first.
     */
    public static int methodValueOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("GET")) {
            return 1;
        }
        if (name.equals("POST")) {
            return 2;
        }
        if (name.equals("PUT")) {
            return 3;
        }
        if (name.equals("DELETE")) {
            return 4;
        }
        if (name.equals("PATCH")) {
            return 5;
        }
        if (name.equals("HEAD")) {
            return 6;
        }
        if (name.equals("OPTIONS")) {
            return 7;
        }
        if (!name.equals("TRACE")) {
            // The message imitates the one produced by Enum.valueOf for an unknown constant.
            throw new IllegalArgumentException("No enum constant org.jsoup.Connection.Method.".concat(name));
        }
        return 8;
    }

    /**
     * Maps AUTO, TEXT, BYTE and NUMERIC to 1 through 4 in that order, with the same null and
     * unknown-name handling as methodValueOf.
     */
    public static int compactionValueOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("AUTO")) {
            return 1;
        }
        if (name.equals("TEXT")) {
            return 2;
        }
        if (name.equals("BYTE")) {
            return 3;
        }
        if (!name.equals("NUMERIC")) {
            throw new IllegalArgumentException("No enum constant com.google.zxing.pdf417.encoder.Compaction.".concat(name));
        }
        return 4;
    }

    /**
     * Inverse of errorCorrectionLevelName: "Q" gives 3, and errorCorrectionLevelName(3) gives back
     * "Q".
     */
    public static int errorCorrectionLevelValueOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("L")) {
            return 1;
        }
        if (name.equals("M")) {
            return 2;
        }
        if (name.equals("Q")) {
            return 3;
        }
        if (!name.equals("H")) {
            throw new IllegalArgumentException("No enum constant com.google.zxing.qrcode.decoder.ErrorCorrectionLevel."
                    .concat(name));
        }
        return 4;
    }

    public static int[] allValues() {
        return Outlines.values(25);
    }

    /**
     * Maps the same codes to a separate value that is not in code order: L to 1, M to 0, Q to 3, H
     * to 2. Codes outside 1 to 4 throw NullPointerException.
     */
    public static int errorCorrectionLevelBits(int level) {
        if (level == 1) {
            return 1;
        }
        if (level == 2) {
            return 0;
        }
        if (level == 3) {
            return 3;
        }
        if (level != 4) {
            throw null;
        }
        return 2;
    }

    /**
     * Returns true only for codes 2, 3 and 5, which are POST, PUT and PATCH in methodName's table.
     * The other known codes return false, and codes outside 1 to 8 throw NullPointerException.
     */
    public static boolean methodHasBody(int method) {
        if (method == 1) {
            return false;
        }
        if (method == 2) {
            return true;
        }
        if (method == 3) {
            return true;
        }
        if (method == 4) {
            return false;
        }
        if (method == 5) {
            return true;
        }
        if (method == 6) {
            return false;
        }
        if (method == 7) {
            return false;
        }
        if (method != 8) {
            throw null;
        }
        return false;
    }

    /**
     * Math.rint rounds halves to the even neighbour. With value 5 and factor 0.5, offset 0 gives
     * 2.5, which becomes 2.0, while offset 1 gives 3.5, which becomes 4.0.
     */
    public static double mulAddTransformed(double value, double factor, double offset) {
        return Math.rint(value * factor + offset);
    }

    public static double mulAddAdd(double value, double factor, double offset, double extra) {
        return value * factor + offset + extra;
    }

    /**
     * Shifts value so that origin becomes zero, scales it, then adds offset: (7, 2, 3, 1) gives (7
     * - 2) * 3 + 1 = 16.
     */
    public static float subMulAdd(float value, float origin, float scale, float offset) {
        return (value - origin) * scale + offset;
    }

    /**
     * Ignores its arguments and always throws NullPointerException via throw null; throwNull and
     * throwNullAt behave the same way.
     */
    public static void throwNullForType(int first, int second, Class type) {
        throw null;
    }

    /**
     * Treats the int as a boolean: 0 means false and throws IllegalArgumentException with message,
     * and any other value passes.
     */
    public static void checkArgument(int condition, String message) {
        if (condition == 0) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void throwNull(Object target) {
        throw null;
    }

    public static void throwNullAt(Object target, int first, int second, int third) {
        throw null;
    }

    /**
     * Math.sin takes radians, so angle must be given in radians.
     */
    public static double sinMulAdd(double angle, double factor, double offset) {
        return Math.sin(angle) * factor + offset;
    }

    /**
     * Uses the same table as methodToString for codes 1 to 8, but any other code throws
     * NullPointerException instead of returning "null".
     */
    public static String methodName(int method) {
        if (method == 1) {
            return "GET";
        }
        if (method == 2) {
            return "POST";
        }
        if (method == 3) {
            return "PUT";
        }
        if (method == 4) {
            return "DELETE";
        }
        if (method == 5) {
            return "PATCH";
        }
        if (method == 6) {
            return "HEAD";
        }
        if (method == 7) {
            return "OPTIONS";
        }
        if (method != 8) {
            throw null;
        }
        return "TRACE";
    }

}
