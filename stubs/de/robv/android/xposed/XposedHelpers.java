/*
 * Parameter types must be Class objects here, not class names as Xposed also allows, and no Unhook
 * handle is returned.
 */
package de.robv.android.xposed;

import java.util.Arrays;

/**
 * Stand-in for the Xposed framework's helpers (the framework is not served): findAndHookMethod
 * hooks the callback, given last, on the method with the parameter types given before it.
 */
public class XposedHelpers {
    public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName,
                                         Object... parameterTypesAndCallback) throws ReflectiveOperationException {
        int last = parameterTypesAndCallback.length - 1;
        Class<?>[] parameterTypes = Arrays.copyOf(parameterTypesAndCallback, last, Class[].class);
        XposedBridge.hooks.put((XC_MethodHook) parameterTypesAndCallback[last],
                Class.forName(className, false, classLoader).getDeclaredMethod(methodName, parameterTypes));
    }
}
