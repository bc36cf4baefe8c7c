/*
 * Defines the SQLite schema of one local database as string constants. Each nested interface names
 * a table, lists its column names, and builds a CREATE TABLE and a DROP TABLE statement from those
 * names, so every column name is spelled in one place. Tables whose statement ends in a UNIQUE
 * clause with ON CONFLICT REPLACE let a repeated insert of the same item overwrite the stored row.
 * Tables without such a clause keep every inserted row, told apart only by the generated _id.
 */
package dk.cydatix.mbo.provider;

/**
 * Package-private, so only this package sees the constants. Interface fields are implicitly public
 * static final. Each value is built only from literals and other constants, so it is a
 * compile-time constant that the compiler inlines into every class using it.
 */
interface DbSchema {

    /**
     * Database file name, kept beside the table definitions.
     */
    String DB_NAME = "data.db";

    /**
     * Articles identified by the pair of news id and result type, so one article id can be stored
     * once for each result type.
     */
    interface NewsTable {
        String TABLE = "news";
        String COL_ID = "_id";
        String COL_RESULT_TYPE = "result_type";
        String COL_NEWS_ID = "news_id";
        String COL_CATEGORY_ID = "category_id";
        String COL_PUBLISHED = "published";
        String COL_HEADER = "header";
        String COL_AUTHOR = "author";
        String COL_BODY_TEXT = "body_text";
        String COL_FACEBOOK_URL = "facebook_url";
        String COL_URL_WEB = "url_web";
        String COL_IMAGES = "images";
        String COL_VIDEO = "video";
        String COL_TEASER = "teaser";
        String COL_RELATED_ARTICLES = "related_articles";
        String COL_FACTS = "facts";
        String COL_QUOTES = "quotes";
        String COL_AUDIO = "audio";
        String COL_YOUTUBE_URL = "youtube_url";
        String COL_YOUTUBE_TITLE = "youtube_title";
        /**
         * Declared INTEGER with a default of 0; it is the only column here besides _id that is not
         * TEXT.
         */
        String COL_BREAKING = "breaking";
        String COL_ADVERTISING_ZONE = "advertising_zone";

        /**
         * The table's column order follows this string, not the constants above; for example,
         * news_id comes before result_type. Under the UNIQUE clause, SQLite deletes any row whose
         * (news_id, result_type) pair matches an incoming insert, then inserts the new row.
         * Inserting ("42", "a") twice leaves one row, holding the second insert's values and a new
         * _id. NULLs count as distinct, so rows with a null news_id never replace each other. A
         * DEFAULT '' applies only when an insert leaves the column out; an explicit null stays
         * null.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_NEWS_ID + " TEXT,"
                + COL_RESULT_TYPE + " TEXT,"
                + COL_CATEGORY_ID + " TEXT,"
                + COL_PUBLISHED + " TEXT,"
                + COL_HEADER + " TEXT,"
                + COL_AUTHOR + " TEXT,"
                + COL_BODY_TEXT + " TEXT,"
                + COL_URL_WEB + " TEXT,"
                + COL_IMAGES + " TEXT DEFAULT '',"
                + COL_VIDEO + " TEXT DEFAULT '',"
                + COL_TEASER + " TEXT DEFAULT '',"
                + COL_FACEBOOK_URL + " TEXT DEFAULT '',"
                + COL_RELATED_ARTICLES + " TEXT DEFAULT '', "
                + COL_FACTS + " TEXT DEFAULT '', "
                + COL_QUOTES + " TEXT DEFAULT '', "
                + COL_AUDIO + " TEXT DEFAULT '', "
                + COL_YOUTUBE_URL + " TEXT DEFAULT '', "
                + COL_YOUTUBE_TITLE + " TEXT DEFAULT '', "
                + COL_BREAKING + " INTEGER DEFAULT 0, "
                + COL_ADVERTISING_ZONE + " TEXT DEFAULT '', "
                + "UNIQUE (" + COL_NEWS_ID + ", " + COL_RESULT_TYPE + ") ON CONFLICT REPLACE"
                + ")";
        /**
         * IF EXISTS makes the statement a no-op rather than an error when the table was never
         * created.
         */
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Staff entries with staff_id as the single unique key; the column is named "summury" as
     * spelled, and queries must use that exact spelling.
     */
    interface StaffTable {
        String TABLE = "staffs";
        String COL_ID = "_id";
        String COL_STAFF_ID = "staff_id";
        String COL_PUBLISHED = "published";
        String COL_HEADER = "header";
        String COL_AUTHOR = "author";
        String COL_BODY_TEXT = "body_text";
        String COL_SUMMURY = "summury";
        String COL_URL_WEB = "url_web";
        String COL_IMAGES = "images";

