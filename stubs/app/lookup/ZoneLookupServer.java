package app.lookup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stand-in for the online location service that the app's time-zone look-up asks
 * (app.time.JulianConverter: fetchUrl, parseZoneName, queryZoneJson), which cannot be reached here.
 * A small local HTTP server that answers the two requests the app makes, in the shape the app reads:
 * <ul>
 * <li>{@code locations/LAT,LON/?embed=...}: the nearest place of its table to the position (great-circle
 * distance), embedded as the nearest city, with its "city:timezone" link named by the IANA zone;</li>
 * <li>{@code cities/geonameid:ID/}: the place with that id (here the id is the place's number in the
 * app's atlas), with its "location" latlon and its "city:timezone" link.</li>
 * <li>{@code cities/?search=TEXT}: the places whose names start with the text, each with its city link
 * (holding its id) and its full name.</li>
 * </ul>
 * Its table is the places of the app's bundled atlas with their coordinates and zones. It listens on the
 * local address only; point the app at it with the setting (system property) fenrevia.lookup.url = {@link #root()}.
 */
public final class ZoneLookupServer {

    /** Place number, name, country, latitude, longitude (decimal degrees, north and east positive), zone. */
    private static final Object[][] PLACES = {
            {1, "Buenos Aires", "Argentina", -34.6, -58.3833, "America/Argentina/Buenos_Aires"},
            {2, "La Plata", "Argentina", -34.9167, -57.95, "America/Argentina/Buenos_Aires"},
            {3, "Córdoba", "Argentina", -31.4167, -64.1833, "America/Argentina/Cordoba"},
            {4, "Rosario", "Argentina", -32.95, -60.65, "America/Argentina/Cordoba"},
            {5, "Mendoza", "Argentina", -32.8833, -68.85, "America/Argentina/Mendoza"},
            {6, "Sydney", "Australia", -33.8667, 151.2167, "Australia/Sydney"},
            {7, "Canberra", "Australia", -35.2833, 149.1333, "Australia/Sydney"},
            {8, "Melbourne", "Australia", -37.8167, 144.9667, "Australia/Melbourne"},
            {9, "Brisbane", "Australia", -27.4667, 153.0333, "Australia/Brisbane"},
            {10, "Perth", "Australia", -31.95, 115.8667, "Australia/Perth"},
            {11, "Adelaide", "Australia", -34.9333, 138.6, "Australia/Adelaide"},
            {12, "Paris", "France", 48.85, 2.35, "Europe/Paris"},
            {13, "Marseille", "France", 43.3, 5.3667, "Europe/Paris"},
            {14, "Lyon", "France", 45.7667, 4.8333, "Europe/Paris"},
            {15, "Toulouse", "France", 43.6, 1.4333, "Europe/Paris"},
            {16, "Bordeaux", "France", 44.8333, -0.5833, "Europe/Paris"},
            {17, "Berlin", "Germany", 52.5167, 13.4, "Europe/Berlin"},
            {18, "Hamburg", "Germany", 53.55, 10.0, "Europe/Berlin"},
            {19, "München", "Germany", 48.1333, 11.5833, "Europe/Berlin"},
            {20, "Köln", "Germany", 50.9333, 6.95, "Europe/Berlin"},
            {21, "Frankfurt am Main", "Germany", 50.1167, 8.6833, "Europe/Berlin"},
            {22, "New Delhi", "India", 28.6167, 77.2167, "Asia/Kolkata"},
            {23, "Mumbai", "India", 19.0833, 72.8833, "Asia/Kolkata"},
            {24, "Kolkata", "India", 22.5667, 88.3667, "Asia/Kolkata"},
            {25, "Chennai", "India", 13.0833, 80.2667, "Asia/Kolkata"},
            {26, "Bengaluru", "India", 12.9667, 77.5833, "Asia/Kolkata"},
            {27, "Madrid", "Spain", 40.4167, -3.7, "Europe/Madrid"},
            {28, "Barcelona", "Spain", 41.3833, 2.1833, "Europe/Madrid"},
            {29, "Sevilla", "Spain", 37.3833, -5.9833, "Europe/Madrid"},
            {30, "Valencia", "Spain", 39.4667, -0.3833, "Europe/Madrid"},
            {31, "Bilbao", "Spain", 43.2667, -2.9333, "Europe/Madrid"},
            {32, "Las Palmas de Gran Canaria", "Spain", 28.1, -15.4167, "Atlantic/Canary"},
            {33, "London", "United Kingdom", 51.5, -0.1167, "Europe/London"},
            {34, "Manchester", "United Kingdom", 53.4833, -2.2333, "Europe/London"},
            {35, "Edinburgh", "United Kingdom", 55.95, -3.1833, "Europe/London"},
            {36, "Cardiff", "United Kingdom", 51.4833, -3.1833, "Europe/London"},
            {37, "Belfast", "United Kingdom", 54.6, -5.9333, "Europe/London"},
            {38, "New York", "United States", 40.7167, -74.0, "America/New_York"},
            {39, "Washington", "United States", 38.9, -77.0333, "America/New_York"},
            {40, "Chicago", "United States", 41.8833, -87.6333, "America/Chicago"},
            {41, "Denver", "United States", 39.7333, -104.9833, "America/Denver"},
            {42, "Los Angeles", "United States", 34.05, -118.25, "America/Los_Angeles"},
            {43, "San Francisco", "United States", 37.7833, -122.4167, "America/Los_Angeles"},
    };

    private final HttpServer server;

    private ZoneLookupServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on the local address; port 0 takes a free port. */
    public static ZoneLookupServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ZoneLookupServer lookup = new ZoneLookupServer(server);
        server.createContext("/", lookup::answer);
        server.start();
        return lookup;
    }

    /** The service root the app's setting takes (ends with '/'). */
    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 404;
        String body = "{\"message\":\"not found\"}";
        try {
            if (path.startsWith("/locations/")) {
                String[] position = path.substring("/locations/".length()).replace("/", "").split(",");
                double lat = Double.parseDouble(position[0]);
                double lon = Double.parseDouble(position[1]);
                Object[] place = PLACES[0];
                for (Object[] p : PLACES) if (distanceKm(lat, lon, p) < distanceKm(lat, lon, place)) place = p;
                body = String.format(Locale.ROOT, "{\"_embedded\":{\"location:nearest-cities\":[{\"_embedded\":"
                        + "{\"location:nearest-city\":%s},\"_links\":{\"location:nearest-city\":{\"href\":\"%s\","
                        + "\"name\":\"%s\"}},\"distance_km\":%.1f}]},\"coordinates\":{\"latlon\":{\"latitude\":%s,"
                        + "\"longitude\":%s}}}", city(place), cityHref(place), place[1], distanceKm(lat, lon, place),
                        lat, lon);
                status = 200;
            } else if (path.equals("/cities/")) {
                String query = exchange.getRequestURI().getQuery();
                String text = query == null ? "" : query.replaceFirst("^search=", "").toLowerCase(Locale.ROOT);
                StringBuilder results = new StringBuilder();
                for (Object[] p : PLACES) {
                    if (!((String) p[1]).toLowerCase(Locale.ROOT).startsWith(text)) continue;
                    if (results.length() > 0) results.append(',');
                    results.append(String.format("{\"_links\":{\"city:item\":{\"href\":\"%s\"}},"
                            + "\"matching_full_name\":\"%s, %s\"}", cityHref(p), p[1], p[2]));
                }
                body = "{\"_embedded\":{\"city:search-results\":[" + results + "]}}";
                status = 200;
            } else if (path.startsWith("/cities/geonameid:")) {
                int id = Integer.parseInt(path.substring("/cities/geonameid:".length()).replace("/", ""));
                for (Object[] p : PLACES) {
                    if ((int) p[0] == id) {
                        body = city(p);
                        status = 200;
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"message\":\"bad request\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A city record: its zone link first, then names, id and location. */
    private String city(Object[] p) {
        return String.format(Locale.ROOT, "{\"_links\":{\"city:timezone\":{\"href\":\"%stimezones/iana:%s/\","
                + "\"name\":\"%s\"},\"self\":{\"href\":\"%s\"}},\"full_name\":\"%s, %s\",\"geoname_id\":%d,"
                + "\"location\":{\"latlon\":{\"latitude\":%s,\"longitude\":%s}},\"name\":\"%s\"}",
                root(), ((String) p[5]).replace("/", "%2F"), p[5], cityHref(p), p[1], p[2], p[0], p[3], p[4], p[1]);
    }

    private String cityHref(Object[] p) {
        return root() + "cities/geonameid:" + p[0] + "/";
    }

    private static double distanceKm(double lat, double lon, Object[] p) {
        double la1 = Math.toRadians(lat);
        double la2 = Math.toRadians((double) p[3]);
        double dLon = Math.toRadians((double) p[4] - lon);
        double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLon);
        return 6371.0 * Math.acos(Math.max(-1.0, Math.min(1.0, c)));
    }
}
