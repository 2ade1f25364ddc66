package statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.bumptech.glide.GlideUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the "events" table of the statistics database, one manager per application
 * context (see instances). Callers synchronize on the manager around each call.
 */
public class EventDatabaseManager {
    public static final HashMap instances = new HashMap<Context, EventDatabaseManager>();
    public final EventDatabaseHelper dbHelper;
    public final String logTag;

    public EventDatabaseManager(Context context) {
        this(context, 0, "NDStatistic.DatabaseAdapter");
    }

    protected EventDatabaseManager(Context context, int type, String logTag) {
        this.dbHelper = new EventDatabaseHelper(context, type);
        this.logTag = logTag;
    }

    // The file may grow until it is larger than both the free space and MinimumDatabaseLimit.
    private boolean belowSizeLimit() {
        return !dbHelper.databaseFile.exists()
                || Math.max(dbHelper.databaseFile.getUsableSpace(), dbHelper.maxSizeBytes) >= dbHelper.databaseFile.length();
    }

    private void resetDatabase(String message, SQLiteException e) {
        GlideUtils.logErrorWithException(logTag, message, e);
        dbHelper.close();
        dbHelper.databaseFile.delete();
    }

    private static int countRows(SQLiteDatabase db, String token) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM events WHERE token = ?", new String[]{token});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores one event under the token and returns how many events that token now has: -2 when
     * the database is full, -1 when writing failed.
     */
    public int addData(JSONObject json, String token) {
        if (!belowSizeLimit()) {
            GlideUtils.logError(logTag, "There is not enough space left on the device to store events, so will delete some old events");
            return -2;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("clickdata", json.toString());
            values.put("creattime", System.currentTimeMillis());
            values.put("token", token);
            db.insert("events", null, values);
            return countRows(db, token);
        } catch (SQLiteException e) {
            resetDatabase("Could not add data to table events. Re-initializing database.", e);
            return -1;
        }
    }

    public void removeData(String token) {
        try {
            dbHelper.getWritableDatabase().delete("events", "token = ?", new String[]{token});
        } catch (SQLiteException e) {
            resetDatabase("Could not clean sent records from events. Re-initializing database.", e);
        }
    }

    /**
     * Returns {id of the last event read, JSON array text of up to limit events} for the token, in
     * insertion order, or null when it has none.
     */
    public String[] readEvents(int limit, String token) {
        Cursor cursor = null;
        String lastId = null;
        JSONArray events = new JSONArray();
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery(
                    "SELECT _id, clickdata FROM events WHERE token = ? ORDER BY _id ASC LIMIT ?",
                    new String[]{token, String.valueOf(limit)});
            while (cursor.moveToNext()) {
                lastId = cursor.getString(0);
                try {
                    events.put(new JSONObject(cursor.getString(1)));
                } catch (JSONException e) {
                    // A row that is not JSON is skipped; it goes with the next removal.
                }
            }
        } catch (SQLiteException e) {
            GlideUtils.logErrorWithException(logTag, "Could not pull records out of database events. Waiting to send.", e);
            lastId = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (lastId == null) {
            return null;
        }
        return new String[]{lastId, events.toString()};
    }

    /**
     * Deletes the token's events up to lastId and returns how many it has left, or -1 on failure.
     */
    public int removeEvents(String lastId, String token) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("events", "_id <= ? AND token = ?", new String[]{lastId, token});
            return countRows(db, token);
        } catch (SQLiteException e) {
            resetDatabase("Could not clean sent records from events. Re-initializing database.", e);
            return -1;
        }
    }
}
