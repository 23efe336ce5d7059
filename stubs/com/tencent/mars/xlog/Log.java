// Stand-in for the xlog logging library, which no registry serves: writes to android.util.Log.
package com.tencent.mars.xlog;

public class Log {
    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