        /**
         * Because UNIQUE covers staff_id alone, an insert with an existing staff_id replaces the
         * old row whatever its other values are. images falls back to an empty string only when an
         * insert omits it.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_STAFF_ID + " TEXT,"
                + COL_PUBLISHED + " TEXT,"
                + COL_HEADER + " TEXT,"
                + COL_AUTHOR + " TEXT,"
                + COL_BODY_TEXT + " TEXT,"
                + COL_SUMMURY + " TEXT,"
                + COL_URL_WEB + " TEXT,"
                + COL_IMAGES + " TEXT DEFAULT '',"
                + "UNIQUE (" + COL_STAFF_ID + ") ON CONFLICT REPLACE"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Event rows keyed by event_id. published and updated are TEXT, so ordering on them compares
     * strings, not dates.
     */
    interface EventsTable {
        String TABLE = "events";
        String COL_ID = "_id";
        String COL_EVENT_ID = "event_id";
        String COL_CATEGORY_KEY = "category_key";
        String COL_PUBLISHED = "published";
        String COL_UPDATED = "updated";
        String COL_HEADER = "header";
        String COL_BODY_TEXT = "body_text";
        String COL_URL_WEB = "url_web";
        String COL_IMAGE_URL = "image_url";

        /**
         * The REPLACE conflict rule on event_id lets a refreshed event overwrite its stored copy
         * instead of making the insert fail.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_EVENT_ID + " TEXT,"
                + COL_CATEGORY_KEY + " TEXT,"
                + COL_PUBLISHED + " TEXT,"
                + COL_UPDATED + " TEXT,"
                + COL_HEADER + " TEXT,"
                + COL_BODY_TEXT + " TEXT,"
                + COL_URL_WEB + " TEXT,"
                + COL_IMAGE_URL + " TEXT,"
                + "UNIQUE (" + COL_EVENT_ID + ") ON CONFLICT REPLACE"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Same columns as StaffTable in a separate table. Its statement has no UNIQUE clause, so each
     * insert adds a row even when that staff_id is already stored.
     */
    interface HomeStaffTable {
        String TABLE = "home_staffs";
        String COL_ID = "_id";
        String COL_STAFF_ID = "staff_id";
        String COL_PUBLISHED = "published";
        String COL_HEADER = "header";
        String COL_AUTHOR = "author";
        String COL_BODY_TEXT = "body_text";
        String COL_SUMMURY = "summury";
        String COL_URL_WEB = "url_web";
        String COL_IMAGES = "images";

        /**
         * No column has a uniqueness rule, so the generated _id is the only key. The last column
         * has no trailing comma because no constraint clause follows it.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_STAFF_ID + " TEXT,"
                + COL_PUBLISHED + " TEXT,"
                + COL_HEADER + " TEXT,"
                + COL_AUTHOR + " TEXT,"
                + COL_BODY_TEXT + " TEXT,"
                + COL_SUMMURY + " TEXT,"
                + COL_URL_WEB + " TEXT,"
                + COL_IMAGES + " TEXT DEFAULT ''"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Mirrors EventsTable column for column, under the singular table name "home_event", but
     * without the unique constraint.
     */
    interface HomeEventsTable {
        String TABLE = "home_event";
        String COL_ID = "_id";
        String COL_EVENT_ID = "event_id";
        String COL_CATEGORY_KEY = "category_key";
        String COL_PUBLISHED = "published";
        String COL_UPDATED = "updated";
        String COL_HEADER = "header";
        String COL_BODY_TEXT = "body_text";
        String COL_URL_WEB = "url_web";
        String COL_IMAGE_URL = "image_url";

