// Stand-in for the listener of the native streaming engine, which no registry serves.
package io.binstream.libtvcar;

public interface Listener {
    void onInfo(String info);

    void onInited(String inited);

    void onPrepared(String prepared);

    void onQuit(String quit);

    void onStart(String start);

    void onStop(String stop);
}
