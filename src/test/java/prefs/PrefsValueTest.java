package prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The stat SDK's super properties (kind 1) and enable switch (kind 0), kept in one per-appId store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsValueTest {
    private FutureTask<SharedPreferences> store() {
        Context context = RuntimeEnvironment.getApplication();
        FutureTask<SharedPreferences> task = new FutureTask<>(() -> context.getSharedPreferences("com.wedobest.ndstatistics_42", Context.MODE_PRIVATE));
        task.run();
        return task;
    }

    @Test
    public void superPropertiesAndSwitchSurviveANewInstance() throws Exception {
        PrefsValue superProperties = new PrefsValue(store(), 1);
        PrefsValue enableFlag = new PrefsValue(store(), 0);
        assertEquals("{}", superProperties.getCachedValue().toString());
        assertEquals(Boolean.TRUE, enableFlag.getCachedValue());
        assertEquals("{}", store().get().getString("superProperties", null));

        superProperties.setCachedValue(new JSONObject().put("channel", "vivo"));
        enableFlag.setCachedValue(false);

        assertEquals("vivo", ((JSONObject) new PrefsValue(store(), 1).getCachedValue()).getString("channel"));
        assertEquals(Boolean.FALSE, new PrefsValue(store(), 0).getCachedValue());
    }

    @Test
    public void nullSuperPropertiesRemoveTheKeyAndReadBackEmpty() throws Exception {
        PrefsValue superProperties = new PrefsValue(store(), 1);
        superProperties.setCachedValue(new JSONObject().put("a", 1));
        superProperties.setCachedValue(null);
        assertFalse(store().get().contains("superProperties"));
        assertEquals("{}", new PrefsValue(store(), 1).getCachedValue().toString());
    }
}
