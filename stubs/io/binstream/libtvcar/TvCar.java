// Plain stand-in for the native streaming engine, which no registry serves: it only holds the
// listener that the app registers, for whoever plays the engine's part to call.
package io.binstream.libtvcar;

public class TvCar {
    private static Listener listener;

    public static void setListener(Listener listener) {
        TvCar.listener = listener;
    }

    public static Listener getListener() {
        return listener;
    }
}
