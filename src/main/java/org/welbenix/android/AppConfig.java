/*
 * Process-wide settings in static fields; Spark.onCreate resets them through
 * AppDefaults.initDefaults on every launch, and SparkTest checks each reset value.
 */
package org.welbenix.android;

public class AppConfig {
    public static String startupText;
    public static String primaryText;
    public static String secondaryText;
    public static String tertiaryText;
    public static String extraText;
    public static String auxiliaryText;
    public static boolean startupFlag;
    public static boolean secondaryFlag;
    public static boolean tertiaryFlag;
    public static boolean enabled;
    public static boolean auxiliaryFlag;
    public static int theme;
}