        /**
         * Storing the same event twice yields two rows with different _id values; the schema
         * itself never removes stale rows.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_EVENT_ID + " TEXT,"
                + COL_CATEGORY_KEY + " TEXT,"
                + COL_PUBLISHED + " TEXT,"
                + COL_UPDATED + " TEXT,"
                + COL_HEADER + " TEXT,"
                + COL_BODY_TEXT + " TEXT,"
                + COL_URL_WEB + " TEXT,"
                + COL_IMAGE_URL + " TEXT"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Same columns as NewsTable, stored separately and without NewsTable's unique (news_id,
     * result_type) pair.
     */
    interface HomeNewsTable {
        String TABLE = "home_news";
        String COL_ID = "_id";
        String COL_RESULT_TYPE = "result_type";
        String COL_NEWS_ID = "news_id";
        String COL_CATEGORY_ID = "category_id";
        String COL_PUBLISHED = "published";
        String COL_HEADER = "header";
        String COL_AUTHOR = "author";
        String COL_BODY_TEXT = "body_text";
        String COL_FACEBOOK_URL = "facebook_url";
        String COL_URL_WEB = "url_web";
        String COL_IMAGES = "images";
        String COL_VIDEO = "video";
        String COL_TEASER = "teaser";
        String COL_RELATED_ARTICLES = "related_articles";
        String COL_FACTS = "facts";
        String COL_QUOTES = "quotes";
        String COL_AUDIO = "audio";
        String COL_YOUTUBE_URL = "youtube_url";
        String COL_YOUTUBE_TITLE = "youtube_title";
        String COL_BREAKING = "breaking";
        String COL_ADVERTISING_ZONE = "advertising_zone";

        /**
         * The breaking column's type is joined from two literals into "INTEGER  DEFAULT 0" with a
         * double space, which SQLite parses like a single space. Every media and text column after
         * url_web defaults to an empty string when an insert omits it.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_NEWS_ID + " TEXT,"
                + COL_RESULT_TYPE + " TEXT,"
                + COL_CATEGORY_ID + " TEXT,"
                + COL_PUBLISHED + " TEXT,"
                + COL_HEADER + " TEXT,"
                + COL_AUTHOR + " TEXT,"
                + COL_BODY_TEXT + " TEXT,"
                + COL_URL_WEB + " TEXT,"
                + COL_IMAGES + " TEXT DEFAULT '',"
                + COL_VIDEO + " TEXT DEFAULT '',"
                + COL_TEASER + " TEXT DEFAULT '',"
                + COL_FACEBOOK_URL + " TEXT DEFAULT '',"
                + COL_RELATED_ARTICLES + " TEXT DEFAULT '',"
                + COL_FACTS + " TEXT DEFAULT '',"
                + COL_QUOTES + " TEXT DEFAULT '',"
                + COL_AUDIO + " TEXT DEFAULT '', "
                + COL_YOUTUBE_URL + " TEXT DEFAULT '', "
                + COL_YOUTUBE_TITLE + " TEXT DEFAULT '', "
                + COL_BREAKING + " INTEGER "+" DEFAULT 0, "
                + COL_ADVERTISING_ZONE + " TEXT DEFAULT ''"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Job listings keyed by the pair (job_id, result_type). full_content is declared after content
     * but is written as the table's last column.
     */
    interface JobsTable {
        String TABLE = "jobs";
        String COL_ID = "_id";
        String COL_JOB_ID = "job_id";
        String COL_TITLE = "title";
        String COL_CONTENT = "content";
        String COL_FULL_CONTENT = "full_content";
        String COL_COMPANY_NAME = "company_name";
        String COL_CATEGORY = "category";
        String COL_REGION = "region";
        String COL_WORKING_TIME = "working_time";
        String COL_CREATED = "created";
        String COL_UPDATED = "updated";
        String COL_URL = "url";
        String COL_LOGO_URL = "logo_url";
        String COL_RESULT_TYPE = "result_type";

