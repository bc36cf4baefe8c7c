/*
 * Exposes one SQLite database to content resolvers as a table per URI path, with each path usable
 * either as a whole table or as a single row addressed by a trailing numeric id. A static
 * UriMatcher turns each incoming URI into a match code, and query, insert, update, delete and
 * getType switch on that code to pick the table, the row filter, the MIME type and the URI that
 * observers are told about. Reads and writes go through the database helper built in onCreate.
 * Writes notify the changed URI, and dealer writes also notify the zip-code URI because those
 * codes are read from the dealer table. applyBatch wraps a batch in one transaction and sets a
 * per-thread flag, so single-row notifications are held back and one notification is sent after
 * the batch succeeds.
 */
package dk.cydatix.mbo.provider;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Each public operation matches the URI first, so a URI outside the registered paths fails with
 * IllegalArgumentException before any database work, except in insert, where the database is
 * opened after the whitelist check.
 */
public class DataProvider extends ContentProvider {
	private static final String TAG = DataProvider.class.getSimpleName();
	
	/**
	 * Match codes come in pairs: a LIST code for the bare path and an ID code for the path plus a
	 * numeric id. The values only need to differ from each other and from UriMatcher.NO_MATCH,
	 * which is -1. Their order and the gaps between them mean nothing here.
	 */
	private static final int EVENT_LIST = 1;
	private static final int EVENT_ID = 2;
	
	private static final int STAFF_LIST = 3;
	private static final int STAFF_ID = 4;
	
	private static final int NEWS_LIST = 5;
	private static final int NEWS_ID = 6;
	
	private static final int HOME_NEWS_LIST = 7;
	private static final int HOME_NEWS_ID = 8;
	
	private static final int HOME_EVENT_LIST = 9;
	private static final int HOME_EVENT_ID = 10;
	
	private static final int HOME_STAFF_LIST = 11;
	private static final int HOME_STAFF_ID = 12;
	
	private static final int MACHINERY_LIST = 13;
	private static final int MACHINERY_ID = 14;
	
	private static final int FAVORITE_MACHINERY_LIST = 15;
	private static final int FAVORITE_MACHINERY_ID = 16;
	
	private static final int DEALER_LIST = 17;
	private static final int DEALER_ID = 18;
	
	private static final int ZIP_CODE_LIST = 19;
	private static final int ZIP_CODE_ID = 20;
	
	private static final int SAVED_SEARCH_URL_LIST = 21;
	private static final int SAVED_SEARCH_URL_ID = 22;
	
	private static final int POWER_GEAR_LIST = 23;
	private static final int POWER_GEAR_ID = 24;
	
	private static final int ESTATE_LIST = 25;
	private static final int ESTATE_ID = 26;
	
	private static final int FAVORITE_ESTATE_LIST = 27;
	private static final int FAVORITE_ESTATE_ID = 38;
	
	private static final int LICITATIONS_LIST = 40;
	private static final int LICITATIONS_ID = 39;
	
	private static final int SAVED_LICITATIONS_LIST = 42;
	private static final int SAVED_LICITATIONS_ID = 41;
	
	private static final int JOBS_LIST = 44;
	private static final int JOBS_ID = 43;
	
	private static final int HOME_FEATURED_MACHINERY_LIST = 45;
	private static final int HOME_FEATURED_MACHINERY_ID = 46;
	
	private static final int MASKINSTATIONER_NEWS_LIST = 47;
	private static final int MASKINSTATIONER_NEWS_ID = 48;
	
	private static final int MASKINSTATIONER_GALLERY_LIST = 49;
	private static final int MASKINSTATIONER_GALLERY_ID = 50;
	
	/**
	 * Built once when the class loads and shared by every call. Paths without "#" match only the
	 * bare table path. Paths with "#" match one more segment made of digits, so getLastPathSegment
	 * is numeric whenever an ID code is returned. A URI like events/abc matches nothing and is
	 * rejected.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI(DataContract.AUTHORITY, "events", EVENT_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "events/#", EVENT_ID);
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "staffs", STAFF_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "staffs/#", STAFF_ID);
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "news", NEWS_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "news/#", NEWS_ID);
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "home_news", HOME_NEWS_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "home_news/#", HOME_NEWS_ID);
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "home_events", HOME_EVENT_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "home_events/#", HOME_EVENT_ID);
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "home_staffs", HOME_STAFF_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "home_staffs/#", HOME_STAFF_ID);
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "machinery", MACHINERY_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "machinery/#", MACHINERY_ID);

		URI_MATCHER.addURI(DataContract.AUTHORITY, "favorite_machinery", FAVORITE_MACHINERY_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "favorite_machinery/#", FAVORITE_MACHINERY_ID);
		
		// The URI path and the table name are both dealers_table. The zip-code paths registered
		// next also read from this table.
		URI_MATCHER.addURI(DataContract.AUTHORITY, "dealers_table", DEALER_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "dealers_table/#", DEALER_ID);
		
		// No zip-code table is written by this class. Insert, update and delete reject these
		// codes, so zip codes can only be queried or typed.
		URI_MATCHER.addURI(DataContract.AUTHORITY, "zip_codes", ZIP_CODE_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "zip_codes/#", ZIP_CODE_ID);
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "saved_search_url", SAVED_SEARCH_URL_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "saved_search_url/#", SAVED_SEARCH_URL_ID);
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "powergear", POWER_GEAR_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "powergear/#", POWER_GEAR_ID);
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "estate", ESTATE_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "estate/#", ESTATE_ID);		
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "favorite_estate", FAVORITE_ESTATE_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "favorite_estate/#", FAVORITE_ESTATE_ID);
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "licitations", LICITATIONS_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "licitations/#", LICITATIONS_ID);
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "saved_licitations", SAVED_LICITATIONS_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "saved_licitations/#", SAVED_LICITATIONS_ID);
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "jobs", JOBS_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "jobs/#", JOBS_ID);
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "home_featured_machinery", HOME_FEATURED_MACHINERY_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "home_featured_machinery/#", HOME_FEATURED_MACHINERY_ID);
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "maskinstationer_news", MASKINSTATIONER_NEWS_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "maskinstationer_news/#", MASKINSTATIONER_NEWS_ID);
		
		URI_MATCHER.addURI(DataContract.AUTHORITY, "maskinstationer_gallery", MASKINSTATIONER_GALLERY_LIST);
		URI_MATCHER.addURI(DataContract.AUTHORITY, "maskinstationer_gallery/#", MASKINSTATIONER_GALLERY_ID);
	}
	
	/**
	 * A ThreadLocal, so a batch running on one thread holds back notifications only for calls made
	 * on that same thread. Other threads writing at the same time still notify as usual. Unset
	 * means not in a batch.
	 */
	private final ThreadLocal<Boolean> mIsInBatchMode = new ThreadLocal<Boolean>();
	/**
	 * Null until onCreate runs. Every operation gets its database from this helper, so none of
	 * them may run before onCreate.
	 */
	private DatabaseHelper mHelper = null;
	
