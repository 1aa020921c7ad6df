/*
 * Only updateClock fires hooks here; under Xposed any hooked method of this class would.
 */
package com.android.systemui.statusbar.policy;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TextView;

import java.util.Date;

import de.robv.android.xposed.XposedBridge;

/**
 * Stand-in for System UI's status bar clock (part of the phone): updateClock() shows the time,
 * then runs the callbacks hooked on it, as a device's runtime does under Xposed.
 */
public class Clock extends TextView {
    public Clock(Context context) {
        super(context);
    }

    public void updateClock() {
        setText(DateFormat.getTimeFormat(getContext()).format(new Date()));
        XposedBridge.afterHookedMethod(this, "updateClock");
    }
}
