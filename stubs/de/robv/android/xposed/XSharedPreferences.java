/*
 * Values are read once, in the constructor, and there is no reload() as in Xposed, so later writes
 * need a new instance.
 */
package de.robv.android.xposed;

import android.app.ActivityThread;

import com.android.internal.util.XmlUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Xposed framework's XSharedPreferences (the framework is not served): reads
 * another package's shared_prefs/&lt;file&gt;.xml as that package wrote it; an unknown package or
 * a file not yet written reads as empty.
 */
public class XSharedPreferences {
    private Map<String, ?> values = new HashMap<>();

    public XSharedPreferences(String packageName, String prefFileName) {
        try {
            String dataDir = ActivityThread.currentApplication().getPackageManager()
                    .getApplicationInfo(packageName, 0).dataDir;
            try (InputStream in = new FileInputStream(dataDir + "/shared_prefs/" + prefFileName + ".xml")) {
                values = XmlUtils.readMapXml(in);
            }
        } catch (Exception unreadable) {
        }
    }

    public String getString(String key, String defValue) {
        Object value = values.get(key);
        return value != null ? (String) value : defValue;
    }
}
