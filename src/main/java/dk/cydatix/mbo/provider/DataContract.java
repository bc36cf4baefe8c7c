/*
 * Defines the constants that content URIs, MIME types, column names, selection strings, sort
 * orders and projections are built from, all rooted in one authority string. AUTHORITY feeds the
 * root CONTENT_URI. Each nested table class appends its PATH segment to that root URI and to the
 * two cursor MIME base types. Each table's column interface extends CommonColumns, so every table
 * inherits the _id column from BaseColumns. Selection strings carry ? placeholders that callers
 * fill through selectionArgs in left-to-right order, and each PROJECTION array fixes the column
 * order of the cursor it is used with.
 */
package dk.cydatix.mbo.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public class DataContract {
	/**
	 * Returns a fixed string. Because AUTHORITY is assigned from this method call rather than from
	 * a literal, it is not a compile-time constant. The same holds for every URI and MIME string
	 * concatenated from it, so none of them can serve as a switch case label or an annotation
	 * value.
	 */
	private static String buildAuthority() {
		return "dk.dagensbyggeri.mbo.provider";
	}
	public static final String AUTHORITY = buildAuthority(); 
	
	/**
	 * Shared parent of every table's column interface. Extending BaseColumns gives each of them
	 * _ID ("_id") and _COUNT ("_count") without redeclaring them. Being private, it is reachable
	 * from outside only through the public interfaces that extend it.
	 */
	private interface CommonColumns extends BaseColumns {
	}
	
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	/**
	 * URI, MIME types, column names, sort order and projection for the staffs path. Every member
	 * is static, and the private constructor stops instantiation.
	 */
	public static final class Staffs {
		public static final String PATH = "staffs";
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);
		
		/**
		 * CURSOR_DIR_BASE_TYPE is "vnd.android.cursor.dir", so this yields that prefix, a slash,
		 * "vnd.", AUTHORITY, a dot and "staffs". The dir form is the MIME type for a cursor over
		 * any number of rows.
		 */
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/vnd." + AUTHORITY + "." + PATH;
		
		/**
		 * Same subtype as CONTENT_TYPE, but under "vnd.android.cursor.item", the form for a cursor
		 * holding a single row. Each table class builds its pair of types this way, so the two
		 * strings differ only in that prefix.
		 */
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/vnd." + AUTHORITY + "." + PATH;
		
		/**
		 * The name StaffColumns also belongs to a distinct interface in HomeStaffs. Code outside
		 * must qualify it with the enclosing class to pick one. Since the string values are
		 * identical in both, a selection built from either interface names the same columns in
		 * both tables.
		 */
		public interface StaffColumns extends CommonColumns {
			public static final String STAFF_ID = "staff_id";
			public static final String PUBLISHED = "published";
			public static final String URL_WEB = "url_web";
			public static final String HEADER = "header";
			/**
			 * The column name is the literal "summury". Hand-written SQL and stored rows must use
			 * exactly this string.
			 */
			public static final String SUMMURY = "summury";
			public static final String BODY_TEXT = "body_text";
			public static final String IMAGES = "images";
			public static final String AUTHOR = "author";
		}
		
		/**
		 * Sorts by _id ascending. _id reaches StaffColumns from BaseColumns through CommonColumns.
		 */
		public static final String DEFAULT_SORT_ORDER = StaffColumns._ID + " ASC";
		
		/**
		 * Cursor columns follow this array, not the declaration order in StaffColumns. Index 0 is
		 * _id, then 1 staff_id, 2 published, 3 header, 4 author, 5 body_text, 6 summury, 7 url_web
		 * and 8 images. Code that reads by fixed index instead of getColumnIndex depends on this
		 * order.
		 */
		public static final String[] PROJECTION_ALL = { StaffColumns._ID, StaffColumns.STAFF_ID, StaffColumns.PUBLISHED, StaffColumns.HEADER, StaffColumns.AUTHOR,
				StaffColumns.BODY_TEXT, StaffColumns.SUMMURY, StaffColumns.URL_WEB, StaffColumns.IMAGES };

		private Staffs() {
			// No instances needed
		}

	}
	/**
	 * Same layout as Staffs under the path home_staffs. Its URI and both MIME types differ from
	 * those of Staffs only in that segment, and its PROJECTION_ALL yields the same nine columns in
	 * the same order.
	 */
	public static final class HomeStaffs {
		public static final String PATH = "home_staffs";
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);
		
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/vnd." + AUTHORITY + "." + PATH;
		
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/vnd." + AUTHORITY + "." + PATH;
		
		public interface StaffColumns extends CommonColumns {
			public static final String STAFF_ID = "staff_id";
			public static final String PUBLISHED = "published";
			public static final String URL_WEB = "url_web";
			public static final String HEADER = "header";
			public static final String SUMMURY = "summury";
			public static final String BODY_TEXT = "body_text";
			public static final String IMAGES = "images";
			public static final String AUTHOR = "author";
		}
		
		/**
		 * Here StaffColumns resolves to HomeStaffs.StaffColumns, the nearer nested interface. The
		 * value is "_id ASC" either way.
		 */
		public static final String DEFAULT_SORT_ORDER = StaffColumns._ID + " ASC";
		
		public static final String[] PROJECTION_ALL = { StaffColumns._ID, StaffColumns.STAFF_ID, StaffColumns.PUBLISHED, StaffColumns.HEADER, StaffColumns.AUTHOR,
				StaffColumns.BODY_TEXT, StaffColumns.SUMMURY, StaffColumns.URL_WEB, StaffColumns.IMAGES };

		private HomeStaffs() {
			// No instances needed
		}

	}



	/***************************** NEWS INFORMATION **************************************/
	public static final class News {
		public static final String PATH = "news";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		/**
		 * Refers to NewsColumns, which is declared further down. This works because each column
		 * constant is a string literal in an interface, and so a compile-time constant whose
		 * position in the source does not matter.
		 */
		public static final String DEFAULT_SORT_ORDER = NewsColumns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		/**
		 * Column names for news rows. result_type and advertising_zone are the two columns the
		 * selection strings below filter on.
		 */
		public interface NewsColumns extends CommonColumns {
			public static final String NEWS_ID = "news_id";
			public static final String CATEGORY_ID = "category_id";
			public static final String PUBLISHED = "published";
			public static final String HEADER = "header";
			public static final String AUTHOR = "author";
			public static final String BODY_TEXT = "body_text";
			public static final String URL_WEB = "url_web";
			public static final String IMAGES = "images";
			public static final String RELATED_ARTICLES = "related_articles";
			public static final String RESULT_TYPE = "result_type";
			public static final String TEASER = "teaser";
			public static final String VIDEO = "video";
			public static final String YOUTUBE_TITLE = "youtube_title";
			public static final String YOUTUBE_URL = "youtube_url";
			public static final String FACEBOOK_URL = "facebook_url";
			public static final String FACTS = "facts";
			public static final String QUOTES = "quotes";
			public static final String AUDIO = "audio";
			public static final String BREAKING = "breaking";
			public static final String ADVERTISING_ZONE = "advertising_zone";
		}
		
		/**
		 * One placeholder, so selectionArgs must hold exactly one value. For example,
		 * selectionArgs {"a"} produces WHERE result_type = 'a'. The trailing space has no effect
		 * on the SQL.
		 */
		public static final String SELECTION_BY_RESULT_TYPE = NewsColumns.RESULT_TYPE + " = ? ";
		
		/**
		 * Two placeholders, bound left to right. selectionArgs[0] is compared with result_type and
		 * selectionArgs[1] with advertising_zone, so {"a", "b"} gives result_type = 'a' AND
		 * advertising_zone = 'b'. Swapping the two values changes which rows match.
		 */
		public static final String SELECTION_BY_RESULT_TYPE_AND_ZONE_ID = NewsColumns.RESULT_TYPE + "=? AND " + NewsColumns.ADVERTISING_ZONE + " = ?";
		
		/**
		 * All 20 declared news columns plus _id, 21 in total. The order differs from NewsColumns:
		 * video comes before teaser, facebook_url follows teaser, and youtube_url precedes
		 * youtube_title. Cursor indexes therefore follow this array, not the interface.
		 */
		public static final String[] PROJECTION_ALL = {
			NewsColumns._ID, NewsColumns.NEWS_ID, NewsColumns.CATEGORY_ID, NewsColumns.PUBLISHED, NewsColumns.HEADER, NewsColumns.AUTHOR, 
			NewsColumns.BODY_TEXT, NewsColumns.URL_WEB, NewsColumns.IMAGES, NewsColumns.RELATED_ARTICLES, NewsColumns.RESULT_TYPE,
			NewsColumns.VIDEO, NewsColumns.TEASER, NewsColumns.FACEBOOK_URL, NewsColumns.FACTS, NewsColumns.QUOTES, NewsColumns.AUDIO,
			NewsColumns.YOUTUBE_URL, NewsColumns.YOUTUBE_TITLE, NewsColumns.BREAKING, NewsColumns.ADVERTISING_ZONE
		};

		private News() {
			// No instances needed
		}

	}
	
	
	/**
	 * Mirrors News under the path home_news, with the same 21 columns, sort order and both
	 * selection strings. Only the URI and the MIME types differ.
	 */
	public static final class HomeNews {
		public static final String PATH = "home_news";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		public static final String DEFAULT_SORT_ORDER = NewsColumns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public interface NewsColumns extends CommonColumns {
			public static final String NEWS_ID = "news_id";
			public static final String CATEGORY_ID = "category_id";
			public static final String PUBLISHED = "published";
			public static final String HEADER = "header";
			public static final String AUTHOR = "author";
			public static final String BODY_TEXT = "body_text";
			public static final String URL_WEB = "url_web";
			public static final String IMAGES = "images";
			public static final String RELATED_ARTICLES = "related_articles";
			public static final String RESULT_TYPE = "result_type";
			public static final String TEASER = "teaser";
			public static final String VIDEO = "video";
			public static final String YOUTUBE_TITLE = "youtube_title";
			public static final String YOUTUBE_URL = "youtube_url";
			public static final String FACEBOOK_URL = "facebook_url";
			public static final String FACTS = "facts";
			public static final String QUOTES = "quotes";
			public static final String AUDIO = "audio";
			public static final String BREAKING = "breaking";
			public static final String ADVERTISING_ZONE = "advertising_zone";
		}
		
		public static final String SELECTION_BY_RESULT_TYPE = NewsColumns.RESULT_TYPE + " = ? ";
		
		/**
		 * Same two-argument filter as in News: result_type first, then advertising_zone.
		 */
		public static final String SELECTION_BY_RESULT_TYPE_AND_ZONE_ID = NewsColumns.RESULT_TYPE + "=? AND " + NewsColumns.ADVERTISING_ZONE + " = ?";
		
		public static final String[] PROJECTION_ALL = {
			NewsColumns._ID, NewsColumns.NEWS_ID, NewsColumns.CATEGORY_ID, NewsColumns.PUBLISHED, NewsColumns.HEADER, NewsColumns.AUTHOR, 
			NewsColumns.BODY_TEXT, NewsColumns.URL_WEB, NewsColumns.IMAGES, NewsColumns.RELATED_ARTICLES, NewsColumns.RESULT_TYPE,
			NewsColumns.VIDEO, NewsColumns.TEASER, NewsColumns.FACEBOOK_URL, NewsColumns.FACTS, NewsColumns.QUOTES, NewsColumns.AUDIO,
			NewsColumns.YOUTUBE_URL, NewsColumns.YOUTUBE_TITLE, NewsColumns.BREAKING, NewsColumns.ADVERTISING_ZONE
		};

		private HomeNews() {
			// No instances needed
		}

	}
	/*******************************************************************************************/

	/***************************** POWER GEAR INFORMATION **************************************/
	public static final class PowerGear {
		public static final String PATH = "powergear";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		/**
		 * Named DEFAULT_SORT here, whereas News and Staffs use DEFAULT_SORT_ORDER. Callers must
		 * use the name each class declares. The value is still _id ascending.
		 */
		public static final String DEFAULT_SORT = PowerGearColumns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		/**
		 * Unlike NewsColumns, video links sit in a single youtube_video column, and there are no
		 * facebook_url, breaking or advertising_zone columns.
		 */
		public interface PowerGearColumns extends CommonColumns {
			public static final String POWER_GEAR_ID = "power_gear_id";
			public static final String CATEGORY_ID = "category_id";
			public static final String PUBLISHED = "published";
			public static final String HEADER = "header";
			public static final String AUTHOR = "author";
			public static final String BODY_TEXT = "body_text";
			public static final String URL_WEB = "url_web";
			public static final String IMAGES = "images";
			public static final String RELATED_ARTICLES = "related_articles";
			public static final String RESULT_TYPE = "result_type";
			public static final String TEASER = "teaser";
			public static final String VIDEO = "video";
			public static final String YOUTUBE_VIDEO = "youtube_video";
			public static final String FACTS = "facts";
			public static final String QUOTES = "quotes";
			public static final String AUDIO = "audio";
		}
		
		/**
		 * One placeholder, filled with the result_type to match.
		 */
		public static final String SELECTION_BY_RESULT_TYPE = PowerGearColumns.RESULT_TYPE + " = ? ";
		
		/**
		 * All 16 declared columns plus _id, 17 in total, with youtube_video last at index 16.
		 */
		public static final String[] PROJECTION_ALL = {
			PowerGearColumns._ID, PowerGearColumns.POWER_GEAR_ID, PowerGearColumns.CATEGORY_ID, PowerGearColumns.PUBLISHED, PowerGearColumns.HEADER, PowerGearColumns.AUTHOR, 
			PowerGearColumns.BODY_TEXT, PowerGearColumns.URL_WEB, PowerGearColumns.IMAGES, PowerGearColumns.RELATED_ARTICLES, PowerGearColumns.RESULT_TYPE,
			PowerGearColumns.VIDEO, PowerGearColumns.TEASER, PowerGearColumns.FACTS, PowerGearColumns.QUOTES, PowerGearColumns.AUDIO,
			PowerGearColumns.YOUTUBE_VIDEO
		};

		private PowerGear() {
			// No instances needed
		}

	}
	/*******************************************************************************************/
	
	
	/***************************** MACHINERY INFORMATION **************************************/
	public static final class Machinery {
		/**
		 * Path segment "machinery". This class declares the most projections of any table here,
		 * one per listing shape.
		 */
		public static final String PATH = "machinery";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		public static final String DEFAULT_SORT_ORDER = MachineryColumns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		/**
		 * Each of Machinery, HomeFeaturedMachinery and FavoriteMachinery declares its own
		 * MachineryColumns interface with the same 18 names. Their PROJECTION_ALL arrays also list
		 * those columns in the same order, so a row read from any of the three tables has the same
		 * layout.
		 */
		public interface MachineryColumns extends CommonColumns {
			public static final String MACHINERY_ID = "machinery_id";
			public static final String BRAND = "brand";
			public static final String MODEL = "model";
			public static final String PRICE = "price";
			public static final String PRICE_LIST = "price_list";
			public static final String IMAGES = "images";
			public static final String EXPOSE = "expose";
			public static final String DATA = "data";
			public static final String INFO = "info";
			public static final String DEALER = "dealer";
			public static final String SELLER = "seller";
			public static final String WEB_URL = "web_url";
			public static final String IS_DETAILED = "is_detailed";
			public static final String RESULT_TYPE = "result_type";
			public static final String PDF_URL = "pdf_url";
			public static final String LECTURA = "lectura";
			public static final String TYPE = "type";
			public static final String VIDEO = "video";
		}
		
		/**
		 * One placeholder, filled with a result_type value.
		 */
		public static final String SELECTION_BY_RESULT_TYPE = MachineryColumns.RESULT_TYPE + " = ? ";
		/**
		 * One placeholder, filled with the machinery_id of the row to match.
		 */
		public static final String SELECTION_BY_MACHINERY_ID = MachineryColumns.MACHINERY_ID + " = ? ";
		/**
		 * The parentheses hold a single ?, so this string binds exactly one selectionArgs value.
		 */
		public static final String SELECTION_BY_MACHINERY_IDS = MachineryColumns.MACHINERY_ID + " IN (?)";
		
		/**
		 * All 18 machinery columns plus _id, 19 in total. price_list, data, info, dealer and
		 * seller come before expose and images, unlike the declaration order.
		 */
		public static final String[] PROJECTION_ALL = {
			MachineryColumns._ID, MachineryColumns.MACHINERY_ID, MachineryColumns.BRAND, MachineryColumns.MODEL, MachineryColumns.PRICE, 
			MachineryColumns.PRICE_LIST, MachineryColumns.DATA, MachineryColumns.INFO, MachineryColumns.DEALER, MachineryColumns.SELLER, 
			MachineryColumns.EXPOSE, MachineryColumns.IMAGES, MachineryColumns.WEB_URL, MachineryColumns.IS_DETAILED, MachineryColumns.RESULT_TYPE,
			MachineryColumns.PDF_URL, MachineryColumns.LECTURA, MachineryColumns.TYPE, MachineryColumns.VIDEO
		};

		/**
		 * Nine-column subset: _id, machinery_id, brand, model, price, info, images, type and
		 * video. The ten columns it leaves out include expose and dealer. For a cursor built with
		 * it, getColumnIndex on any omitted column returns -1.
		 */
		public static final String[] PROJECTION_LATEST_LIST = {
			MachineryColumns._ID, MachineryColumns.MACHINERY_ID, MachineryColumns.BRAND, MachineryColumns.MODEL, MachineryColumns.PRICE, 
			MachineryColumns.INFO, MachineryColumns.IMAGES, MachineryColumns.TYPE, MachineryColumns.VIDEO
		};
		
		/**
		 * Same as PROJECTION_LATEST_LIST plus expose, inserted after images at index 7. This
		 * shifts type and video to indexes 8 and 9, for 10 columns in total.
		 */
		public static final String[] PROJECTION_FEATURED_LIST = {
			MachineryColumns._ID, MachineryColumns.MACHINERY_ID, MachineryColumns.BRAND, MachineryColumns.MODEL, MachineryColumns.PRICE, 
			MachineryColumns.INFO, MachineryColumns.IMAGES, MachineryColumns.EXPOSE, MachineryColumns.TYPE, MachineryColumns.VIDEO
		};
		
		/**
		 * Same contents and order as PROJECTION_FEATURED_LIST, but held in a separate array, so
		 * editing one leaves the other unchanged.
		 */
		public static final String[] PROJECTION_SEARCH_LIST = {
			MachineryColumns._ID, MachineryColumns.MACHINERY_ID, MachineryColumns.BRAND, MachineryColumns.MODEL, MachineryColumns.PRICE, 
			MachineryColumns.INFO, MachineryColumns.IMAGES, MachineryColumns.EXPOSE, MachineryColumns.TYPE, MachineryColumns.VIDEO
		};
		

		private Machinery() {
			// No instances needed
		}

	}
	
	/**
	 * Same column set and PROJECTION_ALL as Machinery under the path home_featured_machinery. It
	 * offers selections by result_type and by a single machinery_id.
	 */
	public static final class HomeFeaturedMachinery {
		public static final String PATH = "home_featured_machinery";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		/**
		 * MachineryColumns here resolves to HomeFeaturedMachinery.MachineryColumns, not to
		 * Machinery's interface. The value is "_id ASC" either way.
		 */
		public static final String DEFAULT_SORT_ORDER = MachineryColumns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public interface MachineryColumns extends CommonColumns {
			public static final String MACHINERY_ID = "machinery_id";
			public static final String BRAND = "brand";
			public static final String MODEL = "model";
			public static final String PRICE = "price";
			public static final String PRICE_LIST = "price_list";
			public static final String IMAGES = "images";
			public static final String EXPOSE = "expose";
			public static final String DATA = "data";
			public static final String INFO = "info";
			public static final String DEALER = "dealer";
			public static final String SELLER = "seller";
			public static final String WEB_URL = "web_url";
			public static final String IS_DETAILED = "is_detailed";
			public static final String RESULT_TYPE = "result_type";
			public static final String PDF_URL = "pdf_url";
			public static final String LECTURA = "lectura";
			public static final String TYPE = "type";
			public static final String VIDEO = "video";
		}
		
		public static final String SELECTION_BY_RESULT_TYPE = MachineryColumns.RESULT_TYPE + " = ? ";
		public static final String SELECTION_BY_MACHINERY_ID = MachineryColumns.MACHINERY_ID + " = ? ";
		
		public static final String[] PROJECTION_ALL = {
			MachineryColumns._ID, MachineryColumns.MACHINERY_ID, MachineryColumns.BRAND, MachineryColumns.MODEL, MachineryColumns.PRICE, 
			MachineryColumns.PRICE_LIST, MachineryColumns.DATA, MachineryColumns.INFO, MachineryColumns.DEALER, MachineryColumns.SELLER, 
			MachineryColumns.EXPOSE, MachineryColumns.IMAGES, MachineryColumns.WEB_URL, MachineryColumns.IS_DETAILED, MachineryColumns.RESULT_TYPE,
			MachineryColumns.PDF_URL, MachineryColumns.LECTURA, MachineryColumns.TYPE, MachineryColumns.VIDEO
		};

		private HomeFeaturedMachinery() {
			// No instances needed
		}

	}
	
	/**
	 * Same column set and PROJECTION_ALL as Machinery under the path favorite_machinery, with the
	 * same two single-argument selections as HomeFeaturedMachinery.
	 */
	public static final class FavoriteMachinery {
		public static final String PATH = "favorite_machinery";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		public static final String DEFAULT_SORT_ORDER = MachineryColumns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public interface MachineryColumns extends CommonColumns {
			public static final String MACHINERY_ID = "machinery_id";
			public static final String BRAND = "brand";
			public static final String MODEL = "model";
			public static final String PRICE = "price";
			public static final String PRICE_LIST = "price_list";
			public static final String IMAGES = "images";
			public static final String EXPOSE = "expose";
			public static final String DATA = "data";
			public static final String INFO = "info";
			public static final String DEALER = "dealer";
			public static final String SELLER = "seller";
			public static final String WEB_URL = "web_url";
			public static final String IS_DETAILED = "is_detailed";
			public static final String RESULT_TYPE = "result_type";
			public static final String PDF_URL = "pdf_url";
			public static final String LECTURA = "lectura";
			public static final String TYPE = "type";
			public static final String VIDEO = "video";
		}
		
		/**
		 * Qualifying with FavoriteMachinery names the same interface that an unqualified
		 * MachineryColumns would resolve to here. The result is still result_type = ? with one
		 * argument.
		 */
		public static final String SELECTION_BY_RESULT_TYPE = FavoriteMachinery.MachineryColumns.RESULT_TYPE + " = ? ";
		public static final String SELECTION_BY_MACHINERY_ID = FavoriteMachinery.MachineryColumns.MACHINERY_ID + " = ? ";
		
		public static final String[] PROJECTION_ALL = {
			MachineryColumns._ID, MachineryColumns.MACHINERY_ID, MachineryColumns.BRAND, MachineryColumns.MODEL, MachineryColumns.PRICE, 
			MachineryColumns.PRICE_LIST, MachineryColumns.DATA, MachineryColumns.INFO, MachineryColumns.DEALER, MachineryColumns.SELLER, 
			MachineryColumns.EXPOSE, MachineryColumns.IMAGES, MachineryColumns.WEB_URL, MachineryColumns.IS_DETAILED, MachineryColumns.RESULT_TYPE,
			MachineryColumns.PDF_URL, MachineryColumns.LECTURA, MachineryColumns.TYPE, MachineryColumns.VIDEO
		};

		private FavoriteMachinery() {
			// No instances needed
		}

	}
	/*******************************************************************************************/
	
	/***************************** DEALER INFORMATION **************************************/
	public static final class Dealer {
		/**
		 * The path segment is "dealers_table". The URI therefore ends in /dealers_table, and both
		 * MIME subtypes end in ".dealers_table".
		 */
		public static final String PATH = "dealers_table";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);
		
		/**
		 * Column names are typed as literals here rather than taken from DealerColumns. They match
		 * NAME and ZIP_CODE, but renaming those constants would not change these strings. LIKE
		 * matches wildcards only where they appear in the argument, so a substring match needs a
		 * value such as "%abc%". Without % it behaves as equality, case-insensitive for ASCII
		 * letters in SQLite.
		 */
		public static final String SELECTION_BY_NAME = "name like ?";
		public static final String SELECTION_BY_ZIP_CODE = "zip_code = ?";
		/**
		 * Two placeholders: the zip code is bound first, then the name pattern.
		 */
		public static final String SELECTION_BY_ZIP_CODE_AND_NAME = "zip_code = ? AND name like ?";
		
		/**
		 * Each *_ID number equals the position of its column in PROJECTION_ALL below: name at 2,
		 * address at 3 and city at 5. Reordering that array breaks this match, while the SQL sort
		 * strings themselves do not depend on it.
		 */
		public static final String SORT_BY_NAME = "name ASC";
		public static final int SORT_BY_NAME_ID = 2;
		public static final String SORT_BY_ADDRESS = "address ASC";
		public static final int SORT_BY_ADDRESS_ID = 3;
		public static final String SORT_BY_CITY = "city ASC";
		public static final int SORT_BY_CITY_ID = 5;
		
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		/**
		 * Column names for dealer rows. latitude and longitude are declared as separate columns
		 * rather than one combined value.
		 */
		public interface DealerColumns extends CommonColumns {
			public static final String DEALER_ID = "dealer_id";
			public static final String NAME = "name";
			public static final String ADDRESS = "address";
			public static final String ZIP_CODE = "zip_code";
			public static final String CITY = "city";
			public static final String COUNTRY = "country";
			public static final String TELEPHONE = "telephone";
			public static final String FAX = "fax";
			public static final String MOBILE = "mobile";
			public static final String EMAIL = "email";
			public static final String HOME_PAGE = "home_page";
			public static final String LATITUDE = "latitude";
			public static final String LONGITUDE = "longitude";
			
		}
		
		/**
		 * All 13 dealer columns plus _id, 14 in total, in declaration order, with _id at index 0.
		 */
		public static final String[] PROJECTION_ALL = {
			DealerColumns._ID, DealerColumns.DEALER_ID, DealerColumns.NAME, DealerColumns.ADDRESS, DealerColumns.ZIP_CODE, DealerColumns.CITY,
			DealerColumns.COUNTRY, DealerColumns.TELEPHONE, DealerColumns.FAX, DealerColumns.MOBILE, DealerColumns.EMAIL, DealerColumns.HOME_PAGE,
			DealerColumns.LATITUDE, DealerColumns.LONGITUDE
		};

		private Dealer() {
			// No instances needed
		}

	}
	
	/***************************** ZIP CODE INFORMATION **************************************/
	public static final class ZipCodes {
		public static final String PATH = "zip_codes";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		/**
		 * Sorts by zip_code itself rather than by _id, unlike the other tables' default sorts.
		 */
		public static final String DEFAULT_SORT = ZipCodeColumns.ZIP_CODE + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		/**
		 * zip_code is the only declared column. _ID is inherited but not used in PROJECTION_ALL.
		 */
		public interface ZipCodeColumns extends CommonColumns {
			public static final String ZIP_CODE = "zip_code";
		}

		/**
		 * A single column without _id. A cursor built from it cannot back a CursorAdapter, which
		 * requires an _id column.
		 */
		public static final String[] PROJECTION_ALL = {
			ZipCodeColumns.ZIP_CODE
		};
		
		private ZipCodes() {
			// No instances needed
		}

	}
	/*******************************************************************************************/
	
	/***************************** ESTATE INFORMATION **************************************/
	public static final class Estate {
		/**
		 * Path segment "estate". FavoriteEstate repeats the same columns under its own path.
		 */
		public static final String PATH = "estate";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		public static final String DEFAULT_SORT = EstateColumns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public interface EstateColumns extends CommonColumns {
			public static final String ESTATE_ID = "estate_id";
			public static final String TYPE = "type";
			public static final String PRICE = "price";
			public static final String PRICE_LIST = "price_list";
			public static final String DATA = "data";
			public static final String CLIENT = "client";
			public static final String IMAGES = "images";
			/**
			 * The constant WEB_URL maps to the column name "url", not "web_url" as in the
			 * machinery tables. Hand-written SQL must use "url".
			 */
			public static final String WEB_URL = "url";
			public static final String RESULT_TYPE = "result_type";
			public static final String IS_DETAILED = "is_detailed";
		}

		/**
		 * One placeholder, filled with the estate_id of the row to match.
		 */
		public static final String SELECTION_BY_ESTATE_ID = EstateColumns.ESTATE_ID + " = ? ";
		/**
		 * The qualifier Estate. resolves to the same EstateColumns that an unqualified reference
		 * would. The result is result_type = ? with one argument.
		 */
		public static final String SELECTION_BY_RESULT_TYPE = Estate.EstateColumns.RESULT_TYPE + " = ? ";
		
		/**
		 * All 10 estate columns plus _id, 11 in total, in declaration order.
		 */
		public static final String[] PROJECTION_ALL = {
			EstateColumns._ID, EstateColumns.ESTATE_ID, EstateColumns.TYPE, EstateColumns.PRICE, EstateColumns.PRICE_LIST, 
			EstateColumns.DATA, EstateColumns.CLIENT, EstateColumns.IMAGES, EstateColumns.WEB_URL, EstateColumns.RESULT_TYPE, 
			EstateColumns.IS_DETAILED
		};
		
		
		private Estate() {
			// No instances needed
		}

	}

	/**
	 * Same ten columns as Estate under the path favorite_estate. Its column interface is simply
	 * named Columns.
	 */
	public static final class FavoriteEstate {
		public static final String PATH = "favorite_estate";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		/**
		 * FavoriteEstate.Columns and the unqualified Columns name the same interface here, so the
		 * value is "_id ASC".
		 */
		public static final String DEFAULT_SORT = FavoriteEstate.Columns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public interface Columns extends CommonColumns {
			public static final String ESTATE_ID = "estate_id";
			public static final String TYPE = "type";
			public static final String PRICE = "price";
			public static final String PRICE_LIST = "price_list";
			public static final String DATA = "data";
			public static final String CLIENT = "client";
			public static final String IMAGES = "images";
			public static final String WEB_URL = "url";
			public static final String RESULT_TYPE = "result_type";
			public static final String IS_DETAILED = "is_detailed";
		}

		/**
		 * One placeholder for estate_id. This matches the favorite row stored under a given
		 * estate_id.
		 */
		public static final String SELECTION_BY_ESTATE_ID = FavoriteEstate.Columns.ESTATE_ID + " = ? ";
		public static final String SELECTION_BY_RESULT_TYPE = FavoriteEstate.Columns.RESULT_TYPE + " = ? ";
		
		public static final String[] PROJECTION_ALL = {
			Columns._ID, Columns.ESTATE_ID, Columns.TYPE, Columns.PRICE, Columns.PRICE_LIST, 
			Columns.DATA, Columns.CLIENT, Columns.IMAGES, Columns.WEB_URL, Columns.RESULT_TYPE, 
			Columns.IS_DETAILED
		};
		
		
		private FavoriteEstate() {
			// No instances needed
		}

	}
	/*******************************************************************************************/
	
	/***************************** SEARCH INFORMATION **************************************/
	public static final class SavedSearchUrl {
		/**
		 * Path segment "saved_search_url". Each row pairs a search_url with a name, a search_type
		 * and additional_info.
		 */
		public static final String PATH = "saved_search_url";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		public static final String DEFAULT_SORT = Columns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public interface Columns extends CommonColumns {
			public static final String SEARCH_URL = "search_url";
			public static final String NAME = "name";
			public static final String SEARCH_TYPE = "search_type";
			public static final String ADDITIONAL_INFO = "additional_info";
		}

		/**
		 * Two placeholders: selectionArgs[0] is the search_url and selectionArgs[1] the
		 * search_type. A row matches only when both are equal.
		 */
		public static final String SELECTION_BY_URL_AND_SEARCH_TYPE = Columns.SEARCH_URL + " = ? AND " + Columns.SEARCH_TYPE + " = ?";
		
		/**
		 * One placeholder, filled with the search_type. It returns every saved row of that type.
		 */
		public static final String SELECTION_BY_SEARCH_TYPE = Columns.SEARCH_TYPE + " = ? ";
		
		/**
		 * All four declared columns plus _id, five in total, in declaration order.
		 */
		public static final String[] PROJECTION_ALL = {
			Columns._ID, Columns.SEARCH_URL, Columns.NAME, Columns.SEARCH_TYPE, Columns.ADDITIONAL_INFO
		};

		private SavedSearchUrl() {
			// No instances needed
		}

	}
	
	/**
	 * Path segment "licitations". The columns sag_id, identnr, result_type and data are used as
	 * named.
	 */
	public static final class Licitations {
		public static final String PATH = "licitations";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		public static final String DEFAULT_SORT = Columns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public interface Columns extends CommonColumns {
			public static final String SAG_ID = "sag_id";
			public static final String IDENTNR = "identnr";
			public static final String RESULT_TYPE = "result_type";
			public static final String DATA = "data";
		}

		/**
		 * Although the name says search type, this compares the result_type column, the only type
		 * column Licitations declares. selectionArgs must carry one result_type value.
		 */
		public static final String SELECTION_BY_SEARCH_TYPE = Columns.RESULT_TYPE + " = ? ";
		
		public static final String[] PROJECTION_ALL = {
			Columns._ID, Columns.SAG_ID, Columns.IDENTNR, Columns.RESULT_TYPE, Columns.DATA
		};

		private Licitations() {
			// No instances needed
		}

	}
	
	/**
	 * Path segment "saved_licitations". Its columns are those of Licitations without result_type.
	 */
	public static final class SavedLicitations {
		public static final String PATH = "saved_licitations";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		public static final String DEFAULT_SORT = Columns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public interface Columns extends CommonColumns {
			public static final String SAG_ID = "sag_id";
			public static final String IDENTNR = "identnr";
			public static final String DATA = "data";
		}

		/**
		 * One placeholder, filled with the sag_id of the row to match.
		 */
		public static final String SELECTION_BY_SAG_ID = Columns.SAG_ID + " = ? ";
		
		public static final String[] PROJECTION_ALL = {
			Columns._ID, Columns.SAG_ID, Columns.IDENTNR, Columns.DATA
		};
		
		/**
		 * Returns only sag_id values. Lacking _id, a cursor built from it cannot back a
		 * CursorAdapter.
		 */
		public static final String[] PROJECTION_SAG_ID = {
			Columns.SAG_ID
		};

		private SavedLicitations() {
			// No instances needed
		}

	}
	/*******************************************************************************************/
	
	/***************************** JOBS INFORMATION **************************************/
	public static final class Jobs {
		public static final String PATH = "jobs";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		public static final String DEFAULT_SORT = Columns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;
		
		/**
		 * SQLite datetime() normalizes updated to YYYY-MM-DD HH:MM:SS text, so any value in a
		 * format it parses sorts in time order, newest first. Values it cannot parse become NULL,
		 * which SQLite places last under DESC. The leading space has no effect.
		 */
		public static final String SORT_BY_DATE_UPDATED = " datetime(updated) DESC";
		
		/**
		 * One placeholder, filled with the result_type to match.
		 */
		public static final String SELECTION_BY_RESULT_TYPE = Columns.RESULT_TYPE + " = ?";

		/**
		 * Column names for job rows. updated is the column SORT_BY_DATE_UPDATED reads.
		 */
		public interface Columns extends CommonColumns {
			public static final String JOB_ID = "job_id";
			public static final String TITLE = "title";
			public static final String CONTENT = "content";
			public static final String COMPANY_NAME = "company_name";
			public static final String CATEGORY = "category";
			public static final String REGION = "region";
			public static final String WORKING_TIME = "working_time";
			public static final String CREATED = "created";
			public static final String UPDATED = "updated";
			public static final String URL= "url";
			public static final String LOGO_URL= "logo_url";
			public static final String RESULT_TYPE= "result_type";
			public static final String FULL_CONTENT= "full_content";
		}

		/**
		 * All 13 job columns plus _id, 14 in total, in declaration order.
		 */
		public static final String[] PROJECTION_ALL = {
			Columns._ID, Columns.JOB_ID, Columns.TITLE, Columns.CONTENT, Columns.COMPANY_NAME, Columns.CATEGORY,
			Columns.REGION, Columns.WORKING_TIME, Columns.CREATED, Columns.UPDATED, Columns.URL, Columns.LOGO_URL,
			Columns.RESULT_TYPE, Columns.FULL_CONTENT
		};

		private Jobs() {
			// No instances needed
		}

	}
	/*******************************************************************************************/

	/***************************** EVENT INFORMATION **************************************/
	public static final class Events {
		/**
		 * Path segment "events". HomeEvents declares the same columns under home_events.
		 */
		public static final String PATH = "events";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		public static final String DEFAULT_SORT_ORDER = EventColumns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		/**
		 * Column names for event rows. category_key is stored as given, with no selection string
		 * declared for it.
		 */
		public interface EventColumns extends CommonColumns {
			public static final String EVENT_ID = "event_id";
			public static final String CATEGORY_KEY = "category_key";
			public static final String PUBLISHED = "published";
			public static final String UPDATED = "updated";
			public static final String HEADER = "header";
			public static final String BODY_TEXT = "body_text";
			public static final String URL_WEB = "url_web";
			public static final String IMAGE_URL = "image_url";
			
		}
		
		/**
		 * All 8 event columns plus _id, 9 in total, in declaration order.
		 */
		public static final String[] PROJECTION_ALL = {
			EventColumns._ID, EventColumns.EVENT_ID, EventColumns.CATEGORY_KEY, EventColumns.PUBLISHED, EventColumns.UPDATED, 
			EventColumns.HEADER, EventColumns.BODY_TEXT, EventColumns.URL_WEB, EventColumns.IMAGE_URL
		};

		private Events() {
			// No instances needed
		}

	}
	
	/**
	 * Same columns, sort order and projection as Events under the path home_events. Only the URI
	 * and the MIME types differ.
	 */
	public static final class HomeEvents {
		public static final String PATH = "home_events";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		public static final String DEFAULT_SORT_ORDER = EventColumns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public interface EventColumns extends CommonColumns {
			public static final String EVENT_ID = "event_id";
			public static final String CATEGORY_KEY = "category_key";
			public static final String PUBLISHED = "published";
			public static final String UPDATED = "updated";
			public static final String HEADER = "header";
			public static final String BODY_TEXT = "body_text";
			public static final String URL_WEB = "url_web";
			public static final String IMAGE_URL = "image_url";
			
		}
		
		public static final String[] PROJECTION_ALL = {
			EventColumns._ID, EventColumns.EVENT_ID, EventColumns.CATEGORY_KEY, EventColumns.PUBLISHED, EventColumns.UPDATED, 
			EventColumns.HEADER, EventColumns.BODY_TEXT, EventColumns.URL_WEB, EventColumns.IMAGE_URL
		};

		private HomeEvents() {
			// No instances needed
		}

	}
	/*******************************************************************************************/
	
	/***************************** MaskinstationerNews INFORMATION **************************************/
	public static final class MaskinstationerNews {
		/**
		 * Path segment "maskinstationer_news". This is the only table sorted by a paid flag.
		 */
		public static final String PATH = "maskinstationer_news";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		public static final String DEFAULT_SORT_ORDER = MaskinstationerNewsColumns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public interface MaskinstationerNewsColumns extends CommonColumns {
			public static final String NEWS_ID = "news_id";
			public static final String NEWS_TYPE = "news_type";
			public static final String USERNAME = "username";
            public static final String TITLE = "title";
            public static final String TEASER = "teaser";
            public static final String PUBLISHED = "published";
            public static final String IMAGE_URL = "image_url";
            public static final String HTML = "html";
            public static final String STATION_ID = "station_id";
            public static final String STATION = "station";
            public static final String STATION_SLUG = "station_slug";
            public static final String PAID = "paid";
            public static final String ZIPCODE = "zipcode";
            /**
             * The column name is "logoUrl" in camel case, unlike the lower-case underscore names
             * around it. Hand-written SQL must use that exact string.
             */
            public static final String LOGO_URL = "logoUrl";
			public static final String DMOGE_MEMBER = "dmoge_member";
			public static final String RELATED_NEWS = "related_news";
		}

		/**
		 * One placeholder, filled with the news_type to match.
		 */
		public static final String SELECTION_BY_NEWS_TYPE = MaskinstationerNewsColumns.NEWS_TYPE + " = ? ";

		/**
		 * Sorts by paid descending, then by title ascending within equal paid values. For example,
		 * rows (paid 1, "B"), (paid 0, "A") and (paid 1, "A") come out as (1, "A"), (1, "B"), (0,
		 * "A").
		 */
		public static final String SORT_BY_PAID_AND_TITLE = MaskinstationerNewsColumns.PAID + " DESC, " + MaskinstationerNewsColumns.TITLE + " ASC";
		
		/**
		 * 16 of the 17 columns, with _id at index 0. related_news is declared but not listed here,
		 * so a cursor built with this projection has no related_news column.
		 */
		public static final String[] PROJECTION_ALL = { 
			MaskinstationerNewsColumns._ID, MaskinstationerNewsColumns.NEWS_ID, MaskinstationerNewsColumns.NEWS_TYPE, MaskinstationerNewsColumns.USERNAME, 
			MaskinstationerNewsColumns.TITLE, MaskinstationerNewsColumns.TEASER, MaskinstationerNewsColumns.PUBLISHED, MaskinstationerNewsColumns.IMAGE_URL, 
			MaskinstationerNewsColumns.HTML, MaskinstationerNewsColumns.STATION_ID, MaskinstationerNewsColumns.STATION, MaskinstationerNewsColumns.STATION_SLUG,
			MaskinstationerNewsColumns.PAID, MaskinstationerNewsColumns.ZIPCODE, MaskinstationerNewsColumns.LOGO_URL, MaskinstationerNewsColumns.DMOGE_MEMBER
		};

		private MaskinstationerNews() {
			// No instances needed
		}

	}
	/*******************************************************************************************/
	
	/***************************** MaskinstationerGallery INFORMATION **************************************/
	public static final class MaskinstationerGallery {
		/**
		 * Path segment "maskinstationer_gallery". Each row links one image_url to a station and
		 * its station_id.
		 */
		public static final String PATH = "maskinstationer_gallery";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(DataContract.CONTENT_URI, PATH);

		public static final String DEFAULT_SORT_ORDER = MaskinstationerGalleryColumns._ID + " ASC";

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd." + AUTHORITY + "." + PATH;

		public interface MaskinstationerGalleryColumns extends CommonColumns {
			public static final String STATION = "station";
			public static final String STATION_ID = "station_id";
			public static final String CREATED = "created";
			public static final String IMAGE_URL = "image_url";

		}
		
		/**
		 * All four gallery columns plus _id, five in total, in declaration order.
		 */
		public static final String[] PROJECTION_ALL = { 
			MaskinstationerGalleryColumns._ID, MaskinstationerGalleryColumns.STATION, MaskinstationerGalleryColumns.STATION_ID, MaskinstationerGalleryColumns.CREATED, 
			MaskinstationerGalleryColumns.IMAGE_URL
		};

		private MaskinstationerGallery() {
			// No instances needed
		}

	}
	/*******************************************************************************************/
}
