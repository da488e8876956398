/*
 * Persists a web cache in a local SQLite database with six tables: binary resources, page content,
 * data responses, web-storage values, namespaced variables and localized strings. Each public read
 * or write fetches a readable or writable handle from the helper and stores it in the shared
 * database field, then runs a parameterised query or statement. Writes first SELECT the key to
 * choose between UPDATE and INSERT. Expiry is kept as an absolute millisecond timestamp in each
 * validuntil column, which reads filter on and removeExpiredEntries sweeps.
 */
package com.telbero.android.lib.core.cache.sql;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.core.cache.CacheListener;
import com.telbero.android.lib.core.cache.CachedPage;
import com.telbero.android.lib.core.cache.CachedResource;
import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.core.cache.WebStorageEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SqlWebCache extends SQLiteOpenHelper implements CommandExecutor {

	/*
	 * PRIVATE FIELDS
	 */
	private SQLiteDatabase				database;
	private final String				tag			= getClass().getSimpleName();

	private static final String			DB_NAME		= "telbero_sql_based_web_cache_engine.db";


	/*
	 * PUBLIC METHODS
	 */
	/**
	 * {@code SqlWebCache} constructor
	 */
	public SqlWebCache() {

		// Schema version 16: opening a database file created at a lower version makes the helper
		// run onUpgrade instead of onCreate.
		super(SGAbstractApplication.getContext(), DB_NAME, null, 16);
		// Opening the database here runs onCreate or onUpgrade up front, before any later query
		// needs it.
		this.getWritableDatabase();
	}


	private final void execSql(final String sql) {

		if (sql != null) {

			// The handle is closed right after the single statement, so each execSql call opens
			// and closes its own connection.
			this.database = this.getWritableDatabase();

			if (this.database != null) {
				this.database.execSQL(sql);
				this.database.close();
			}
		}
	}


	// {{ SQLiteOpenHelper

	@Override
	public final void onCreate(SQLiteDatabase db) {

		// resource_entry_table

		final String RESOURCE_ENTRY_TABLE_CREATE = "CREATE TABLE resource_entry_table (cachekey TEXT PRIMARY KEY, data BLOB, validuntil INTEGER)";

		db.execSQL(RESOURCE_ENTRY_TABLE_CREATE);

		// set_page_entry_table

		final String SET_PAGE_ENTRY_TABLE_CREATE = "CREATE TABLE set_page_entry_table (cachekey TEXT PRIMARY KEY, content TEXT, baseurl TEXT, bucket TEXT, validuntil INTEGER)";

		db.execSQL(SET_PAGE_ENTRY_TABLE_CREATE);

		// data_response_entry_table

		final String DATA_RESPONSE_ENTRY_TABLE_CREATE = "CREATE TABLE data_response_entry_table (cachekey TEXT PRIMARY KEY, serial TEXT, status INTEGER, body TEXT, bodycontenttype TEXT, bucket TEXT, validuntil INTEGER)";

		db.execSQL(DATA_RESPONSE_ENTRY_TABLE_CREATE);

		// web_storage_entry_table

		final String WEB_STORAGE_ENTRY_TABLE_CREATE = "CREATE TABLE web_storage_entry_table (cachekey TEXT PRIMARY KEY, value TEXT, created INTEGER, validuntil INTEGER)";

		db.execSQL(WEB_STORAGE_ENTRY_TABLE_CREATE);

		// variable_entry_table

		final String VARIABLE_ENTRY_TABLE_CREATE = "CREATE TABLE variable_entry_table (name TEXT, value TEXT,context TEXT, PRIMARY KEY (name, context))";

		db.execSQL(VARIABLE_ENTRY_TABLE_CREATE);

		// data_string_resource_entry_table

		final String STRING_RESOURCE_ENTRY_TABLE_CREATE = "CREATE TABLE data_string_resource_entry_table (id TEXT PRIMARY KEY, localization TEXT, value TEXT)";

		db.execSQL(STRING_RESOURCE_ENTRY_TABLE_CREATE);

	}


	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		/**
		 * Migrate the variable entries to the app's cache store
		 */
		final List<CacheEntry> variableEntryArray = new ArrayList<CacheEntry>();

		// SELECT * yields columns in table order (name, value, context), which is why indexes 0, 1
		// and 2 map to name, value and namespace below.
		final Cursor c = db.rawQuery("SELECT * FROM variable_entry_table", null);

		if (c != null) {
			while (c.moveToNext()) {

				CacheEntry temp = new CacheEntry();

				temp.name = c.getString(0);
				temp.value = c.getString(1);
				temp.namespace = c.getString(2);

				variableEntryArray.add(temp);
			}
			c.close();
		}

		// Every variable read from the old table is handed to the app-wide cache store in one
		// batch.
		TelberoApp.cache.putVariables(variableEntryArray);
	}


	private Cursor queryCursor(final String sql, final String[] selection) {

		// Reads share the same database field as writes, so the handle used by the last write is
		// replaced here.
		this.database = super.getReadableDatabase();
		return this.database.rawQuery(sql, selection);
	}


	// }}

	// {{ CacheStore

	public final void reset() {

	}


	public final void release() {

	}


	public final void flush() {

	}


	public final void shutdown() {

	}


	public final void setListener(CacheListener listener) {

	}


	public final CacheListener getListener() {

		return null;
	}


	public final void writeResourceEntry(final String key, final CachedResource cachedresource) {

		if (!TelberoApp.preferences.shouldIgnoreCache()) {

			if (key != null && cachedresource != null) {

				final byte[] data = cachedresource.data;
				final long maxAge = cachedresource.expires;

				final long now = System.currentTimeMillis();

				// expires is read as an absolute timestamp when it is not earlier than now, and as
				// an offset from now otherwise. For example, expires = 60000 with now =
				// 1,700,000,000,000 gives validUntil = 1,700,000,060,000, while a future timestamp
				// is stored unchanged.
				long validUntil = maxAge;

				if (maxAge < now) {
					validUntil = maxAge + now;
				}

				this.database = super.getWritableDatabase();

				// Upsert step: a matching row decides between the UPDATE and INSERT branches; the
				// cursor is closed in both branches before the statement runs.
				final Cursor cursor = this.database.rawQuery("SELECT data FROM resource_entry_table WHERE cachekey = ? ",
						new String[]{key});

				if (cursor.getCount() != 0) {

					cursor.close();

					final SQLiteStatement insert = this.database.compileStatement(
							"UPDATE resource_entry_table SET data = ?,validuntil = ? WHERE cachekey = ?");

					insert.bindBlob(1, data);
					insert.bindLong(2, validUntil);
					insert.bindString(3, key);

					insert.executeInsert();

					insert.close();
				}
				else {

					cursor.close();

					final SQLiteStatement insert = this.database.compileStatement(
							"INSERT INTO resource_entry_table (cachekey,data,validuntil) VALUES (?,?,?)");

					insert.bindString(1, key);
					insert.bindBlob(2, data);
					insert.bindLong(3, validUntil);

					insert.executeInsert();

					insert.close();
				}
			}
		}
	}


	public final CachedResource readResourceEntry(final String key) {

		CachedResource result = null;

		if (!TelberoApp.preferences.shouldIgnoreCache()) {

			// Only rows whose validuntil is still in the future match, so an expired entry reads
			// as a miss even before removeExpiredEntries deletes it.
			final Cursor cursor = this.queryCursor(
					"SELECT data, validuntil FROM resource_entry_table WHERE cachekey = ? AND validuntil > ? LIMIT 1",
					new String[]{key, String.valueOf(System.currentTimeMillis())});

			if (cursor.getCount() == 1) {
				if (cursor.moveToFirst() == true) {

					final byte[] resource = cursor.getBlob(0);
					final Long validuntil = cursor.getLong(1);

					if (resource != null) {
						// Returns null on a miss, on an expired row, on a null blob, or when
						// preferences say the cache is ignored.
						result = new CachedResource(resource, validuntil.longValue());
					}
				}
			}
			cursor.close();
		}

		return result;
	}


	public final void writeSetPageEntry(final String key, final CachedPage cachedpage) {

		if (!TelberoApp.preferences.shouldIgnoreCache()) {

			if (key != null) {

				final String content = cachedpage.content;
				final String baseUrl = cachedpage.baseUrl;
				final String bucket = cachedpage.bucket;
				// maxAge is in seconds and is converted to milliseconds; for example, maxAge 300
				// stores now + 300000.
				final long lifetime = cachedpage.maxAge * 1000L;
				final long validUntil = System.currentTimeMillis() + lifetime;

				this.database = super.getWritableDatabase();

				final Cursor cursor = this.database.rawQuery("SELECT content FROM set_page_entry_table WHERE cachekey = ? ",
						new String[]{key});

				if (cursor.getCount() != 0) {

					cursor.close();

					final SQLiteStatement insert = this.database.compileStatement(
							"UPDATE set_page_entry_table SET content = ?,baseurl = ?,bucket = ?,validuntil = ? WHERE cachekey = ?");

					// bindString on Android rejects null, so content, baseUrl and bucket must all
					// be non-null here.
					insert.bindString(1, content); // content
					insert.bindString(2, baseUrl); // baseUrl
					insert.bindString(3, bucket); // bucket
					insert.bindLong(4, validUntil); // validUntil
					insert.bindString(5, key); // key

					insert.executeInsert();

					insert.close();
				}
				else {

					cursor.close();

					final SQLiteStatement insert = this.database.compileStatement(
							"INSERT INTO set_page_entry_table (cachekey,content,baseurl,bucket,validuntil) VALUES (?,?,?,?,?)");

					// The key is stored exactly as passed, without the sg_page: prefix that
					// removeSetPageEntry and removeEntries add when matching.
					insert.bindString(1, key); // key
					insert.bindString(2, content); // content
					insert.bindString(3, baseUrl); // baseUrl
					insert.bindString(4, bucket); // bucket
					insert.bindLong(5, validUntil); // validUntil

					insert.executeInsert();

					insert.close();
				}
			}
		}
	}


	public final CachedPage readSetPageEntry(final String key) {

		CachedPage result = null;

		if (!TelberoApp.preferences.shouldIgnoreCache()) {

			final Cursor cursor = this.queryCursor(
					"SELECT content, baseurl, bucket, validuntil FROM set_page_entry_table WHERE cachekey = ? AND validuntil > ? LIMIT 1",
					new String[]{key, String.valueOf(System.currentTimeMillis())});

			if (cursor.getCount() == 1) {
				if (cursor.moveToFirst() == true) {

					final String content = cursor.getString(0);
					final String baseurl = cursor.getString(1);
					final String bucket = cursor.getString(2);
					final Long validuntil = cursor.getLong(3);

					// A row with null content or base URL is treated as a miss; a null bucket is
					// allowed.
					if (content != null && baseurl != null) {
						result = new CachedPage(content, baseurl, bucket, validuntil);
					}
				}
			}
			cursor.close();
		}

		return result;
	}


	public final void removeSetPageEntry(final String key) {

		if (!TelberoApp.preferences.shouldIgnoreCache()) {

			// Deletion matches the stored key "sg_page:" + key, so removing "home" deletes the row
			// whose cachekey is "sg_page:home".
			String nkey = (key != null) ? ("sg_page:" + key) : (key);

			this.database = super.getWritableDatabase();

			final SQLiteStatement delete = this.database.compileStatement(
					"DELETE FROM set_page_entry_table WHERE cachekey = ? ");

			delete.bindString(1, nkey);

			delete.executeUpdateDelete();

			delete.close();
		}
	}


	public final WebStorageEntry readWebStorageEntry(final String identifier,
			final String serial) {

		WebStorageEntry entry = null;
		final long now = System.currentTimeMillis();

		// A validuntil of 0 marks an entry that never expires, so it matches regardless of the
		// current time. This read does not check the ignore-cache preference.
		final Cursor cursor = this.queryCursor(
				"SELECT * FROM web_storage_entry_table WHERE cachekey = ? AND (validuntil > ? OR validuntil = 0) LIMIT 1",
				new String[]{identifier, String.valueOf(now)});

		if (cursor.getCount() == 1) {
			if (cursor.moveToFirst() == true) {

				// Indexes follow the table order (cachekey, value, created, validuntil), so 1 is
				// value and 2 is created.
				final String data = cursor.getString(1);
				final long created = cursor.getLong(2);

				// Age in whole seconds since the last write; a row written 10.5 s ago yields "10".
				final long diff = (System.currentTimeMillis() - created) / 1000;

				if (data != null) {
					// The serial is passed through from the caller, not read from the table.
					entry = new WebStorageEntry(data, serial, Long.toString(diff));
				}
			}
		}
		cursor.close();

		return entry;
	}


	public final void writeWebStorageEntry(final String identifier, final WebStorageEntry entry) {

		if (identifier != null) {

			final String value = entry.value;
			final long ttl = entry.ttl;

			long validUntil = 0;

			// ttl is in seconds; a ttl of 0 stores validuntil 0, which reads treat as never
			// expiring and the expiry sweep skips.
			if (ttl != 0) {
				final long lifetime = ttl * 1000;
				validUntil = System.currentTimeMillis() + lifetime;
			}

			this.database = super.getWritableDatabase();

			final Cursor cursor = this.database.rawQuery("SELECT value FROM web_storage_entry_table WHERE cachekey = ? ",
					new String[]{identifier});

			if (cursor.getCount() != 0) {

				cursor.close();

				final SQLiteStatement insert = this.database.compileStatement(
						"UPDATE web_storage_entry_table SET value = ?,created = ?,validuntil = ? WHERE cachekey = ?");

				insert.bindString(1, value);
				// created is reset on every write, so the age reported by readWebStorageEntry
				// counts from the most recent write.
				insert.bindLong(2, System.currentTimeMillis());
				insert.bindLong(3, validUntil);
				insert.bindString(4, identifier);

				insert.executeInsert();

				insert.close();
			}
			else {

				cursor.close();

				final SQLiteStatement insert = this.database.compileStatement(
						"INSERT INTO web_storage_entry_table (cachekey,value,created,validuntil) VALUES (?,?,?,?)");

				insert.bindString(1, identifier);
				insert.bindString(2, value);
				insert.bindLong(3, System.currentTimeMillis());
				insert.bindLong(4, validUntil);

				insert.executeInsert();

				insert.close();
			}
		}
	}


	public final void removeWebStorageEntry(String identifier) {

		if (identifier != null) {

			this.database = super.getWritableDatabase();

			final SQLiteStatement delete = this.database.compileStatement(
					"DELETE FROM web_storage_entry_table WHERE cachekey = ? ");

			delete.bindString(1, identifier);

			delete.executeUpdateDelete();

			delete.close();
		}
	}


	public final void writeVariableEntry(CacheEntry cacheentry) {

		if (cacheentry != null) {

			final String value = cacheentry.value;
			final String context = cacheentry.namespace;
			final String name = cacheentry.name;

			// A null namespace is stored as the literal text "null", because SQL NULL never equals
			// a bound value and the lookup by (name, context) would never match it. Readers must
			// pass "null" to find such entries.
			final String tmpContext = (context != null) ? context : "null";

			this.database = super.getWritableDatabase();

			final Cursor cursor = this.database.rawQuery(
					"SELECT value FROM variable_entry_table WHERE name = ? AND context = ? ",
					new String[]{name, tmpContext});

			if (cursor.getCount() != 0) {

				cursor.close();

				final SQLiteStatement insert = this.database.compileStatement(
						"UPDATE variable_entry_table SET value = ? WHERE context = ? AND name = ?");

				insert.bindString(1, value);
				insert.bindString(2, tmpContext);
				insert.bindString(3, name);

				insert.executeInsert();

				insert.close();
			}
			else {

				cursor.close();

				final SQLiteStatement insert = this.database.compileStatement(
						"INSERT INTO variable_entry_table (name,value,context) VALUES (?,?,?)");

				insert.bindString(1, name);
				insert.bindString(2, value);
				insert.bindString(3, tmpContext);

				insert.executeInsert();

				insert.close();
			}
		}
	}


	public final void writeVariableEntries(List<CacheEntry> cacheentries) {

		// Each entry is upserted on its own through writeVariableEntry, with no shared
		// transaction, so a failure part-way leaves earlier entries written.
		for (CacheEntry entry : cacheentries) {
			this.writeVariableEntry(entry);
		}
	}


	public final CacheEntry readVariableEntry(final String key, final String context) {

		CacheEntry result = null;

		final Cursor cursor = this.queryCursor(
				"SELECT value FROM variable_entry_table WHERE name = ? AND context = ? ", new String[]{key,
						context});

		if (cursor.getCount() == 1) {
			if (cursor.moveToFirst() == true) {

				final String value = cursor.getString(0);

				if (value != null) {

					// The returned entry carries the caller's key and context rather than values
					// read from the row.
					result = new CacheEntry(value, context, key);
				}
			}
		}
		cursor.close();

		return result;
	}


	public final HashMap<String, String> readVariablesForContext(final String context) {

		final HashMap<String, String> result = new HashMap<String, String>();
		final Cursor cursor = this.queryCursor("SELECT name, value FROM variable_entry_table WHERE context = ? ",
				new String[]{context});

		// Because (name, context) is the primary key, each name occurs at most once per context,
		// so no map entry is overwritten.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				result.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}

		return result;
	}


	public final void removeVariableEntry(final String key) {

		if (key != null) {

			this.database = super.getWritableDatabase();

			// Matches by name only, so the variable is removed from every context that holds it.
			final SQLiteStatement delete = this.database.compileStatement(
					"DELETE FROM variable_entry_table WHERE name = ? ");

			delete.bindString(1, key);

			delete.executeUpdateDelete();

			delete.close();
		}
	}


	public final void clearCache(boolean clearVariables) {

		try {
			// String resources are never cleared here, and variables are cleared only when
			// clearVariables is true.
			this.execSql("DELETE FROM resource_entry_table");
			this.execSql("DELETE FROM set_page_entry_table");
			this.execSql("DELETE FROM data_response_entry_table");
			this.execSql("DELETE FROM web_storage_entry_table");

			if (clearVariables) {
				this.execSql("DELETE FROM variable_entry_table");
			}
		}
		catch (SQLiteDiskIOException e) {
			// Failures are printed and swallowed, so a failing DELETE stops the remaining ones
			// without reaching the caller.
			e.printStackTrace();
		}
		catch (RuntimeException e) {
			e.printStackTrace();
		}
		finally {

			// Closes the handle if a failed execSql left it open.
			if (this.database != null) {
				if (this.database.isOpen()) {
					this.database.close();
				}
			}
		}
	}


	public final void removeEntries(List<String> keys, List<String> buckets) {

		if (keys != null) {

			// Page and data-response rows are matched with the sg_page: and sg_data: prefixes
			// added to each key; web-storage and resource rows are matched on the raw key.
			this.deleteByKeys(keys, "DELETE FROM set_page_entry_table WHERE cachekey IN(", "sg_page:");

			this.deleteByKeys(keys, "DELETE FROM data_response_entry_table WHERE cachekey IN(", "sg_data:");

			this.deleteByKeys(keys, "DELETE FROM web_storage_entry_table WHERE cachekey IN(", "");

			this.deleteByKeys(keys, "DELETE FROM resource_entry_table WHERE cachekey IN(", "");
		}

		if (buckets != null) {

			// Bucket values get the same prefixes before matching, so bucket "news" is compared as
			// "sg_page:news" and "sg_data:news".
			this.deleteByKeys(buckets, "DELETE FROM set_page_entry_table WHERE bucket IN(", "sg_page:");

			this.deleteByKeys(buckets, "DELETE FROM data_response_entry_table WHERE bucket IN(", "sg_data:");
		}
	}


	private void deleteByKeys(List<String> keys, String sql, String prefix) {

		// Nothing runs for a null or empty list or a blank statement prefix.
		if (keys != null && keys.size() > 0 && sql.trim().length() > 0) {

			StringBuffer delete = new StringBuffer(sql);

			for (int i = 0; i < keys.size(); i++) {

				final String key = keys.get(i);

				if (key != null && key.trim().length() > 0) {
					// A comma is added only once the buffer has grown past the statement prefix,
					// that is, before every value after the first kept one. For example, keys
					// ["a", " ", "b"] with prefix "sg_data:" produce IN('sg_data:a','sg_data:b'),
					// since blank keys are dropped.
					if (delete.length() > sql.length()) {
						delete.append(",");
					}
					// quoted and escaped SQL literal
					delete.append(DatabaseUtils.sqlEscapeString(prefix + keys.get(i)));
				}
			}

			delete.append(")");
			this.execSql(delete.toString());
		}
	}


	public final void removeExpiredEntries() {

		// |validuntil > 0| prevents the deletion of caches with e.g. validuntil=0

		try {
			// web storage entries
			this.execSql("DELETE FROM web_storage_entry_table WHERE (validuntil < "
					+ System.currentTimeMillis() + " AND validuntil > 0)");

			// SET_PAGE entries
			this.execSql("DELETE FROM set_page_entry_table WHERE (validuntil < "
					+ System.currentTimeMillis() + " AND validuntil > 0)");

			// data response entries
			this.execSql("DELETE FROM data_response_entry_table WHERE (validuntil < "
					+ System.currentTimeMillis() + " AND validuntil > 0)");

			// Resource entries
			this.execSql("DELETE FROM resource_entry_table WHERE (validuntil < "
					+ System.currentTimeMillis() + " AND validuntil > 0)");
		}
		catch (SQLiteDiskIOException e) {
			e.printStackTrace();
		}
		catch (RuntimeException e) {
			e.printStackTrace();
		}
		finally {

			if (this.database != null) {
				if (this.database.isOpen()) {
					this.database.close();
				}
			}
		}
	}


	/**
	 * Looks up one string by id and localization, returning null when there is no single match or
	 * the value is null.
	 */
	public final String readStringResource(final String id, final String localizationTag) {

		final Cursor cursor = this.queryCursor(
				"SELECT value FROM data_string_resource_entry_table WHERE id = ? AND localization = ?", new String[]{
						id, localizationTag});

		if (cursor.getCount() == 1) {
			if (cursor.moveToFirst() == true) {
				final String value = cursor.getString(0);

				if (value != null) {
					// The cursor is closed on both return paths before the value or null is
					// returned.
					cursor.close();
					return value;
				}
			}
		}
		cursor.close();

		return null;
	}


	public final void clearStringResources() {

		try {
			// Uses the same swallow-and-close pattern as clearCache, and empties only the
			// localized string table.
			this.execSql("DELETE FROM data_string_resource_entry_table");
		}
		catch (SQLiteDiskIOException e) {
			e.printStackTrace();
		}
		catch (RuntimeException e) {
			e.printStackTrace();
		}
		finally {

			if (this.database != null) {
				if (this.database.isOpen()) {
					this.database.close();
				}
			}
		}
	}
	// }}
}
