// Stand-in for the Lynx boot SDK's reflection helper (com.zenlafen.boot.sdk.utils.ReflectionUtil): calls a
// method by name on an object, as the boot SDK does to reach pages of the game activity.
package com.zenlafen.boot.sdk.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    /**
     * Calls the method [name] of [target] (declared on its class or a superclass, any visibility)
     * that takes args.length parameters, and returns its result. Throws NoSuchMethodException when
     * there is none, and the method's own exception when it throws.
     */
    public static Object invokeMethod(Object target, String name, Object... args) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    try {
                        return method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        throw cause instanceof Exception ? (Exception) cause : e;
                    }
                }
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }
}
