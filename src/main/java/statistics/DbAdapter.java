package statistics;

import android.content.Context;

import java.util.HashMap;

/**
 * The user-info database (statistic_userinfo_nd), one per application context.
 */
public final class DbAdapter extends EventDatabaseManager {
    public static final HashMap instances = new HashMap<Context, DbAdapter>();

    public DbAdapter(Context context) {
        super(context, 1, "NDStatistic.UserInfoDatabaseAdapter");
    }
}
