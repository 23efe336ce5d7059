/*
 * Forwards each callback of the Listener interface to the default EventBus. Each method logs the
 * incoming string with xlog, then posts the matching PlayerEvents class. That class's constructor
 * parses the string on the calling thread before posting, so subscribers get parsed objects
 * carrying defaults when the text is not valid JSON.
 */
package org.welbenix.android;

import util.StringCrypt;

import com.tencent.mars.xlog.Log;

import io.binstream.libtvcar.Listener;

import org.greenrobot.eventbus.EventBus;

import text.Formatter;

public class TvCarEventBridge implements Listener {
    @Override
    public void onInfo(String info) {
        String tag = StringCrypt.decode("");
        String message = Formatter.concat("", new StringBuilder(), info);
        Log.i(tag, message);
        // InfoEvent defaults value to 0 rather than -1000, so subscribers cannot tell a failed
        // parse from a real zero.
        EventBus.getDefault().post(new PlayerEvents.InfoEvent(info));
    }

    @Override
    public void onInited(String inited) {
        String tag = StringCrypt.decode("");
        String message = Formatter.concat("", new StringBuilder(), inited);
        Log.i(tag, message);
        // The event is posted even for malformed text; subscribers tell that case apart by a code
        // of -1000.
        EventBus.getDefault().post(new PlayerEvents.InitedEvent(inited));
    }

    @Override
    public void onPrepared(String prepared) {
        String tag = StringCrypt.decode("");
        String message = Formatter.concat("", new StringBuilder(), prepared);
        Log.i(tag, message);
        EventBus.getDefault().post(new PlayerEvents.PreparedEvent(prepared));
    }

    @Override
    public void onQuit(String quit) {
        String tag = StringCrypt.decode("");
        String message = Formatter.concat("", new StringBuilder(), quit);
        Log.i(tag, message);
        EventBus.getDefault().post(new PlayerEvents.QuitEvent(quit));
    }

    @Override
    public void onStart(String start) {
        String tag = StringCrypt.decode("");
        String message = Formatter.concat("", new StringBuilder(), start);
        Log.i(tag, message);
        // StartEvent carries a message only when its code is 0.
        EventBus.getDefault().post(new PlayerEvents.StartEvent(start));
    }

    @Override
    public void onStop(String stop) {
        String tag = StringCrypt.decode("");
        String message = Formatter.concat("", new StringBuilder(), stop);
        Log.i(tag, message);
        EventBus.getDefault().post(new PlayerEvents.StopEvent(stop));
    }
}
