/*
 * Abstract Service that CrashHandler stops when a crash carries a ServiceStopException.
 */
package statistics;

import android.app.Service;

public abstract class StatisticsService extends Service{


    public StatisticsService() {
        super();
    }

}