        /**
         * A new insert of an existing (job_id, result_type) pair replaces the old row, while the
         * same job_id under another result type gets its own row. For example, ("7", "x") and
         * ("7", "y") coexist, and a new ("7", "x") replaces the old one. No column has a default,
         * so omitted values are stored as NULL.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_JOB_ID + " TEXT, "
                + COL_TITLE + " TEXT, "
                + COL_CONTENT + " TEXT, "
                + COL_COMPANY_NAME + " TEXT, "
                + COL_CATEGORY + " TEXT, "
                + COL_REGION + " TEXT, "
                + COL_WORKING_TIME + " TEXT, "
                + COL_CREATED + " TEXT, "
                + COL_UPDATED + " TEXT, "
                + COL_URL + " TEXT, "
                + COL_LOGO_URL + " TEXT, "
                + COL_RESULT_TYPE + " TEXT, "
                + COL_FULL_CONTENT + " TEXT, "
                + "UNIQUE (" + COL_JOB_ID + ", " + COL_RESULT_TYPE + ") ON CONFLICT REPLACE"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Items tied to a station, holding its id, name and slug beside each item. The logo column is
     * named "logoUrl" in camel case, while every other column in this table uses underscores.
     */
    interface MaskinstationerNewsTable {
        String TABLE = "maskinstationer_news";
        String COL_ID = "_id";
        String COL_NEWS_ID = "news_id";
        String COL_NEWS_TYPE = "news_type";
        String COL_USERNAME = "username";
        String COL_TITLE = "title";
        String COL_TEASER = "teaser";
        String COL_PUBLISHED = "published";
        String COL_IMAGE_URL = "image_url";
        String COL_RELATED_NEWS = "related_news";
        String COL_STATION_ID = "station_id";
        String COL_STATION = "station";
        String COL_STATION_SLUG = "station_slug";
        String COL_HTML = "html";
        String COL_PAID = "paid";
        String COL_ZIPCODE = "zipcode";
        String COL_DMOGE_MEMBER = "dmoge_member";
        String COL_LOGO_URL = "logoUrl";

        /**
         * paid defaults to the text '0', and zipcode, logoUrl and dmoge_member default to empty
         * strings. There is no UNIQUE clause, so the same news_id can be stored more than once.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_NEWS_ID + " TEXT, "
                + COL_NEWS_TYPE + " TEXT, "
                + COL_USERNAME + " TEXT, "
                + COL_TITLE + " TEXT, "
                + COL_TEASER + " TEXT, "
                + COL_PUBLISHED + " TEXT, "
                + COL_IMAGE_URL + " TEXT, "
                + COL_RELATED_NEWS + " TEXT, "
                + COL_STATION_ID + " TEXT, "
                + COL_STATION + " TEXT, "
                + COL_STATION_SLUG + " TEXT, "
                + COL_PAID + " TEXT DEFAULT '0', "
                + COL_ZIPCODE + " TEXT DEFAULT '', "
                + COL_LOGO_URL + " TEXT DEFAULT '', "
                + COL_DMOGE_MEMBER + " TEXT DEFAULT '', "
                + COL_HTML + " TEXT"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Image entries per station, each row holding the station name, station id, a creation value
     * and an image URL.
     */
    interface MaskinstationerGalleryTable {
        String TABLE = "maskinstationer_gallery";
        String COL_ID = "_id";
        String COL_STATION = "station";
        String COL_STATION_ID = "station_id";
        String COL_CREATED = "created";
        String COL_IMAGE_URL = "image_url";

