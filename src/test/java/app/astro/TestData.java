package app.astro;

import java.io.File;

/** The app keeps its files under /data/data/com.fenrevia.fenrevia (its paths); each test starts fresh. */
public final class TestData {
    public static void wipe() {
        delete(new File("/data/data/com.fenrevia.fenrevia"));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
