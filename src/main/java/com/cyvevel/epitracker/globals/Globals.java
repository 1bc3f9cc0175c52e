/*
 * Holds a process-wide test-mode flag, changed only through setToTestMode.
 */
package com.cyvevel.epitracker.globals;

public class Globals {
    /** Set by every screen's onCreate (false there); nothing reads it yet. */
    private static boolean testMode = false;

    public static void setToTestMode(boolean on) {
        testMode = on;
    }
}