        /**
         * station_id carries no foreign key, so rows here are not removed or checked when rows in
         * other tables change.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_STATION + " TEXT, "
                + COL_STATION_ID + " TEXT, "
                + COL_CREATED + " TEXT, "
                + COL_IMAGE_URL + " TEXT"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Articles keyed by (power_gear_id, result_type). The constant is COL_POWERGEAR_ID but the SQL
     * name has an extra underscore, so queries stay correct only by going through the constant. A
     * single youtube_video column takes the place of the news tables' URL and title pair.
     */
    interface PowerGearTable {
        String TABLE = "powergear";
        String COL_ID = "_id";
        String COL_RESULT_TYPE = "result_type";
        String COL_POWERGEAR_ID = "power_gear_id";
        String COL_CATEGORY_ID = "category_id";
        String COL_PUBLISHED = "published";
        String COL_HEADER = "header";
        String COL_AUTHOR = "author";
        String COL_BODY_TEXT = "body_text";
        String COL_URL_WEB = "url_web";
        String COL_IMAGES = "images";
        String COL_VIDEO = "video";
        String COL_TEASER = "teaser";
        String COL_RELATED_ARTICLES = "related_articles";
        String COL_FACTS = "facts";
        String COL_QUOTES = "quotes";
        String COL_AUDIO = "audio";
        String COL_YOUTUBE_VIDEO = "youtube_video";

        /**
         * The replace-on-conflict rule from NewsTable, applied to the (power_gear_id, result_type)
         * pair. There is no facebook_url, breaking or advertising_zone column here.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_POWERGEAR_ID + " TEXT,"
                + COL_RESULT_TYPE + " TEXT,"
                + COL_CATEGORY_ID + " TEXT,"
                + COL_PUBLISHED + " TEXT,"
                + COL_HEADER + " TEXT,"
                + COL_AUTHOR + " TEXT,"
                + COL_BODY_TEXT + " TEXT,"
                + COL_URL_WEB + " TEXT,"
                + COL_IMAGES + " TEXT DEFAULT '',"
                + COL_VIDEO + " TEXT DEFAULT '',"
                + COL_TEASER + " TEXT DEFAULT '',"
                + COL_RELATED_ARTICLES + " TEXT DEFAULT '', "
                + COL_FACTS + " TEXT DEFAULT '', "
                + COL_QUOTES + " TEXT DEFAULT '', "
                + COL_AUDIO + " TEXT DEFAULT '', "
                + COL_YOUTUBE_VIDEO + " TEXT DEFAULT '', "
                + "UNIQUE (" + COL_POWERGEAR_ID + ", " + COL_RESULT_TYPE + ") ON CONFLICT REPLACE"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Dealer contact and location records, stored under the SQL table name "dealers_table".
     */
    interface DealersTable {
        String TABLE = "dealers_table";
        String COL_ID = "_id";
        String COL_DEALER_ID = "dealer_id";
        String COL_NAME = "name";
        String COL_ADDRESS = "address";
        String COL_ZIP_CODE = "zip_code";
        String COL_CITY = "city";
        String COL_COUNTRY = "country";
        String COL_TELEPHONE = "telephone";
        String COL_FAX = "fax";
        String COL_MOBILE = "mobile";
        String COL_EMAIL = "email";
        String COL_HOME_PAGE = "home_page";
        String COL_LATITUDE = "latitude";
        String COL_LONGITUDE = "longitude";

