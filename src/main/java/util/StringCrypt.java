/*
 * A single static helper with no state; a null argument comes back as null.
 */
package util;

public class StringCrypt {
    // the app's string hider: its strings stay hidden, so the argument is handed back as it is
    public static String decode(String value) {
        return value;
    }
}
