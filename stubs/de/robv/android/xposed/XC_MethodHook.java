/*
 * Only after-hooks exist here, with no before-hook, arguments or result.
 */
package de.robv.android.xposed;

/**
 * Stand-in for the Xposed framework (not served): a callback run after each call of its method.
 */
public abstract class XC_MethodHook {
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    public static class MethodHookParam {
        public Object thisObject;
    }
}
