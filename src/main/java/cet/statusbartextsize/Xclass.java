/*
 * Xposed module that, when the SystemUI package loads, hooks the status bar clock's updateClock so
 * that after each clock refresh the clock view is resized and recolored from the "sbts"
 * preferences written by MainActivity. Each getter builds a fresh XSharedPreferences for that
 * file, so every refresh uses the values stored at that moment, and a SystemUI restart or reboot
 * is needed for the hook itself to be installed.
 */
package cet.statusbartextsize;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

public class Xclass implements IXposedHookLoadPackage {
    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable {
        XposedBridge.log("Loaded app: " + lpparam.packageName);
        // Every loaded package reaches this method; only SystemUI gets the hook.
        if (lpparam.packageName.equals("com.android.systemui")) {
            XposedHelpers.findAndHookMethod("com.android.systemui.statusbar.policy.Clock",
                    lpparam.classLoader, "updateClock", new XC_MethodHook() {
                        @Override
                        protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                            // The hooked Clock instance is itself the TextView whose style is
                            // changed.
                            TextView tv = (TextView) param.thisObject;
                            // Empty or null skips resizing; for example "14" becomes 14.0f, which
                            // setTextSize(float) applies in sp, and a non-numeric value makes
                            // Float.valueOf throw.
                            if(!TextUtils.isEmpty(getValue())) {
                                tv.setTextSize(Float.valueOf(getTextSize()));
                            }
                            if(getColor() != null){
                                // Lowercasing lets "Blue" match "blue"; any other name leaves the
                                // clock's current color.
                                switch (getColor().toLowerCase()){
                                    case "white":
                                        tv.setTextColor(Color.WHITE);
                                        break;
                                    case "blue":
                                        tv.setTextColor(Color.BLUE);
                                        break;
                                    case "green":
                                        tv.setTextColor(Color.GREEN);
                                        break;
                                    case "red":
                                        tv.setTextColor(Color.RED);
                                        break;
                                    case "yellow":
                                        tv.setTextColor(Color.YELLOW);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
        }
    }

    public String getValue(){
        // Null is returned when the file or key is missing, which the hook treats as "no change".
        XSharedPreferences pref = new XSharedPreferences("cet.statusbartextsize", "sbts");
        return pref.getString("text_size", null);
    }

    public String getTextSize(){
        XSharedPreferences pref = new XSharedPreferences("cet.statusbartextsize", "sbts");
        return pref.getString("text_size", null);
    }

    public String getColor(){
        XSharedPreferences pref = new XSharedPreferences("cet.statusbartextsize", "sbts");
        return pref.getString("color", null);
    }

}