	/**
	 * Only builds the helper and reports success. No database is opened here; the first
	 * get...Database call in an operation does that.
	 */
	@Override
	public boolean onCreate() {
		mHelper = new DatabaseHelper(getContext());
		return true;
	}
	
	/**
	 * Builds the query with SQLiteQueryBuilder. The matched code picks the table. List URIs get a
	 * default sort and are watched on the contract URI. Item URIs get an id filter and are watched
	 * on the request URI.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		// A readable database is enough here because this method never writes.
		final SQLiteDatabase db = mHelper.getReadableDatabase();
		final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Only the list branches set these two. They stay null and false for item URIs, so the
		// cursor then watches the exact URI it was asked for.
		Uri notifyUri = null;
		boolean useAuthorityUri = false;
		// An unmatched URI reaches the default branch and throws before any query runs.
		switch(URI_MATCHER.match(uri)) {
		case EVENT_LIST:
			qb.setTables("events");
			// TextUtils.isEmpty is true for both null and "". A caller's own sort order is kept,
			// and only a missing one becomes "_id ASC", so rows come back in id order.
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID + " ASC";
			}
			// The list cursor watches the contract URI. ContentResolver observers registered
			// through a cursor also receive changes to child URIs, so an insert that notifies
			// events/12 also refreshes this list when the contract URI is its parent.
			useAuthorityUri = true;
			notifyUri = DataContract.Events.CONTENT_URI;
			break;
		case EVENT_ID:
			qb.setTables("events");
			// The builder ANDs this fixed filter with the caller's selection when querying. For
			// example, events/5 with selection "title = ?" reads "_id = 5" combined with "title =
			// ?". Item branches set no default sort, so sortOrder stays whatever the caller
			// passed.
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		case STAFF_LIST:
			qb.setTables("staffs");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID+" ASC";
			}
			useAuthorityUri = true;
			notifyUri = DataContract.Staffs.CONTENT_URI;
			break;
		case STAFF_ID:
			qb.setTables("staffs");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		case NEWS_LIST:
			qb.setTables("news");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID+" ASC";
			}
			useAuthorityUri = true;
			notifyUri = DataContract.News.CONTENT_URI;
			break;
		case NEWS_ID:
			qb.setTables("news");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		case HOME_NEWS_LIST:
			qb.setTables("home_news");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID+" ASC";
			}
			useAuthorityUri = true;
			notifyUri = DataContract.HomeNews.CONTENT_URI;
			break;
		case HOME_NEWS_ID:
			qb.setTables("home_news");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
		
		case HOME_EVENT_LIST:
			// The home_events URI path is served by a table named home_event. Insert, update and
			// delete use the same name, so a change to either name has to be made in all four
			// places.
			qb.setTables("home_event");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID+" ASC";
			}
			useAuthorityUri = true;
			notifyUri = DataContract.HomeEvents.CONTENT_URI;
			break;
		case HOME_EVENT_ID:
			qb.setTables("home_event");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		case HOME_STAFF_LIST:
			qb.setTables("home_staffs");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID+" ASC";
			}
			useAuthorityUri = true;
			notifyUri = DataContract.HomeStaffs.CONTENT_URI;
			break;
		case HOME_STAFF_ID:
			qb.setTables("home_staffs");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		case MACHINERY_LIST:
			qb.setTables("machinery");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID+" ASC";
			}
			useAuthorityUri = true;
			notifyUri = DataContract.Machinery.CONTENT_URI;
			break;
		case MACHINERY_ID:
			qb.setTables("machinery");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
		
		case FAVORITE_MACHINERY_LIST:
			qb.setTables("favorite_machinery");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID+" ASC";
			}
			useAuthorityUri = true;
			notifyUri = DataContract.FavoriteMachinery.CONTENT_URI;
			break;
		case FAVORITE_MACHINERY_ID:
			qb.setTables("favorite_machinery");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		case DEALER_LIST:
			qb.setTables("dealers_table");
			if(TextUtils.isEmpty(sortOrder)) {
				// Dealers are the one list whose default order is by the name column rather than
				// by _id.
				sortOrder = "name ASC";
			}
			useAuthorityUri = true;
			notifyUri = DataContract.Dealer.CONTENT_URI;
			break;
		case DEALER_ID:
			qb.setTables("dealers_table");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		/* Zip codes */
		case ZIP_CODE_LIST:
			// Zip codes have no table of their own. The query runs on dealers_table, ordered by
			// zip_code unless the caller sorts otherwise.
			qb.setTables("dealers_table");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = "zip_code ASC";
			}
			// DISTINCT drops duplicate rows of the projected columns. With projection {zip_code},
			// three dealers in two zip codes give two rows. If _id is in the projection, every
			// dealer row is unique and all three come back.
			qb.setDistinct(true);
			useAuthorityUri = true;
			notifyUri = DataContract.ZipCodes.CONTENT_URI;
			break;
		case ZIP_CODE_ID:
			// A zip-code item URI selects one dealer row by its _id, the same as a dealer item URI
			// would.
			qb.setTables("dealers_table");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		case SAVED_SEARCH_URL_LIST:
			qb.setTables("saved_search_url");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID + " ASC";
			}
			// From here, several lists add DISTINCT. That only changes results when the projection
			// leaves out columns that make rows unique, such as _id.
			qb.setDistinct(true);
			useAuthorityUri = true;
			notifyUri = DataContract.SavedSearchUrl.CONTENT_URI;
			break;
		case SAVED_SEARCH_URL_ID:
			qb.setTables("saved_search_url");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		case POWER_GEAR_LIST:
			qb.setTables("powergear");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID + " ASC";
			}
			qb.setDistinct(true);
			useAuthorityUri = true;
			notifyUri = DataContract.PowerGear.CONTENT_URI;
			break;
		case POWER_GEAR_ID:
			qb.setTables("powergear");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		case ESTATE_LIST:
			qb.setTables("estate");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID + " ASC";
			}
			qb.setDistinct(true);
			useAuthorityUri = true;
			notifyUri = DataContract.Estate.CONTENT_URI;
			break;
		case ESTATE_ID:
			qb.setTables("estate");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		case FAVORITE_ESTATE_LIST:
			qb.setTables("favorite_estate");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID + " ASC";
			}
			
			qb.setDistinct(true);
			useAuthorityUri = true;
			notifyUri = DataContract.FavoriteEstate.CONTENT_URI;
			break;
		case FAVORITE_ESTATE_ID:
			qb.setTables("favorite_estate");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		case LICITATIONS_LIST:
			qb.setTables("licitations");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID + " ASC";
			}
			
			qb.setDistinct(true);
			useAuthorityUri = true;
			notifyUri = DataContract.Licitations.CONTENT_URI;
			break;
		case LICITATIONS_ID:
			qb.setTables("licitations");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		case SAVED_LICITATIONS_LIST:
			qb.setTables("saved_licitations");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID + " ASC";
			}
			
			qb.setDistinct(true);
			useAuthorityUri = true;
			notifyUri = DataContract.SavedLicitations.CONTENT_URI;
			break;
		case SAVED_LICITATIONS_ID:
			qb.setTables("saved_licitations");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		case JOBS_LIST:
			qb.setTables("jobs");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID + " ASC";
			}
			
			qb.setDistinct(true);
			useAuthorityUri = true;
			notifyUri = DataContract.Jobs.CONTENT_URI;
			break;
		case JOBS_ID:
			qb.setTables("jobs");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
		
		case HOME_FEATURED_MACHINERY_LIST:
			qb.setTables("home_featured_machinery");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID + " ASC";
			}
			
			useAuthorityUri = true;
			notifyUri = DataContract.HomeFeaturedMachinery.CONTENT_URI;
			break;
		
		case HOME_FEATURED_MACHINERY_ID:
			qb.setTables("home_featured_machinery");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		case MASKINSTATIONER_NEWS_LIST:
			qb.setTables("maskinstationer_news");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID + " ASC";
			}
			
			useAuthorityUri = true;
			notifyUri = DataContract.MaskinstationerNews.CONTENT_URI;
			break;
		
		case MASKINSTATIONER_NEWS_ID:
			qb.setTables("maskinstationer_news");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
			
		case MASKINSTATIONER_GALLERY_LIST:
			qb.setTables("maskinstationer_gallery");
			if(TextUtils.isEmpty(sortOrder)) {
				sortOrder = BaseColumns._ID + " ASC";
			}
			
			useAuthorityUri = true;
			notifyUri = DataContract.MaskinstationerGallery.CONTENT_URI;
			break;
		
		case MASKINSTATIONER_GALLERY_ID:
			qb.setTables("maskinstationer_gallery");
			qb.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
			break;
		
		// The message carries the full URI, so the rejected path shows up in the exception.
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		
		// Build.VERSION_CODES.HONEYCOMB is API level 11. The branch keeps logQuery, annotated
		// @TargetApi(11), from being called on older devices, which get logQueryDeprecated
		// instead.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			logQuery(qb, projection, selection, sortOrder);
		} else {
			logQueryDeprecated(qb, projection, selection, sortOrder);
		}
		// Group-by and having are always null. For item URIs, the where clause appended above is
		// combined with the caller's selection inside the builder, and selectionArgs bind only the
		// caller's "?" placeholders.
		Cursor ret = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		
		// Both values are set together in every list branch, so the check amounts to list versus
		// item. Item cursors fall back to the request URI, such as events/5.
		if(useAuthorityUri && notifyUri != null) {
			ret.setNotificationUri(getContext().getContentResolver(), notifyUri);
		} else {
			ret.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return ret;
	}

	/**
	 * Only bare list URIs accept inserts. The new row id is appended to the request URI and
	 * returned, so inserting into events and getting id 12 returns events/12.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The whitelist leaves out every ID code and ZIP_CODE_LIST, so inserting into an item URI
		// or into zip codes throws before the database is opened.
		int match = URI_MATCHER.match(uri);
		if(!(match == EVENT_LIST 
				|| match == STAFF_LIST
				|| match == NEWS_LIST
				|| match == HOME_EVENT_LIST
				|| match == HOME_STAFF_LIST
				|| match == HOME_NEWS_LIST
				|| match == MACHINERY_LIST
				|| match == FAVORITE_MACHINERY_LIST
				|| match == DEALER_LIST
				|| match == SAVED_SEARCH_URL_LIST
				|| match == POWER_GEAR_LIST
				|| match == ESTATE_LIST
				|| match == FAVORITE_ESTATE_LIST
				|| match == LICITATIONS_LIST
				|| match == SAVED_LICITATIONS_LIST
				|| match == JOBS_LIST
				|| match == HOME_FEATURED_MACHINERY_LIST
				|| match == MASKINSTATIONER_NEWS_LIST
				|| match == MASKINSTATIONER_GALLERY_LIST
			)) {
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		
		Uri ret;
		// The database is opened only after the URI has passed the whitelist.
		final SQLiteDatabase db = mHelper.getWritableDatabase();
		// Starts at 0. getUriForId throws for any id not above zero, so a branch that leaves id
		// unchanged cannot return a URI.
		long id = 0;
		switch (match) {
		case EVENT_LIST:
			// SQLiteDatabase.insert returns the new row id, or -1 on failure instead of throwing.
			// With no nullColumnHack, null or empty values also fail that way. getUriForId turns
			// -1 into an SQLException and sends the notification for a positive id.
			id = db.insert("events", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case STAFF_LIST:
			id = db.insert("staffs", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case NEWS_LIST:
			id = db.insert("news", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case HOME_NEWS_LIST:
			id = db.insert("home_news", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case HOME_EVENT_LIST:
			id = db.insert("home_event", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case HOME_STAFF_LIST:
			id = db.insert("home_staffs", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case MACHINERY_LIST:
			id = db.insert("machinery", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case FAVORITE_MACHINERY_LIST:
			id = db.insert("favorite_machinery", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case DEALER_LIST:
			// Inserting a dealer also notifies the zip-code URI through getUriForId, since a new
			// dealer can add a zip code.
			id = db.insert("dealers_table", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case SAVED_SEARCH_URL_LIST:
			id = db.insert("saved_search_url", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case POWER_GEAR_LIST:
			id = db.insert("powergear", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case ESTATE_LIST:
			id = db.insert("estate", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case FAVORITE_ESTATE_LIST:
			id = db.insert("favorite_estate", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case LICITATIONS_LIST:
			id = db.insert("licitations", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case SAVED_LICITATIONS_LIST:
			id = db.insert("saved_licitations", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case JOBS_LIST:
			id = db.insert("jobs", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case HOME_FEATURED_MACHINERY_LIST:
			id = db.insert("home_featured_machinery", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case MASKINSTATIONER_NEWS_LIST:
			id = db.insert("maskinstationer_news", null, values);
			ret = getUriForId(id, uri);
			break;
			
		case MASKINSTATIONER_GALLERY_LIST:
			id = db.insert("maskinstationer_gallery", null, values);
			ret = getUriForId(id, uri);
			break;
			
		default:
			ret = getUriForId(id, uri);
			break;
		}
		
		return ret;
	}

	/**
	 * Deletes from the matched table and returns the number of rows removed. Observers are told
	 * only when that number is above zero and no batch is running on this thread.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A writable database is needed even when no row ends up matching.
		final SQLiteDatabase db = mHelper.getWritableDatabase();
		int delCount = 0;
		
		// The zip-code codes have no branch here, so deleting through a zip-code URI throws.
		// Dealers have to be deleted through the dealer URIs instead.
		switch(URI_MATCHER.match(uri)) {
		case EVENT_LIST:
			// The caller's selection is passed on unchanged. A null selection makes
			// SQLiteDatabase.delete remove every row in the table and return how many it removed.
			delCount = db.delete("events", selection, selectionArgs);
			break;
		// Item delete always limits to the id in the path and never widens beyond that row. A
		// caller's selection only narrows it further.
		case EVENT_ID:
			String event_id = uri.getLastPathSegment();
			// For example, events/5 with selection "title = ?" deletes where "_id = 5 AND title =
			// ?". selectionArgs bind only the caller's placeholders, since the id is written into
			// the text.
			String s_whereEvents = BaseColumns._ID + " = " + event_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereEvents += " AND " + selection;
			}
			delCount = db.delete("events", s_whereEvents, selectionArgs);
			break;
		
		case STAFF_LIST:
			delCount = db.delete("staffs", selection, selectionArgs);
			break;
		case STAFF_ID:
			String staff_id = uri.getLastPathSegment();
			String s_whereStaffs = BaseColumns._ID + " = " + staff_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereStaffs += " AND " + selection;
			}
			delCount = db.delete("staffs", s_whereStaffs, selectionArgs);
			break;
			
		case NEWS_LIST:
			delCount = db.delete("news", selection, selectionArgs);
			break;
		case NEWS_ID:
			String news_id = uri.getLastPathSegment();
			String s_whereNews = BaseColumns._ID + " = " + news_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereNews += " AND " + selection;
			}
			delCount = db.delete("news", s_whereNews, selectionArgs);
			break;
			
		case HOME_NEWS_LIST:
			delCount = db.delete("home_news", selection, selectionArgs);
			break;
		case HOME_NEWS_ID:
			String home_news_id = uri.getLastPathSegment();
			String s_whereHomeNews = BaseColumns._ID + " = " + home_news_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereHomeNews += " AND " + selection;
			}
			delCount = db.delete("home_news", s_whereHomeNews, selectionArgs);
			break;
			
		case HOME_EVENT_LIST:
			delCount = db.delete("home_event", selection, selectionArgs);
			break;
		case HOME_EVENT_ID:
			String home_event_id = uri.getLastPathSegment();
			String s_whereHomeEvent = BaseColumns._ID + " = " + home_event_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereHomeEvent += " AND " + selection;
			}
			delCount = db.delete("home_event", s_whereHomeEvent, selectionArgs);
			break;
			
		case HOME_STAFF_LIST:
			delCount = db.delete("home_staffs", selection, selectionArgs);
			break;
		case HOME_STAFF_ID:
			String home_staff_id = uri.getLastPathSegment();
			String s_whereHomeStaff = BaseColumns._ID + " = " + home_staff_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereHomeStaff += " AND " + selection;
			}
			delCount = db.delete("home_staffs", s_whereHomeStaff, selectionArgs);
			break;
			
		case MACHINERY_LIST:
			delCount = db.delete("machinery", selection, selectionArgs);
			break;
		case MACHINERY_ID:
			String machinery_id = uri.getLastPathSegment();
			String s_whereMachinery = BaseColumns._ID + " = " + machinery_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereMachinery += " AND " + selection;
			}
			delCount = db.delete("machinery", s_whereMachinery, selectionArgs);
			break;
			
		case FAVORITE_MACHINERY_LIST:
			delCount = db.delete("favorite_machinery", selection, selectionArgs);
			break;
		case FAVORITE_MACHINERY_ID:
			String favorite_machinery_id = uri.getLastPathSegment();
			String s_whereFavoriteMachinery = BaseColumns._ID + " = " + favorite_machinery_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereFavoriteMachinery += " AND " + selection;
			}
			delCount = db.delete("favorite_machinery", s_whereFavoriteMachinery, selectionArgs);
			break;
		
		case DEALER_LIST:
			delCount = db.delete("dealers_table", selection, selectionArgs);
			break;
		case DEALER_ID:
			String dealer_id = uri.getLastPathSegment();
			String s_whereDealer = BaseColumns._ID + " = " + dealer_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereDealer += " AND " + selection;
			}
			delCount = db.delete("dealers_table", s_whereDealer, selectionArgs);
			break;
		
		case SAVED_SEARCH_URL_LIST:
			delCount = db.delete("saved_search_url", selection, selectionArgs);
			break;
		case SAVED_SEARCH_URL_ID:
			String saved_search_url_id = uri.getLastPathSegment();
			String s_whereSavedSearchUrl = BaseColumns._ID + " = " + saved_search_url_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereSavedSearchUrl += " AND " + selection;
			}
			delCount = db.delete("saved_search_url", s_whereSavedSearchUrl, selectionArgs);
			break;
			
		case POWER_GEAR_LIST:
			delCount = db.delete("powergear", selection, selectionArgs);
			break;
		case POWER_GEAR_ID:
			String power_gear_id = uri.getLastPathSegment();
			String s_wherePowerGear = BaseColumns._ID + " = " + power_gear_id;
			if(!TextUtils.isEmpty(selection)) {
				s_wherePowerGear += " AND " + selection;
			}
			delCount = db.delete("powergear", s_wherePowerGear, selectionArgs);
			break;
			
		case ESTATE_LIST:
			delCount = db.delete("estate", selection, selectionArgs);
			break;
		case ESTATE_ID:
			String estate_id = uri.getLastPathSegment();
			String s_whereEstate = BaseColumns._ID + " = " + estate_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereEstate += " AND " + selection;
			}
			delCount = db.delete("estate", s_whereEstate, selectionArgs);
			break;
		
		case FAVORITE_ESTATE_LIST:
			delCount = db.delete("favorite_estate", selection, selectionArgs);
			break;
		case FAVORITE_ESTATE_ID:
			String favorite_estate_id = uri.getLastPathSegment();
			String s_whereFavoriteEstate = BaseColumns._ID + " = " + favorite_estate_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereFavoriteEstate += " AND " + selection;
			}
			delCount = db.delete("favorite_estate", s_whereFavoriteEstate, selectionArgs);
			break;
			
		// Each ID case comes before its LIST case in this and the following pairs. Case order in a
		// switch does not change which branch runs.
		case LICITATIONS_ID:
			String licitations_id = uri.getLastPathSegment();
			String s_whereLicitations = BaseColumns._ID + " = " + licitations_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereLicitations += " AND " + selection;
			}
			delCount = db.delete("licitations", s_whereLicitations, selectionArgs);
			break;
		
		case LICITATIONS_LIST:
			delCount = db.delete("licitations", selection, selectionArgs);
			break;
			
		case SAVED_LICITATIONS_ID:
			String licitations_id2 = uri.getLastPathSegment();
			String s_whereLicitations2 = BaseColumns._ID + " = " + licitations_id2;
			if(!TextUtils.isEmpty(selection)) {
				s_whereLicitations2 += " AND " + selection;
			}
			delCount = db.delete("saved_licitations", s_whereLicitations2, selectionArgs);
			break;
		
		case SAVED_LICITATIONS_LIST:
			delCount = db.delete("saved_licitations", selection, selectionArgs);
			break;
			
		case JOBS_ID:
			String jobs_id = uri.getLastPathSegment();
			String s_whereJobs = BaseColumns._ID + " = " + jobs_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereJobs += " AND " + selection;
			}
			delCount = db.delete("jobs", s_whereJobs, selectionArgs);
			break;
		
		case JOBS_LIST:
			delCount = db.delete("jobs", selection, selectionArgs);
			break;
			
		case HOME_FEATURED_MACHINERY_LIST:
			delCount = db.delete("home_featured_machinery", selection, selectionArgs);
			break;
			
		case HOME_FEATURED_MACHINERY_ID:
			String feature_machinery_id = uri.getLastPathSegment();
			String s_whereFeatureMachinery = BaseColumns._ID + " = " + feature_machinery_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereFeatureMachinery += " AND " + selection;
			}
			delCount = db.delete("home_featured_machinery", s_whereFeatureMachinery, selectionArgs);
			break;
			
		case MASKINSTATIONER_NEWS_LIST:
			delCount = db.delete("maskinstationer_news", selection, selectionArgs);
			break;
			
		case MASKINSTATIONER_NEWS_ID:
			String m_news_id = uri.getLastPathSegment();
			String s_whereMNews = BaseColumns._ID + " = " + m_news_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereMNews += " AND " + selection;
			}
			delCount = db.delete("maskinstationer_news", s_whereMNews, selectionArgs);
			break;
			
		case MASKINSTATIONER_GALLERY_LIST:
			delCount = db.delete("maskinstationer_gallery", selection, selectionArgs);
			break;
			
		case MASKINSTATIONER_GALLERY_ID:
			String m_gallery_id = uri.getLastPathSegment();
			String s_whereMGallery = BaseColumns._ID + " = " + m_gallery_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereMGallery += " AND " + selection;
			}
			delCount = db.delete("maskinstationer_gallery", s_whereMGallery, selectionArgs);
			break;
		
		// Besides unknown paths, this branch rejects both zip-code URIs.
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		
		// Zero deleted rows sends nothing. Inside applyBatch the flag suppresses these calls, and
		// the single batch notification takes their place.
		if(delCount > 0 && !isInBatchMode()) {
			getContext().getContentResolver().notifyChange(uri, null);
			// Only dealer URIs add the zip-code notification. Every other URI sends just the one
			// notifyChange above.
			notifyZipCodesIfDealer(uri);
		}
		
		return delCount;
	}

	/**
	 * Mirrors delete: the same table per code, the same id filter for item URIs, the same
	 * rejection of zip-code URIs. It returns the number of rows changed.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		final SQLiteDatabase db = mHelper.getWritableDatabase();
		int updateCount = 0;
		
		switch(URI_MATCHER.match(uri)) {
		case EVENT_LIST:
			// With a null selection, SQLiteDatabase.update changes every row of the table to the
			// given values.
			updateCount = db.update("events", values, selection, selectionArgs);
			break;
		// For example, news/3 with selection "read = 0" updates where "_id = 3 AND read = 0". A
		// row that exists but fails the caller's filter gives a count of 0, and then nothing is
		// notified.
		case EVENT_ID:
			String event_id = uri.getLastPathSegment();
			String s_whereEvents = BaseColumns._ID + " = " + event_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereEvents += " AND " + selection;
			}
			updateCount = db.update("events", values, s_whereEvents, selectionArgs);
			break;
			
		case STAFF_LIST:
			updateCount = db.update("staffs", values, selection, selectionArgs);
			break;
		case STAFF_ID:
			String staff_id = uri.getLastPathSegment();
			String s_whereStaffs = BaseColumns._ID + " = " + staff_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereStaffs += " AND " + selection;
			}
			updateCount = db.update("staffs", values, s_whereStaffs, selectionArgs);
			break;
			
		case NEWS_LIST:
			updateCount = db.update("news", values, selection, selectionArgs);
			break;
		case NEWS_ID:
			String news_id = uri.getLastPathSegment();
			String s_whereNews = BaseColumns._ID + " = " + news_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereNews += " AND " + selection;
			}
			updateCount = db.update("news", values, s_whereNews, selectionArgs);
			break;
			
		case HOME_NEWS_LIST:
			updateCount = db.update("home_news", values, selection, selectionArgs);
			break;
		case HOME_NEWS_ID:
			String home_news_id = uri.getLastPathSegment();
			String s_whereHomeNews = BaseColumns._ID + " = " + home_news_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereHomeNews += " AND " + selection;
			}
			updateCount = db.update("home_news", values, s_whereHomeNews, selectionArgs);
			break;
		
		case HOME_EVENT_LIST:
			updateCount = db.update("home_event", values, selection, selectionArgs);
			break;
		case HOME_EVENT_ID:
			String home_event_id = uri.getLastPathSegment();
			String s_whereHomeEvent = BaseColumns._ID + " = " + home_event_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereHomeEvent += " AND " + selection;
			}
			updateCount = db.update("home_event", values, s_whereHomeEvent, selectionArgs);
			break;
			
		case HOME_STAFF_LIST:
			updateCount = db.update("home_staffs", values, selection, selectionArgs);
			break;
		case HOME_STAFF_ID:
			String home_staff_id = uri.getLastPathSegment();
			String s_whereHomeStaffs = BaseColumns._ID + " = " + home_staff_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereHomeStaffs += " AND " + selection;
			}
			updateCount = db.update("home_staffs", values, s_whereHomeStaffs, selectionArgs);
			break;
		
		case MACHINERY_LIST:
			updateCount = db.update("machinery", values, selection, selectionArgs);
			break;
		case MACHINERY_ID:
			String machinery_id = uri.getLastPathSegment();
			String s_whereMachinery = BaseColumns._ID + " = " + machinery_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereMachinery += " AND " + selection;
			}
			updateCount = db.update("machinery", values, s_whereMachinery, selectionArgs);
			break;
			
		case FAVORITE_MACHINERY_LIST:
			updateCount = db.update("favorite_machinery", values, selection, selectionArgs);
			break;
		case FAVORITE_MACHINERY_ID:
			String favorite_machinery_id = uri.getLastPathSegment();
			String s_whereFavoriteMachinery = BaseColumns._ID + " = " + favorite_machinery_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereFavoriteMachinery += " AND " + selection;
			}
			updateCount = db.update("favorite_machinery", values, s_whereFavoriteMachinery, selectionArgs);
			break;
			
		case DEALER_LIST:
			updateCount = db.update("dealers_table", values, selection, selectionArgs);
			break;
		case DEALER_ID:
			String dealer_id = uri.getLastPathSegment();
			String s_whereDealer = BaseColumns._ID + " = " + dealer_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereDealer += " AND " + selection;
			}
			updateCount = db.update("dealers_table", values, s_whereDealer, selectionArgs);
			break;
		
		case SAVED_SEARCH_URL_LIST:
			updateCount = db.update("saved_search_url", values, selection, selectionArgs);
			break;
		case SAVED_SEARCH_URL_ID:
			String saved_search_url_id = uri.getLastPathSegment();
			String s_whereSavedSearchUrl = BaseColumns._ID + " = " + saved_search_url_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereSavedSearchUrl += " AND " + selection;
			}
			updateCount = db.update("saved_search_url", values, s_whereSavedSearchUrl, selectionArgs);
			break;
			
		case POWER_GEAR_LIST:
			updateCount = db.update("powergear", values, selection, selectionArgs);
			break;
		case POWER_GEAR_ID:
			String power_gear_id = uri.getLastPathSegment();
			String s_wherePowerGear = BaseColumns._ID + " = " + power_gear_id;
			if(!TextUtils.isEmpty(selection)) {
				s_wherePowerGear += " AND " + selection;
			}
			updateCount = db.update("powergear", values, s_wherePowerGear, selectionArgs);
			break;
			
		case ESTATE_LIST:
			updateCount = db.update("estate", values, selection, selectionArgs);
			break;
		case ESTATE_ID:
			String estate_id = uri.getLastPathSegment();
			String s_whereEstate = BaseColumns._ID + " = " + estate_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereEstate += " AND " + selection;
			}
			updateCount = db.update("estate", values, s_whereEstate, selectionArgs);
			break;
			
		case FAVORITE_ESTATE_LIST:
			updateCount = db.update("favorite_estate", values, selection, selectionArgs);
			break;
		case FAVORITE_ESTATE_ID:
			String favorite_estate_id = uri.getLastPathSegment();
			String s_whereFavoriteEstate = BaseColumns._ID + " = " + favorite_estate_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereFavoriteEstate += " AND " + selection;
			}
			updateCount = db.update("favorite_estate", values, s_whereFavoriteEstate, selectionArgs);
			break;
			
		case LICITATIONS_ID:
			String licitations_id = uri.getLastPathSegment();
			String s_whereLicitations = BaseColumns._ID + " = " + licitations_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereLicitations += " AND " + selection;
			}
			updateCount = db.update("licitations", values, s_whereLicitations, selectionArgs);
			break;
		
		case LICITATIONS_LIST:
			updateCount = db.update("licitations", values, selection, selectionArgs);
			break;
			
		case SAVED_LICITATIONS_ID:
			String licitations_id2 = uri.getLastPathSegment();
			String s_whereLicitations2 = BaseColumns._ID + " = " + licitations_id2;
			if(!TextUtils.isEmpty(selection)) {
				s_whereLicitations2 += " AND " + selection;
			}
			updateCount = db.update("saved_licitations", values, s_whereLicitations2, selectionArgs);
			break;
		
		case SAVED_LICITATIONS_LIST:
			updateCount = db.update("saved_licitations", values, selection, selectionArgs);
			break;	
			
		case JOBS_ID:
			String jobs_id = uri.getLastPathSegment();
			String s_whereJobs = BaseColumns._ID + " = " + jobs_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereJobs += " AND " + selection;
			}
			updateCount = db.update("jobs", values, s_whereJobs, selectionArgs);
			break;
		
		case JOBS_LIST:
			updateCount = db.update("jobs", values, selection, selectionArgs);
			break;
			
		case HOME_FEATURED_MACHINERY_LIST:
			updateCount = db.update("home_featured_machinery", values, selection, selectionArgs);
			break;
		case HOME_FEATURED_MACHINERY_ID:
			String feature_machinery_id = uri.getLastPathSegment();
			String s_whereFeatureMachinery = BaseColumns._ID + " = " + feature_machinery_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereFeatureMachinery += " AND " + selection;
			}
			updateCount = db.update("home_featured_machinery", values, s_whereFeatureMachinery, selectionArgs);
			break;
			
		case MASKINSTATIONER_NEWS_LIST:
			updateCount = db.update("maskinstationer_news", values, selection, selectionArgs);
			break;
		case MASKINSTATIONER_NEWS_ID:
			String m_news_id = uri.getLastPathSegment();
			String s_whereMNews = BaseColumns._ID + " = " + m_news_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereMNews += " AND " + selection;
			}
			updateCount = db.update("maskinstationer_news", values, s_whereMNews, selectionArgs);
			break;
			
		case MASKINSTATIONER_GALLERY_LIST:
			updateCount = db.update("maskinstationer_gallery", values, selection, selectionArgs);
			break;
		case MASKINSTATIONER_GALLERY_ID:
			String m_gallery_id = uri.getLastPathSegment();
			String s_whereMGallery = BaseColumns._ID + " = " + m_gallery_id;
			if(!TextUtils.isEmpty(selection)) {
				s_whereMGallery += " AND " + selection;
			}
			updateCount = db.update("maskinstationer_gallery", values, s_whereMGallery, selectionArgs);
			break;
			
		// This rejects unknown paths and both zip-code URIs, so zip codes cannot be updated
		// directly.
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		
		// Notifies on the request URI (and, for a dealer URI, on the zip codes read from the same
		// table) only when rows changed and no batch is running on this thread.
		if(updateCount > 0 && !isInBatchMode()) {
			getContext().getContentResolver().notifyChange(uri, null);
			notifyZipCodesIfDealer(uri);
		}
		
		return updateCount;
	}
	
	/**
	 * Each list code gives the contract's CONTENT_TYPE and each item code its CONTENT_ITEM_TYPE.
	 * Zip codes have both types even though they can only be queried.
	 */
	@Override
	public String getType(Uri uri) {
		switch(URI_MATCHER.match(uri)) {
		case EVENT_LIST:
			return DataContract.Events.CONTENT_TYPE;
		case EVENT_ID:
			return DataContract.Events.CONTENT_ITEM_TYPE;
		case STAFF_LIST:
			return DataContract.Staffs.CONTENT_TYPE;
		case STAFF_ID:
			return DataContract.Staffs.CONTENT_ITEM_TYPE;
		case NEWS_LIST:
			return DataContract.News.CONTENT_TYPE;
		case NEWS_ID:
			return DataContract.News.CONTENT_ITEM_TYPE;
		case HOME_NEWS_LIST:
			return DataContract.HomeNews.CONTENT_TYPE;
		case HOME_NEWS_ID:
			return DataContract.HomeNews.CONTENT_ITEM_TYPE;
		case HOME_EVENT_LIST:
			return DataContract.HomeEvents.CONTENT_TYPE;
		case HOME_EVENT_ID:
			return DataContract.HomeEvents.CONTENT_ITEM_TYPE;
		case HOME_STAFF_LIST:
			return DataContract.HomeStaffs.CONTENT_TYPE;
		case HOME_STAFF_ID:
			return DataContract.HomeStaffs.CONTENT_ITEM_TYPE;
		case MACHINERY_LIST:
			return DataContract.Machinery.CONTENT_TYPE;
		case MACHINERY_ID:
			return DataContract.Machinery.CONTENT_ITEM_TYPE;
		case FAVORITE_MACHINERY_LIST:
			return DataContract.FavoriteMachinery.CONTENT_TYPE;
		case FAVORITE_MACHINERY_ID:
			return DataContract.FavoriteMachinery.CONTENT_ITEM_TYPE;
		case DEALER_LIST:
			return DataContract.Dealer.CONTENT_TYPE;
		case DEALER_ID:
			return DataContract.Dealer.CONTENT_ITEM_TYPE;
		case ZIP_CODE_LIST:
			return DataContract.ZipCodes.CONTENT_TYPE;
		case ZIP_CODE_ID:
			return DataContract.ZipCodes.CONTENT_ITEM_TYPE;
		case SAVED_SEARCH_URL_LIST:
			return DataContract.SavedSearchUrl.CONTENT_TYPE;
		case SAVED_SEARCH_URL_ID:
			return DataContract.SavedSearchUrl.CONTENT_ITEM_TYPE;
		case POWER_GEAR_LIST:
			return DataContract.PowerGear.CONTENT_TYPE;
		case POWER_GEAR_ID:
			return DataContract.PowerGear.CONTENT_ITEM_TYPE;
		case ESTATE_LIST:
			return DataContract.Estate.CONTENT_TYPE;
		case ESTATE_ID:
			return DataContract.Estate.CONTENT_ITEM_TYPE;
		case FAVORITE_ESTATE_LIST:
			return DataContract.FavoriteEstate.CONTENT_TYPE;
		case FAVORITE_ESTATE_ID:
			return DataContract.FavoriteEstate.CONTENT_ITEM_TYPE;
		case LICITATIONS_ID:
			return DataContract.Licitations.CONTENT_ITEM_TYPE;
		case LICITATIONS_LIST:
			return DataContract.Licitations.CONTENT_TYPE;
		case SAVED_LICITATIONS_ID:
			return DataContract.SavedLicitations.CONTENT_ITEM_TYPE;
		case SAVED_LICITATIONS_LIST:
			return DataContract.SavedLicitations.CONTENT_TYPE;
		case JOBS_ID:
			return DataContract.Jobs.CONTENT_ITEM_TYPE;
		case JOBS_LIST:
			return DataContract.Jobs.CONTENT_TYPE;
		case HOME_FEATURED_MACHINERY_LIST:
			return DataContract.HomeFeaturedMachinery.CONTENT_TYPE;
		case HOME_FEATURED_MACHINERY_ID:
			return DataContract.HomeFeaturedMachinery.CONTENT_ITEM_TYPE;
		case MASKINSTATIONER_NEWS_LIST:
			return DataContract.MaskinstationerNews.CONTENT_TYPE;
		case MASKINSTATIONER_NEWS_ID:
			return DataContract.MaskinstationerNews.CONTENT_ITEM_TYPE;
		case MASKINSTATIONER_GALLERY_LIST:
			return DataContract.MaskinstationerGallery.CONTENT_TYPE;
		case MASKINSTATIONER_GALLERY_ID:
			return DataContract.MaskinstationerGallery.CONTENT_ITEM_TYPE;
			
		// An unmatched URI throws here as it does in the other operations, rather than returning
		// null.
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}
	
	/**
	 * Runs all operations inside one database transaction and reports the results from the base
	 * class. The base class applies each operation by calling this provider's insert, update or
	 * delete on the current thread, so those calls see the batch flag set here.
	 */
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// The transaction is opened on the helper's writable database, the same source insert,
		// update and delete use.
		final SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentProviderResult[] ret = null;
		
		// The flag is set before any operation runs, so no single-row or dealer zip-code
		// notification goes out during the batch.
		mIsInBatchMode.set(true);
		db.beginTransaction();
		try {
			// If an operation throws, for example SQLException from a failed insert or
			// OperationApplicationException from the base class, control skips the next two lines.
			ret = super.applyBatch(operations);
			// Marking the transaction successful here and ending it in finally commits it. When an
			// exception skips this line, endTransaction rolls the transaction back instead.
			db.setTransactionSuccessful();
			// One notification on the contract URI replaces all the per-row ones held back during
			// the batch. It is sent only when every operation succeeded.
			getContext().getContentResolver().notifyChange(DataContract.CONTENT_URI, null);
		} finally {
			// remove rather than set(false): isInBatchMode reads null as false. Doing this in
			// finally means a failed batch cannot leave a reused thread silenced for later writes.
			mIsInBatchMode.remove();
			db.endTransaction();
		}
		
		// Null is never returned normally, since any failure leaves by exception before this line.
		return ret;
	}
	
	/**
	 * A thread that never called applyBatch has no value and counts as not batching. The null
	 * check keeps get() from being unboxed when it is null.
	 */
	private boolean isInBatchMode() {
		return mIsInBatchMode.get() != null && mIsInBatchMode.get().booleanValue();
	}
	
	/**
	 * Shared by every insert branch. It turns a row id into the item URI, notifies observers
	 * unless batching, and treats a non-positive id as a failed insert.
	 */
	private Uri getUriForId(long id, Uri uri) {
		// SQLiteDatabase.insert gives -1 on failure, and 0 is never a valid id here, so only
		// positive ids count as success.
		if(id > 0) {
			// withAppendedId adds the id as a new path segment: events plus 12 becomes events/12.
			// That URI then matches EVENT_ID.
			Uri itemUri = ContentUris.withAppendedId(uri, id);
			// During a batch the item URI is still returned for the ContentProviderResult, but the
			// notification is left to applyBatch.
			if(!isInBatchMode()) {
				getContext().getContentResolver().notifyChange(itemUri, null);
				// Receives the list URI that was inserted into, so a dealer insert matches
				// DEALER_LIST and also notifies zip codes.
				notifyZipCodesIfDealer(uri);
			}
			return itemUri;
		}
		// android.database.SQLException is unchecked. Inside applyBatch it leaves the batch and
		// causes the rollback.
		throw new SQLException("Problem while inserting into uri: " + uri);
	}
	
	/**
	 * Zip codes are read from dealers_table, so a dealer change also changes the zip-code list.
	 */
	private void notifyZipCodesIfDealer(Uri uri) {
		int match = URI_MATCHER.match(uri);
		// Both dealer forms qualify. Any other URI, including the zip-code URIs themselves, sends
		// no extra notification.
		if(match == DEALER_LIST || match == DEALER_ID) {
			getContext().getContentResolver().notifyChange(DataContract.ZipCodes.CONTENT_URI, null);
		}
	}
	
	@TargetApi(11)
	private void logQuery(SQLiteQueryBuilder qb, String[] projection, String selection, String sortOrder) {
	}
	
	private void logQueryDeprecated(SQLiteQueryBuilder qb, String[] projection, String selection, String sortOrder) {
	}
}
