/*
 * Only packageName and classLoader exist, without appInfo or processName.
 */
package de.robv.android.xposed.callbacks;

/**
 * Stand-in for the Xposed framework (not served): the parameter XposedBridge hands each module.
 */
public abstract class XC_LoadPackage {
    public static class LoadPackageParam {
        public String packageName;
        public ClassLoader classLoader;
    }
}