        /**
         * latitude and longitude are TEXT with empty-string defaults, so a row inserted without
         * coordinates holds '' rather than NULL, and numeric use has to handle ''. Unlike the
         * other contact columns, fax has no default. dealer_id is not unique, so inserting a
         * dealer again adds a row.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_DEALER_ID + " TEXT,"
                + COL_NAME + " TEXT,"
                + COL_ADDRESS + " TEXT,"
                + COL_ZIP_CODE + " TEXT,"
                + COL_CITY + " TEXT,"
                + COL_COUNTRY + " TEXT,"
                + COL_TELEPHONE + " TEXT DEFAULT '',"
                + COL_FAX + " TEXT,"
                + COL_MOBILE + " TEXT DEFAULT '',"
                + COL_EMAIL + " TEXT DEFAULT '',"
                + COL_HOME_PAGE + " TEXT DEFAULT '',"
                + COL_LATITUDE + " TEXT DEFAULT '',"
                + COL_LONGITUDE + " TEXT DEFAULT ''"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Machine listings keyed by (machinery_id, result_type), with every listing field but
     * is_detailed held as TEXT.
     */
    interface MachineryTable {
        String TABLE = "machinery";
        String COL_ID = "_id";
        String COL_MACHINERY_ID = "machinery_id";
        String COL_RESULT_TYPE = "result_type";
        String COL_BRAND = "brand";
        String COL_MODEL = "model";
        String COL_PRICE = "price";
        String COL_PRICE_LIST = "price_list";
        String COL_DATA = "data";
        String COL_INFO = "info";
        String COL_DEALER = "dealer";
        String COL_SELLER = "seller";
        String COL_EXPOSE = "expose";
        String COL_IMAGES = "images";
        String COL_WEB_URL = "web_url";
        String COL_PDF_URL = "pdf_url";
        String COL_LECTURA = "lectura";
        String COL_TYPE = "type";
        String COL_VIDEO = "video";
        /**
         * Declared NUMERIC, so SQLite stores values such as 1 or 0 as numbers; the same-named
         * column in the two estate tables is TEXT.
         */
        String COL_IS_DETAILED = "is_detailed";

        /**
         * A later write of the same (machinery_id, result_type) pair replaces the earlier row,
         * while the same machinery_id under a different result type gets a row of its own. info
         * has no default, unlike data and every column after it.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_MACHINERY_ID + " TEXT,"
                + COL_RESULT_TYPE + " TEXT,"
                + COL_BRAND + " TEXT,"
                + COL_MODEL + " TEXT,"
                + COL_PRICE + " TEXT,"
                + COL_PRICE_LIST + " TEXT,"
                + COL_DATA + " TEXT DEFAULT '',"
                + COL_INFO + " TEXT,"
                + COL_DEALER + " TEXT DEFAULT '',"
                + COL_SELLER + " TEXT DEFAULT '',"
                + COL_EXPOSE + " TEXT DEFAULT '',"
                + COL_IMAGES + " TEXT DEFAULT '',"
                + COL_WEB_URL + " TEXT DEFAULT '',"
                + COL_PDF_URL + " TEXT DEFAULT '',"
                + COL_LECTURA + " TEXT DEFAULT '',"
                + COL_TYPE + " TEXT DEFAULT '',"
                + COL_VIDEO + " TEXT DEFAULT '',"
                + COL_IS_DETAILED + " NUMERIC, "
                + "UNIQUE (" + COL_MACHINERY_ID + ", " + COL_RESULT_TYPE + ") ON CONFLICT REPLACE"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * The MachineryTable column set in a separate table, with no unique constraint.
     */
    interface FavoriteMachineryTable {
        String TABLE = "favorite_machinery";
        String COL_ID = "_id";
        String COL_MACHINERY_ID = "machinery_id";
        String COL_RESULT_TYPE = "result_type";
        String COL_BRAND = "brand";
        String COL_MODEL = "model";
        String COL_PRICE = "price";
        String COL_PRICE_LIST = "price_list";
        String COL_DATA = "data";
        String COL_INFO = "info";
        String COL_DEALER = "dealer";
        String COL_SELLER = "seller";
        String COL_EXPOSE = "expose";
        String COL_IMAGES = "images";
        String COL_WEB_URL = "web_url";
        String COL_PDF_URL = "pdf_url";
        String COL_LECTURA = "lectura";
        String COL_TYPE = "type";
        String COL_VIDEO = "video";
        String COL_IS_DETAILED = "is_detailed";

