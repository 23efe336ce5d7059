/*
 * Holds the default theme value and the four playback states Spark tracks.
 */
package org.welbenix.android;

public class ThemeHolder {
    public static class DefaultTheme {
        public static final int value = 0;
    }

    public enum PlayState {
        LOADING, BUFFERING, PLAYING, READY
    }
}
