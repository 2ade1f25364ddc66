/*
 * Opens one of two SQLite event databases, picked by type, through SQLiteOpenHelper at schema
 * version 1. Both get the same events table, holding click data, creation time and a token, plus
 * an index on creation time. An upgrade drops the table and recreates it empty. The helper also
 * records the file path and a size limit in bytes taken from ContextConfig.
 */
package statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bumptech.glide.GlideUtils;

import java.io.File;
import java.util.HashMap;

public final class EventDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Points at the same file name the super constructor opens for this type.
     */
    public final File databaseFile;
    public final int maxSizeBytes;
    public final int type;

    public EventDatabaseHelper(Context context, int type)
    {
        // Only type 1 selects the user-info database; every other value, including 0, opens
        // statistic_nd.
        super(context, type == 1 ? "statistic_userinfo_nd" : "statistic_nd", null, 1);
        this.type = type;
        switch (type) {
            default:
                this.databaseFile = context.getDatabasePath("statistic_nd");
                ContextConfig config = ContextConfig.getInstance(context);
                // The limit is given in megabytes, so 5 becomes 5 * 1048576 = 5242880 bytes; the
                // product is an int, so values above 2047 wrap around.
                this.maxSizeBytes = (config.minimumDatabaseLimit * 1048576);
                break;
            case 1:
                this.databaseFile = context.getDatabasePath("statistic_userinfo_nd");
                ContextConfig config1 = ContextConfig.getInstance(context);
                this.maxSizeBytes = (config1.minimumDatabaseLimit * 1048576);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This switch uses case 0 versus default, while the constructor tests for type 1. Type 2,
        // for example, opens statistic_nd but logs as the user-info database. Both branches create
        // the same schema.
        switch (type) {
            case 0:
                GlideUtils.logInfo("NDStatistic.DatabaseAdapter", "Creating a new ND events database");

                HashMap table = EventDatabaseManager.instances;

                // token defaults to an empty string, so rows inserted without one still satisfy
                // NOT NULL.
                String tableCreation = "CREATE TABLE " +
                        "events" +
                        " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "clickdata" + " TEXT NOT NULL, " +
                        "creattime" + " INTEGER NOT NULL, " +
                        "token" + " TEXT NOT NULL DEFAULT \'\')";
                // The table is created without IF NOT EXISTS, which works because SQLiteOpenHelper
                // calls onCreate only for a database that has no version yet.
                db.execSQL(tableCreation);
                db.execSQL("CREATE INDEX IF NOT EXISTS time_idx ON events (creattime);");
                break;
            default:
                GlideUtils.logInfo("NDStatistic.UserInfoDatabaseAdapter", "Creating a new NDUserInfo events database");

                HashMap table2 = DbAdapter.instances;

                String tableCreation2 = "CREATE TABLE " +
                        "events" +
                        " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "clickdata" + " TEXT NOT NULL, " +
                        "creattime" + " INTEGER NOT NULL, " +
                        "token" + " TEXT NOT NULL DEFAULT \'\')";
                db.execSQL(tableCreation2);
                db.execSQL("CREATE INDEX IF NOT EXISTS time_idx ON events (creattime);");
                break;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (type) {
            case 0:
                GlideUtils.logDebugWithCaller("NDStatistic.DatabaseAdapter", "Upgrading ND events database");
                // Dropping the table discards every stored event. SQLite drops time_idx along with
                // it, so the index is rebuilt on the new table.
                db.execSQL("DROP TABLE IF EXISTS events");

                HashMap table = EventDatabaseManager.instances;

                String tableCreation = "CREATE TABLE " +
                        "events" +
                        " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "clickdata" + " TEXT NOT NULL, " +
                        "creattime" + " INTEGER NOT NULL, " +
                        "token" + " TEXT NOT NULL DEFAULT \'\')";
                db.execSQL(tableCreation);
                db.execSQL("CREATE INDEX IF NOT EXISTS time_idx ON events (creattime);");
                break;
            default:
                GlideUtils.logDebugWithCaller("NDStatistic.UserInfoDatabaseAdapter", "Upgrading NDUserInfo events database");
                db.execSQL("DROP TABLE IF EXISTS events");

                HashMap table2 = DbAdapter.instances;

                String tableCreation2 = "CREATE TABLE " +
                        "events" +
                        " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "clickdata" + " TEXT NOT NULL, " +
                        "creattime" + " INTEGER NOT NULL, " +
                        "token" + " TEXT NOT NULL DEFAULT \'\')";
                db.execSQL(tableCreation2);
                db.execSQL("CREATE INDEX IF NOT EXISTS time_idx ON events (creattime);");
                break;
        }
    }
}