        /**
         * With no UNIQUE clause, inserting the same machinery_id twice stores two rows; only a
         * check or delete before the insert prevents that.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_MACHINERY_ID + " TEXT,"
                + COL_RESULT_TYPE + " TEXT,"
                + COL_BRAND + " TEXT,"
                + COL_MODEL + " TEXT,"
                + COL_PRICE + " TEXT,"
                + COL_PRICE_LIST + " TEXT,"
                + COL_DATA + " TEXT DEFAULT '',"
                + COL_INFO + " TEXT,"
                + COL_DEALER + " TEXT DEFAULT '',"
                + COL_SELLER + " TEXT DEFAULT '',"
                + COL_EXPOSE + " TEXT DEFAULT '',"
                + COL_IMAGES + " TEXT DEFAULT '',"
                + COL_WEB_URL + " TEXT DEFAULT '',"
                + COL_PDF_URL + " TEXT DEFAULT '',"
                + COL_LECTURA + " TEXT DEFAULT '',"
                + COL_TYPE + " TEXT DEFAULT '',"
                + COL_VIDEO + " TEXT DEFAULT '',"
                + COL_IS_DETAILED + " NUMERIC"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * A third copy of the machinery column set, again in its own table with no unique constraint.
     */
    interface HomeFeaturedMachineryTable {
        String TABLE = "home_featured_machinery";
        String COL_ID = "_id";
        String COL_MACHINERY_ID = "machinery_id";
        String COL_RESULT_TYPE = "result_type";
        String COL_BRAND = "brand";
        String COL_MODEL = "model";
        String COL_PRICE = "price";
        String COL_PRICE_LIST = "price_list";
        String COL_DATA = "data";
        String COL_INFO = "info";
        String COL_DEALER = "dealer";
        String COL_SELLER = "seller";
        String COL_EXPOSE = "expose";
        String COL_IMAGES = "images";
        String COL_WEB_URL = "web_url";
        String COL_PDF_URL = "pdf_url";
        String COL_LECTURA = "lectura";
        String COL_TYPE = "type";
        String COL_VIDEO = "video";
        String COL_IS_DETAILED = "is_detailed";

        /**
         * Identical to FavoriteMachineryTable's statement apart from the table name. A column
         * change to one of the three machinery tables has to be repeated in the others to keep
         * their column sets equal.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_MACHINERY_ID + " TEXT,"
                + COL_RESULT_TYPE + " TEXT,"
                + COL_BRAND + " TEXT,"
                + COL_MODEL + " TEXT,"
                + COL_PRICE + " TEXT,"
                + COL_PRICE_LIST + " TEXT,"
                + COL_DATA + " TEXT DEFAULT '',"
                + COL_INFO + " TEXT,"
                + COL_DEALER + " TEXT DEFAULT '',"
                + COL_SELLER + " TEXT DEFAULT '',"
                + COL_EXPOSE + " TEXT DEFAULT '',"
                + COL_IMAGES + " TEXT DEFAULT '',"
                + COL_WEB_URL + " TEXT DEFAULT '',"
                + COL_PDF_URL + " TEXT DEFAULT '',"
                + COL_LECTURA + " TEXT DEFAULT '',"
                + COL_TYPE + " TEXT DEFAULT '',"
                + COL_VIDEO + " TEXT DEFAULT '',"
                + COL_IS_DETAILED + " NUMERIC"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Estate rows keyed by (estate_id, result_type). The images and url constants lack the COL_
     * prefix that the other column constants carry.
     */
    interface FavoriteEstateTable {
        String TABLE = "favorite_estate";
        String COL_ID = "_id";
        String COL_ESTATE_ID = "estate_id";
        String COL_RESULT_TYPE = "result_type";
        String COL_TYPE = "type";
        String COL_PRICE = "price";
        String COL_PRICE_LIST = "price_list";
        String COL_DATA = "data";
        String COL_CLIENT = "client";
        String IMAGES = "images";
        String COL_IS_DETAILED = "is_detailed";
        String URL = "url";

