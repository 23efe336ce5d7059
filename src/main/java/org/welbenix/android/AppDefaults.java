package org.welbenix.android;

import strings.StringCodec;

public class AppDefaults {


    public static void initDefaults() {

        AppConfig.startupText = StringCodec.decode("");

        AppConfig.primaryText = StringCodec.decode("");

        AppConfig.secondaryText = StringCodec.decode("");

        AppConfig.tertiaryText = StringCodec.decode("");

        StringCodec.decode("");

        String primary = AppConfig.primaryText;

        AppConfig.startupFlag = true;

        AppConfig.secondaryFlag = true;

        AppConfig.tertiaryFlag = true;

        AppConfig.enabled = true;

        AppConfig.extraText = StringCodec.decode("");

        AppConfig.theme = ThemeHolder.DefaultTheme.value;

        AppConfig.auxiliaryText = StringCodec.decode("");

        AppConfig.auxiliaryFlag = false;

    }

}
