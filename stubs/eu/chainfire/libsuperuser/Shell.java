/*
 * run always returns an empty list, where libsuperuser returns the output, or null on failure.
 */
package eu.chainfire.libsuperuser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libsuperuser's root shell (not served; a device's su must never run here):
 * available() is the system property "su.available", off unless set; run() executes nothing, it
 * keeps the command in commands.
 */
public class Shell {
    public static class SU {
        public static final List<String> commands = new ArrayList<>();

        public static boolean available() {
            return Boolean.getBoolean("su.available");
        }

        public static List<String> run(String command) {
            commands.add(command);
            return new ArrayList<>();
        }
    }
}
