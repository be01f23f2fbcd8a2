package app.time;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.TimeZone;

import app.chart.ThemeConfig;

/**
 * Time-zone offsets from the platform's zone rules, and the online zone look-up (used when the
 * online zone source is on, ThemeConfig.onlinePlaceSearch == 1).
 *
 * The look-up asks a location service for the zone of a position ("locations/LAT,LON/" with the
 * nearest city embedded) or of a city ("cities/geonameid:ID/"); the zone name is the "name" of
 * the answer's "city:timezone" link. The service root comes from the setting (system property)
 * {@value #LOOKUP_SETTING}, so a machine without the real service can point it at a stand-in.
 */
public final class JulianConverter {

    /** The setting that holds the root URL of the look-up service (ends with '/'). */
    public static final String LOOKUP_SETTING = "fenrevia.lookup.url";
    /** The service root the app's own requests are written with. */
    public static final String DEFAULT_LOOKUP_ROOT = "https://api.teleport.org/api/";

    /** UTC offset in seconds of the IANA zone at the date. */
    public static int getOffset(String zoneId, Date date) {
        return TimeZone.getTimeZone(zoneId).getOffset(date.getTime()) / 1000;
    }

    /** Root URL of the look-up service, from the setting or the default. */
    public static String lookupRoot() {
        return System.getProperty(LOOKUP_SETTING, DEFAULT_LOOKUP_ROOT);
    }

    /**
     * Body of a GET of url, "" on any failure. A url written with the default service root is
     * sent to the root of the setting. The caller waits for the answer; the request itself runs
     * on a worker thread, as Android forbids network use on the main thread.
     */
    public static String fetchUrl(String url) {
        final String target = url.startsWith(DEFAULT_LOOKUP_ROOT)
                ? lookupRoot() + url.substring(DEFAULT_LOOKUP_ROOT.length()) : url;
        final String[] body = {""};
        Thread request = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    body[0] = out.toString("UTF-8");
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        });
        request.start();
        try {
            request.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return body[0];
    }

    /**
     * The zone name of a look-up answer: the "name" of its "city:timezone" link. Without one the
     * present default zone (ThemeConfig.defaultZone) is kept.
     */
    public static String parseZoneName(String json) {
        int link = json.indexOf("\"city:timezone\"");
        if (link >= 0) {
            int name = json.indexOf("\"name\":\"", link);
            if (name >= 0) {
                int start = name + "\"name\":\"".length();
                int end = json.indexOf('"', start);
                if (end > start) return json.substring(start, end);
            }
        }
        return ThemeConfig.defaultZone;
    }

    /** The look-up answer for a city by its geoname id (with its location and zone link). */
    public static String queryZoneJson(String geoname) {
        return fetchUrl(lookupRoot() + "cities/geonameid:" + geoname + "/");
    }
}
