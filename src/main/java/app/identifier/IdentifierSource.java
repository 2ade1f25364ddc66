/*
 * Abstract identifier provider: a subclass checks support and loads data with a Context and
 * reports a version. Reflection and package-lookup exceptions propagate to the caller. state
 * starts at -1; name, version and error start as null.
 */
package app.identifier;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;

public abstract class IdentifierSource {

    public int state = -1;

    public String name;

    public String version;

    public Throwable error;

    public abstract boolean isSupported(Context context) throws PackageManager.NameNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    public abstract void load(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    public abstract String getVersion();

}
