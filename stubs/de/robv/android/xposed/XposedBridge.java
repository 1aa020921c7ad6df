/*
 * Hooks are matched by method name only, so a call reaches hooks on every overload, where Xposed
 * hooks one exact method.
 */
package de.robv.android.xposed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * Stand-in for the Xposed framework's bridge (the framework is not served): loadPackage() hands a
 * loading package to the module classes named in assets/xposed_init; afterHookedMethod(), called
 * by the host where a device's runtime would, runs the callbacks hooked on that method.
 */
public final class XposedBridge {
    /**
     * Keyed by callback, so reusing one callback on a second method replaces the first, where
     * Xposed keeps both; entries are never removed.
     */
    static final Map<XC_MethodHook, Method> hooks = new LinkedHashMap<>();

    public static void log(String text) {
        Log.i("Xposed", text);
    }

    public static void loadPackage(Context module, String packageName, ClassLoader classLoader) throws Throwable {
        XC_LoadPackage.LoadPackageParam lpparam = new XC_LoadPackage.LoadPackageParam();
        lpparam.packageName = packageName;
        lpparam.classLoader = classLoader;
        try (BufferedReader xposedInit = new BufferedReader(new InputStreamReader(module.getAssets().open("xposed_init")))) {
            for (String line; (line = xposedInit.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    Object hook = module.getClassLoader().loadClass(line.trim()).newInstance();
                    ((IXposedHookLoadPackage) hook).handleLoadPackage(lpparam);
                }
            }
        }
    }

    public static void afterHookedMethod(Object thisObject, String methodName) {
        for (Map.Entry<XC_MethodHook, Method> hook : hooks.entrySet()) {
            Method method = hook.getValue();
            if (method.getName().equals(methodName) && method.getDeclaringClass().isInstance(thisObject)) {
                XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
                param.thisObject = thisObject;
                try {
                    hook.getKey().afterHookedMethod(param);
                } catch (Throwable t) {
                    // as the framework does, a failing callback is logged and the method returns
                    log(Log.getStackTraceString(t));
                }
            }
        }
    }
}
