package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;

import org.b.a.AbstractDao;
import org.b.a.Property;
import org.b.a.a.a_2;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * DAO for table "RESOURCE".
 */
public class ResourceDao extends AbstractDao<Resource, Long> {

    public static final String TABLENAME = "RESOURCE";

    public static class Properties {
        public static final Property Id = new Property(0, "_id");
        public static final Property Key = new Property(1, "KEY");
        public static final Property FileName = new Property(2, "FILE_NAME");
        public static final Property MimeType = new Property(3, "MIME_TYPE");
        public static final Property Encoding = new Property(4, "ENCODING");
        public static final Property StatusCode = new Property(5, "STATUS_CODE");
        public static final Property ReasonPhrase = new Property(6, "REASON_PHRASE");
        public static final Property ResponseHeaders = new Property(7, "RESPONSE_HEADERS");
        public static final Property Expires = new Property(8, "EXPIRES");
        public static final Property Persistent = new Property(9, "PERSISTENT");
        public static final Property LastAccess = new Property(10, "LAST_ACCESS");
    }

    public ResourceDao(a_2 db) {
        super(db, TABLENAME, Properties.Id, Properties.Key, Properties.FileName, Properties.MimeType, Properties.Encoding, Properties.StatusCode, Properties.ReasonPhrase, Properties.ResponseHeaders, Properties.Expires, Properties.Persistent, Properties.LastAccess);
    }

    public static void createTable(a_2 db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"RESOURCE\" (\"_id\" INTEGER PRIMARY KEY, \"KEY\" TEXT UNIQUE, \"FILE_NAME\" TEXT, \"MIME_TYPE\" TEXT, \"ENCODING\" TEXT, \"STATUS_CODE\" INTEGER, \"REASON_PHRASE\" TEXT, \"RESPONSE_HEADERS\" TEXT, \"EXPIRES\" INTEGER, \"PERSISTENT\" INTEGER, \"LAST_ACCESS\" INTEGER)");
    }

    public static void dropTable(a_2 db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE\"");
    }

    @Override
    protected Resource readEntity(Cursor cursor) {
        Resource entity = new Resource();
        entity.id = cursor.getLong(0);
        entity.key = cursor.getString(1);
        entity.fileName = cursor.getString(2);
        entity.mimeType = cursor.getString(3);
        entity.encoding = cursor.getString(4);
        entity.statusCode = cursor.getInt(5);
        entity.reasonPhrase = cursor.getString(6);
        entity.responseHeaders = cursor.isNull(7) ? null : readMap(cursor.getString(7));
        entity.expires = cursor.getLong(8);
        entity.persistent = cursor.getInt(9) != 0;
        entity.lastAccess = cursor.getLong(10);
        return entity;
    }

    @Override
    protected Object[] values(Resource entity) {
        return new Object[]{entity.id, entity.key, entity.fileName, entity.mimeType, entity.encoding, entity.statusCode, entity.reasonPhrase, entity.responseHeaders == null ? null : new JSONObject(entity.responseHeaders).toString(), entity.expires, entity.persistent, entity.lastAccess};
    }

    private static Map<String, String> readMap(String json) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject obj = new JSONObject(json);
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, obj.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
