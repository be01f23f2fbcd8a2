package db;

/**
 * Directory of the app's database files, such as Atlas2018.db. Callers append the file name.
 */
public final class DbPaths {
	public static String databaseDir = "/data/data/com.fenrevia.fenrevia/databases/";
}
