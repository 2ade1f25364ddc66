/*
 * Reads every stored statistic event back from an SQLite database as a JSON array. The open helper
 * defines no schema in onCreate or onUpgrade, so getAllEvents relies on an EVENTS table with
 * creattime and clickdata columns already existing.
 */
package statistics;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventDatabase extends SQLiteOpenHelper {
    public EventDatabase(Context context, String peopleDbName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, peopleDbName, factory, version);
    }


    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Rows come back oldest creattime first, each as an object holding those two string fields.
     * Any failure is printed and the rows read so far are returned; an empty table yields an empty
     * array.
     */
    public final JSONArray getAllEvents() {
        final JSONArray arr = new JSONArray();
        String queryTableSql = "SELECT * FROM " + "EVENTS"
                + " ORDER BY creattime";
        Cursor cursor = null;
        try {
            cursor = this.getReadableDatabase().rawQuery(queryTableSql, null);
            while (cursor.moveToNext()) {
                JSONObject event = new JSONObject();
                event.put("creattime", cursor.getString(cursor.getColumnIndex("creattime")));
                event.put("clickdata", cursor.getString(cursor.getColumnIndex("clickdata")));
                arr.put(event);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }finally {
            this.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }

}