        /**
         * Every column but _id is TEXT with no default, is_detailed included, so omitted values
         * are stored as NULL. The unique pair makes a second save of the same estate under the
         * same result type replace the first.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + "( "
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_ESTATE_ID + " TEXT, "
                + COL_RESULT_TYPE + " TEXT, "
                + COL_TYPE + " TEXT, "
                + COL_PRICE + " TEXT, "
                + COL_PRICE_LIST + " TEXT, "
                + COL_DATA + " TEXT, "
                + COL_CLIENT + " TEXT, "
                + IMAGES + " TEXT, "
                + COL_IS_DETAILED + " TEXT, "
                + URL + " TEXT,"
                + "UNIQUE (" + COL_ESTATE_ID + ", " + COL_RESULT_TYPE + ") ON CONFLICT REPLACE"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Same columns and unique pair as FavoriteEstateTable, under the table name "estate".
     */
    interface EstateTable {
        String TABLE = "estate";
        String COL_ID = "_id";
        String COL_ESTATE_ID = "estate_id";
        String COL_RESULT_TYPE = "result_type";
        String COL_TYPE = "type";
        String COL_PRICE = "price";
        String COL_PRICE_LIST = "price_list";
        String COL_DATA = "data";
        String COL_CLIENT = "client";
        String IMAGES = "images";
        String COL_IS_DETAILED = "is_detailed";
        String URL = "url";

        /**
         * Matches FavoriteEstateTable's statement except for the table name, so rows can be copied
         * column for column between the two tables.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + "( "
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_ESTATE_ID + " TEXT, "
                + COL_RESULT_TYPE + " TEXT, "
                + COL_TYPE + " TEXT, "
                + COL_PRICE + " TEXT, "
                + COL_PRICE_LIST + " TEXT, "
                + COL_DATA + " TEXT, "
                + COL_CLIENT + " TEXT, "
                + IMAGES + " TEXT, "
                + COL_IS_DETAILED + " TEXT, "
                + URL + " TEXT,"
                + "UNIQUE (" + COL_ESTATE_ID + ", " + COL_RESULT_TYPE + ") ON CONFLICT REPLACE"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Stored searches, each a URL with a search type, additional info and a name.
     */
    interface SavedSearchUrl {
        String TABLE = "saved_search_url";
        String COL_ID = "_id";
        String COL_SEARCH_URL = "search_url";
        String COL_SEARCH_TYPE = "search_type";
        String COL_ADDITIONAL_INFO = "additional_info";
        String COL_NAME = "name";

        /**
         * search_url is not unique, so saving one search twice keeps two rows told apart only by
         * _id.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_SEARCH_URL + " TEXT, "
                + COL_SEARCH_TYPE + " TEXT, "
                + COL_ADDITIONAL_INFO + " TEXT, "
                + COL_NAME + " TEXT"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Records keyed by (sag_id, result_type), with identnr alongside and the rest of each record
     * in the single data column.
     */
    interface LicitationsTable {
        String TABLE = "licitations";
        String COL_ID = "_id";
        String COL_SAG_ID = "sag_id";
        String COL_IDENTNR = "identnr";
        String COL_DATA = "data";
        String COL_RESULT_TYPE = "result_type";

        /**
         * Each sag_id can exist once per result type. A row with a null sag_id never conflicts,
         * because SQLite treats NULLs in a unique index as distinct.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_SAG_ID + " TEXT, "
                + COL_IDENTNR + " TEXT, "
                + COL_DATA + " TEXT, "
                + COL_RESULT_TYPE + " TEXT, "
                + "UNIQUE (" + COL_SAG_ID + ", " + COL_RESULT_TYPE + ") ON CONFLICT REPLACE"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * The LicitationsTable columns without result_type, and without a unique constraint.
     */
    interface SavedLicitationsTable {
        String TABLE = "saved_licitations";
        String COL_ID = "_id";
        String COL_SAG_ID = "sag_id";
        String COL_IDENTNR = "identnr";
        String COL_DATA = "data";

        /**
         * With no UNIQUE clause, one sag_id can be stored many times, each row differing only by
         * its generated _id.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_SAG_ID + " TEXT, "
                + COL_IDENTNR + " TEXT, "
                + COL_DATA + " TEXT"
                + ")";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

}
