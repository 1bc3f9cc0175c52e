/*
 * Holds one process-wide, mutable flag that switches debug logging on; it starts off.
 */
package com.cyvevel.epitracker.globals;

public class FZConfig {
    /** Turns the debug logging on. */
    public static boolean logging = false;
}
