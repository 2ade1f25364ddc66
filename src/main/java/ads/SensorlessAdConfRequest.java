/*
 * Subclassing TypeToken lets Gson read the SensorlessAdConf type at runtime.
 */
package ads;

import com.google.gson.reflect.TypeToken;
import com.obvavo.ads.adTools.manager.SensorlessAdConf;

public final class SensorlessAdConfRequest extends TypeToken<SensorlessAdConf> {
}
