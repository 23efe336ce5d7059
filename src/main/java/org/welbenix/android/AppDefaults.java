/*
 * Sets the shared static fields of AppConfig to startup values in a single call: text fields come
 * from StringCrypt.decode, flags are set, and the theme comes from ThemeHolder.DefaultTheme.
 */
package org.welbenix.android;

import util.StringCrypt;

public class AppDefaults {


    /**
     * Every assignment is unconditional, so each call overwrites values set earlier.
     */
    public static void initDefaults() {

        AppConfig.startupText = StringCrypt.decode("");

        AppConfig.primaryText = StringCrypt.decode("");

        AppConfig.secondaryText = StringCrypt.decode("");

        AppConfig.tertiaryText = StringCrypt.decode("");

        StringCrypt.decode("");

        AppConfig.startupFlag = true;

        AppConfig.secondaryFlag = true;

        AppConfig.tertiaryFlag = true;

        AppConfig.enabled = true;

        AppConfig.extraText = StringCrypt.decode("");

        AppConfig.theme = ThemeHolder.DefaultTheme.value;

        AppConfig.auxiliaryText = StringCrypt.decode("");

        // This is the only flag here set to false.
        AppConfig.auxiliaryFlag = false;

    }

}
