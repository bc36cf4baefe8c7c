/*
 * Defines the app's local SQLite store: the helper opens data.db at schema version 33, builds
 * nineteen tables on first open, and on any version increase drops them all and rebuilds them
 * empty. The framework chooses the path lazily on the first getReadableDatabase or
 * getWritableDatabase call: onCreate when no database file exists, onUpgrade when the stored
 * version is lower than VERSION, each wrapped in a transaction so a failing statement rolls the
 * whole step back. Tables with a UNIQUE ... ON CONFLICT REPLACE clause overwrite an earlier copy
 * of a re-inserted item, while tables without one, such as the home_ tables, keep every inserted
 * row.
 */
package dk.cydatix.mbo.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

	/**
	 * File name under the app's private databases directory; changing it makes the helper start a
	 * fresh, empty database instead of opening the old one.
	 */
	private final static String NAME = "data.db";
	/**
	 * Stored in the database file; raising it makes the framework call onUpgrade on the next open,
	 * which here erases every cached and saved row.
	 */
	private final static int VERSION = 33;

	/**
	 * Only records the name and version; nothing is opened or created until a database getter is
	 * called.
	 */
	public DatabaseHelper(Context ctx) {
		// A null cursor factory makes queries return the default cursor type.
		super(ctx, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With REPLACE, inserting an event whose event_id already exists deletes the old row and
		// inserts the new one, which gets a fresh _id because AUTOINCREMENT never reuses ids. Rows
		// with a NULL event_id never clash, since SQLite treats NULLs in a UNIQUE column as
		// distinct.
		db.execSQL("CREATE TABLE events (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"event_id TEXT,"+
				"category_key TEXT,"+
				"published TEXT,"+
				"updated TEXT,"+
				"header TEXT,"+
				"body_text TEXT,"+
				"url_web TEXT,"+
				"image_url TEXT," +
				"UNIQUE (event_id) ON CONFLICT REPLACE" +
		")");

		db.execSQL("CREATE TABLE staffs (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"staff_id TEXT,"+
				"published TEXT,"+
				"header TEXT,"+
				"author TEXT,"+
				"body_text TEXT,"+
				"summury TEXT,"+
				"url_web TEXT,"+
				"images TEXT DEFAULT ''," +
				"UNIQUE (staff_id) ON CONFLICT REPLACE" +
		")");

		// The key is the pair, so news_id 7 with result_type A and news_id 7 with result_type B
		// are two rows, while a second insert of (7, A) replaces the first. Omitted media columns
		// fall back to their DEFAULT instead of NULL.
		db.execSQL("CREATE TABLE news (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"news_id TEXT,"+
				"result_type TEXT,"+
				"category_id TEXT,"+
				"published TEXT,"+
				"header TEXT,"+
				"author TEXT,"+
				"body_text TEXT,"+
				"url_web TEXT,"+
				"images TEXT DEFAULT ''," +
				"video TEXT DEFAULT ''," +
				"teaser TEXT DEFAULT ''," +
				"facebook_url TEXT DEFAULT ''," +
				"related_articles TEXT DEFAULT '', " +
				"facts TEXT DEFAULT '', " +
				"quotes TEXT DEFAULT '', " +
				"audio TEXT DEFAULT '', " +
				"youtube_url TEXT DEFAULT '', " +
				"youtube_title TEXT DEFAULT '', " +
				"breaking INTEGER DEFAULT 0, " +
				"advertising_zone TEXT DEFAULT '', " +
				"UNIQUE (news_id, result_type) ON CONFLICT REPLACE" +
		")");

		// Same columns as news but no UNIQUE clause, so inserting the same item twice leaves two
		// rows; only a delete removes the earlier copy.
		db.execSQL("CREATE TABLE home_news (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"news_id TEXT,"+
				"result_type TEXT,"+
				"category_id TEXT,"+
				"published TEXT,"+
				"header TEXT,"+
				"author TEXT,"+
				"body_text TEXT,"+
				"url_web TEXT,"+
				"images TEXT DEFAULT ''," +
				"video TEXT DEFAULT ''," +
				"teaser TEXT DEFAULT ''," +
				"facebook_url TEXT DEFAULT ''," +
				"related_articles TEXT DEFAULT ''," +
				"facts TEXT DEFAULT ''," +
				"quotes TEXT DEFAULT ''," +
				"audio TEXT DEFAULT '', " +
				"youtube_url TEXT DEFAULT '', " +
				"youtube_title TEXT DEFAULT '', " +
				"breaking INTEGER  DEFAULT 0, " +
				"advertising_zone TEXT DEFAULT ''" +
		")");

		// Mirrors events without its UNIQUE clause, so duplicate event_id rows can accumulate.
		db.execSQL("CREATE TABLE home_event (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"event_id TEXT,"+
				"category_key TEXT,"+
				"published TEXT,"+
				"updated TEXT,"+
				"header TEXT,"+
				"body_text TEXT,"+
				"url_web TEXT,"+
				"image_url TEXT" +
		")");

		// Mirrors staffs without its UNIQUE clause.
		db.execSQL("CREATE TABLE home_staffs (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"staff_id TEXT,"+
				"published TEXT,"+
				"header TEXT,"+
				"author TEXT,"+
				"body_text TEXT,"+
				"summury TEXT,"+
				"url_web TEXT,"+
				"images TEXT DEFAULT ''" +
		")");

		// Keyed like news on (machinery_id, result_type); is_detailed has NUMERIC affinity, so a
		// stored '1' becomes the integer 1.
		db.execSQL("CREATE TABLE machinery (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"machinery_id TEXT,"+
				"result_type TEXT,"+
				"brand TEXT,"+
				"model TEXT,"+
				"price TEXT,"+
				"price_list TEXT,"+
				"data TEXT DEFAULT ''," +
				"info TEXT,"+
				"dealer TEXT DEFAULT ''," +
				"seller TEXT DEFAULT ''," +
				"expose TEXT DEFAULT ''," +
				"images TEXT DEFAULT ''," +
				"web_url TEXT DEFAULT ''," +
				"pdf_url TEXT DEFAULT ''," +
				"lectura TEXT DEFAULT ''," +
				"type TEXT DEFAULT ''," +
				"video TEXT DEFAULT ''," +
				"is_detailed NUMERIC, " +
				"UNIQUE (machinery_id, result_type) ON CONFLICT REPLACE" +
		")");

		// Unlike favorite_estate, this table has no UNIQUE clause, so favouriting the same machine
		// twice stores two rows.
		db.execSQL("CREATE TABLE favorite_machinery (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"machinery_id TEXT,"+
				"result_type TEXT,"+
				"brand TEXT,"+
				"model TEXT,"+
				"price TEXT,"+
				"price_list TEXT,"+
				"data TEXT DEFAULT ''," +
				"info TEXT,"+
				"dealer TEXT DEFAULT ''," +
				"seller TEXT DEFAULT ''," +
				"expose TEXT DEFAULT ''," +
				"images TEXT DEFAULT ''," +
				"web_url TEXT DEFAULT ''," +
				"pdf_url TEXT DEFAULT ''," +
				"lectura TEXT DEFAULT ''," +
				"type TEXT DEFAULT ''," +
				"video TEXT DEFAULT ''," +
				"is_detailed NUMERIC" +
		")");

		// No uniqueness on dealer_id; coordinates are kept as text, not numbers.
		db.execSQL("CREATE TABLE dealers_table (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"dealer_id TEXT,"+
				"name TEXT,"+
				"address TEXT,"+
				"zip_code TEXT,"+
				"city TEXT,"+
				"country TEXT,"+
				"telephone TEXT DEFAULT ''," +
				"fax TEXT,"+
				"mobile TEXT DEFAULT ''," +
				"email TEXT DEFAULT ''," +
				"home_page TEXT DEFAULT ''," +
				"latitude TEXT DEFAULT ''," +
				"longitude TEXT DEFAULT ''" +
		")");
		
		// Keyed on (power_gear_id, result_type) the same way news is.
		db.execSQL("CREATE TABLE powergear (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
				"power_gear_id TEXT,"+
				"result_type TEXT,"+
				"category_id TEXT,"+
				"published TEXT,"+
				"header TEXT,"+
				"author TEXT,"+
				"body_text TEXT,"+
				"url_web TEXT,"+
				"images TEXT DEFAULT ''," +
				"video TEXT DEFAULT ''," +
				"teaser TEXT DEFAULT ''," +
				"related_articles TEXT DEFAULT '', " +
				"facts TEXT DEFAULT '', " +
				"quotes TEXT DEFAULT '', " +
				"audio TEXT DEFAULT '', " +
				"youtube_video TEXT DEFAULT '', " +
				"UNIQUE (power_gear_id, result_type) ON CONFLICT REPLACE" +
		")");
		
		// Here is_detailed is TEXT, so values keep their text form, whereas the machinery tables
		// convert them to numbers.
		db.execSQL("CREATE TABLE estate(" +
				" _id INTEGER PRIMARY KEY AUTOINCREMENT, "+
				"estate_id TEXT, "+
				"result_type TEXT, "+
				"type TEXT, "+
				"price TEXT, "+
				"price_list TEXT, "+
				"data TEXT, "+
				"client TEXT, "+
				"images TEXT, "+
				"is_detailed TEXT, "+
				"url TEXT," +
				"UNIQUE (estate_id, result_type) ON CONFLICT REPLACE" +
		")");

		// Carries the same composite REPLACE key as estate, so re-saving a favourite overwrites
		// it.
		db.execSQL("CREATE TABLE favorite_estate(" +
				" _id INTEGER PRIMARY KEY AUTOINCREMENT, "+
				"estate_id TEXT, "+
				"result_type TEXT, "+
				"type TEXT, "+
				"price TEXT, "+
				"price_list TEXT, "+
				"data TEXT, "+
				"client TEXT, "+
				"images TEXT, "+
				"is_detailed TEXT, "+
				"url TEXT," +
				"UNIQUE (estate_id, result_type) ON CONFLICT REPLACE" +
		")");
		
		// No key besides _id; identical saved searches are stored as separate rows.
		db.execSQL("CREATE TABLE saved_search_url (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"search_url TEXT, " +
				"search_type TEXT, " +
				"additional_info TEXT, " +
				"name TEXT" +
		")");
		
		// Keyed on (sag_id, result_type); saved_licitations below has no such key.
		db.execSQL("CREATE TABLE licitations (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"sag_id TEXT, " +
				"identnr TEXT, " +
				"data TEXT, " +
				"result_type TEXT, " +
				"UNIQUE (sag_id, result_type) ON CONFLICT REPLACE" +
		")");
		
		db.execSQL("CREATE TABLE saved_licitations (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"sag_id TEXT, " +
				"identnr TEXT, " +
				"data TEXT" +
		")");
		
		// Keyed on (job_id, result_type), so a refreshed listing replaces its stale copy.
		db.execSQL("CREATE TABLE jobs (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"job_id TEXT, " +
				"title TEXT, " +
				"content TEXT, " +
				"company_name TEXT, " +
				"category TEXT, " +
				"region TEXT, " +
				"working_time TEXT, " +
				"created TEXT, " +
				"updated TEXT, " +
				"url TEXT, " +
				"logo_url TEXT, " +
				"result_type TEXT, " +
				"full_content TEXT, " +
				"UNIQUE (job_id, result_type) ON CONFLICT REPLACE" +
		")");
		
		// Same layout as machinery but with no UNIQUE clause.
		db.execSQL("CREATE TABLE home_featured_machinery (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"machinery_id TEXT,"+
				"result_type TEXT,"+
				"brand TEXT,"+
				"model TEXT,"+
				"price TEXT,"+
				"price_list TEXT,"+
				"data TEXT DEFAULT ''," +
				"info TEXT,"+
				"dealer TEXT DEFAULT ''," +
				"seller TEXT DEFAULT ''," +
				"expose TEXT DEFAULT ''," +
				"images TEXT DEFAULT ''," +
				"web_url TEXT DEFAULT ''," +
				"pdf_url TEXT DEFAULT ''," +
				"lectura TEXT DEFAULT ''," +
				"type TEXT DEFAULT ''," +
				"video TEXT DEFAULT ''," +
				"is_detailed NUMERIC" +
		")");
		
		// paid is TEXT with default '0', so any comparison must be against the string, not the
		// integer.
		db.execSQL("CREATE TABLE maskinstationer_news (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"news_id TEXT, " +
				"news_type TEXT, " +
				"username TEXT, " +
				"title TEXT, " +
				"teaser TEXT, " +
				"published TEXT, " +
				"image_url TEXT, " +
				"related_news TEXT, " +
				"station_id TEXT, " +
				"station TEXT, " +
				"station_slug TEXT, " +
				"paid TEXT DEFAULT '0', " +
				"zipcode TEXT DEFAULT '', " +
				"logoUrl TEXT DEFAULT '', " +
				"dmoge_member TEXT DEFAULT '', " +
				"html TEXT" +
		")");
		
		// Only _id identifies a row; nothing links it to maskinstationer_news besides the shared
		// station fields.
		db.execSQL("CREATE TABLE maskinstationer_gallery (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"station TEXT, " +
				"station_id TEXT, " +
				"created TEXT, " +
				"image_url TEXT" +
		")");
	}

	/**
	 * oldVersion and newVersion are ignored: every upgrade, from any version, discards all data,
	 * including favourites and saved searches.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Order does not matter because no table declares a foreign key; IF EXISTS lets the drop
		// succeed when an older schema lacked a table.
		db.execSQL("DROP TABLE IF EXISTS events");
		db.execSQL("DROP TABLE IF EXISTS staffs");
		db.execSQL("DROP TABLE IF EXISTS news");
		db.execSQL("DROP TABLE IF EXISTS home_news");
		db.execSQL("DROP TABLE IF EXISTS home_event");
		db.execSQL("DROP TABLE IF EXISTS home_staffs");
		db.execSQL("DROP TABLE IF EXISTS machinery");
		db.execSQL("DROP TABLE IF EXISTS favorite_machinery");
		db.execSQL("DROP TABLE IF EXISTS dealers_table");
		db.execSQL("DROP TABLE IF EXISTS powergear");
		db.execSQL("DROP TABLE IF EXISTS estate");
		db.execSQL("DROP TABLE IF EXISTS favorite_estate");
		db.execSQL("DROP TABLE IF EXISTS saved_search_url");
		db.execSQL("DROP TABLE IF EXISTS licitations");
		db.execSQL("DROP TABLE IF EXISTS saved_licitations");
		db.execSQL("DROP TABLE IF EXISTS jobs");
		db.execSQL("DROP TABLE IF EXISTS home_featured_machinery");
		db.execSQL("DROP TABLE IF EXISTS maskinstationer_news");
		db.execSQL("DROP TABLE IF EXISTS maskinstationer_gallery");
		
		// Rebuilds the current schema; any table added to onCreate must also be dropped above, or
		// this call fails with a table-already-exists error.
		onCreate(db);
	}

}
