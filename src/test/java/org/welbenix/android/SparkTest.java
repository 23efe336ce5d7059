/*
 * Robolectric tests that launch Spark through the package's launch intent, then drive
 * PlayerListener and the engine listener by hand. They check the effects on the subtitle menu,
 * toasts, player state, menu visibility and the event bus. Spark keeps its player, handler and
 * autoPlay in static fields and AppConfig is static, so each test first sets the values it depends
 * on. The test object subscribes itself to the default EventBus to collect, in order, the events
 * the bridge posts.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import io.binstream.libtvcar.Listener;
import io.binstream.libtvcar.TvCar;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.welbenix.android.beans.ChannelBean;

@RunWith(RobolectricTestRunner.class)
public class SparkTest {
    private static final String STREAM = "file:///stream.mkv";
    /**
     * Filled by onEvent in posting order; the test is registered only inside
     * engineCallbacksReachTheBusAsEvents, so other tests leave it empty.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Subscribes to Object, so every event posted on the default bus while registered is recorded,
     * and with the default posting thread mode it is recorded before post returns.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /**
     * A null stream leaves the intent without data, so Spark loads nothing and the player stays
     * idle.
     */
    private static Spark launch(String stream) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (stream != null) {
            intent.setData(Uri.parse(stream));
        }
        // setup() runs onCreate, so each launch replaces Spark's static player and handler.
        return Robolectric.buildActivity(Spark.class, intent).setup().get();
    }

    /**
     * Each language becomes its own single-format group whose id is its index and whose MIME type
     * is SSA subtitles; "en", "fr" give ids "0", "1".
     */
    private static TrackGroupArray subtitleTracks(String... languages) {
        TrackGroup[] groups = new TrackGroup[languages.length];
        for (int i = 0; i < languages.length; i++) {
            groups[i] = new TrackGroup(new Format.Builder().setId(String.valueOf(i))
                    .setSampleMimeType("text/x-ssa").setLanguage(languages[i]).build());
        }
        return new TrackGroupArray(groups);
    }

    /**
     * Reads back the adapter rows that updateSubtitles filled, in order.
     */
    private static List<String> menu(Spark spark) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < spark.adapter.getCount(); i++) {
            codes.add(spark.adapter.getItem(i));
        }
        return codes;
    }

    @Test
    public void startAppliesDefaultsPlaysTheStreamAndRegistersTheBridge() {
        // Cleared first so the assertions show that the launch itself set these values.
        AppConfig.enabled = false;
        TvCar.setListener(null);
        launch(STREAM);
        assertTrue(AppConfig.enabled);
        assertEquals(Uri.parse(STREAM), Spark.player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(Spark.player.getPlayWhenReady());
        assertTrue(TvCar.getListener() instanceof TvCarEventBridge);
    }

    @Test
    public void initDefaultsResetsEveryField() {
        AppConfig.startupText = AppConfig.primaryText = AppConfig.secondaryText = "x";
        AppConfig.tertiaryText = AppConfig.extraText = AppConfig.auxiliaryText = "x";
        AppConfig.startupFlag = AppConfig.secondaryFlag = AppConfig.tertiaryFlag = AppConfig.enabled = false;
        AppConfig.auxiliaryFlag = true;
        AppConfig.theme = 7;
        AppDefaults.initDefaults();
        // The concatenation is empty only if all six texts are empty; a null field would add the
        // text "null".
        assertEquals("", AppConfig.startupText + AppConfig.primaryText + AppConfig.secondaryText
                + AppConfig.tertiaryText + AppConfig.extraText + AppConfig.auxiliaryText);
        assertTrue(AppConfig.startupFlag && AppConfig.secondaryFlag && AppConfig.tertiaryFlag && AppConfig.enabled);
        assertFalse(AppConfig.auxiliaryFlag);
        assertEquals(ThemeHolder.DefaultTheme.value, AppConfig.theme);
    }

    @Test
    public void engineCallbacksReachTheBusAsEvents() {
        // No stream: only the bridge registration in onCreate matters here.
        launch(null);
        Listener engine = TvCar.getListener();
        EventBus.getDefault().register(this);
        try {
            // The assertions expect Inited and Quit to carry the JSON number as code and Info as
            // value, while a 0 for Prepared, Start and Stop becomes the message "0". A nonzero
            // Stop code is kept in code with a null message, and text that is not JSON gives
            // Prepared a code of -1000.
            engine.onInited("{\"\": 3}");
            engine.onPrepared("{\"\": 0}");
            engine.onStart("{\"\": 0}");
            engine.onInfo("{\"\": 42}");
            engine.onStop("{\"\": 0}");
            engine.onQuit("{\"\": 5}");
            // branches: text that is no JSON, and a code other than 0
            engine.onPrepared("no json");
            engine.onStop("{\"\": 2}");
        } finally {
            // Unregistering in finally keeps the test object off the shared default bus even if a
            // callback throws.
            EventBus.getDefault().unregister(this);
        }
        // Eight calls, eight events: each callback posts exactly one event, and in call order.
        assertEquals(8, events.size());
        assertEquals(3, ((PlayerEvents.InitedEvent) events.get(0)).code);
        assertEquals("0", ((PlayerEvents.PreparedEvent) events.get(1)).message);
        assertEquals("0", ((PlayerEvents.StartEvent) events.get(2)).message);
        assertEquals(42, ((PlayerEvents.InfoEvent) events.get(3)).value);
        assertEquals("0", ((PlayerEvents.StopEvent) events.get(4)).message);
        assertEquals(5, ((PlayerEvents.QuitEvent) events.get(5)).code);
        assertEquals(-1000, ((PlayerEvents.PreparedEvent) events.get(6)).code);
        assertEquals(2, ((PlayerEvents.StopEvent) events.get(7)).code);
        assertNull(((PlayerEvents.StopEvent) events.get(7)).message);
    }

    @Test
    public void twoLanguagesReachTheSubtitleMenu() {
        Spark spark = launch(null);
        // A group with no MIME type at all; the assertions show the listener leaves it out, so
        // only en and fr remain.
        TrackGroup noMimeType = new TrackGroup(new Format.Builder().setId("2").setLanguage("de").build());
        TrackGroupArray tracks = subtitleTracks("en", "fr");
        // Called directly rather than through the player, so only the listener's handling is
        // tested; the empty TrackSelectionArray selects nothing.
        new PlayerListener(spark).onTracksChanged(new TrackGroupArray(tracks.get(0), tracks.get(1), noMimeType),
                new TrackSelectionArray());
        assertEquals(2, spark.subtitles.size());
        assertEquals(List.of("en", "fr"), menu(spark));
    }

    @Test
    public void oneLanguageOrAListedOneAddsNothing() {
        Spark spark = launch(null);
        PlayerListener listener = new PlayerListener(spark);
        // A single language is not enough: subtitles stays null and no menu is built.
        listener.onTracksChanged(subtitleTracks("en"), new TrackSelectionArray());
        assertNull(spark.subtitles);
        listener.onTracksChanged(subtitleTracks("en", "fr"), new TrackSelectionArray());
        // Codes accumulate across calls and listed ones are skipped: [en, fr] then [fr, de] gives
        // [en, fr, de].
        listener.onTracksChanged(subtitleTracks("fr", "de"), new TrackSelectionArray());
        assertEquals(List.of("en", "fr", "de"), menu(spark));
    }

    @Test
    public void playbackErrorWhilePlayingShowsItAndStops() {
        Spark spark = launch(STREAM);
        // Forced to PLAYING, since errors are shown only in that state whatever the player itself
        // reports.
        spark.playState = ThemeHolder.PlayState.PLAYING;
        new PlayerListener(spark).onPlayerError(ExoPlaybackException.createForSource(new IOException()));
        assertEquals(" Source error", ShadowToast.getTextOfLatestToast());
        // The listener stops the player, leaving it idle.
        assertEquals(Player.STATE_IDLE, Spark.player.getPlaybackState());
        // lastActiveTime is expected about 4000 ms ahead, with 100 ms of slack for time spent in
        // the call.
        assertEquals(System.currentTimeMillis() + 4000, spark.lastActiveTime, 100);
    }

    @Test
    public void errorTextIsShortenedAndShownOnlyWhilePlaying() {
        Spark spark = launch(null);
        PlayerListener listener = new PlayerListener(spark);
        // In READY the error is dropped and no toast appears at all.
        spark.playState = ThemeHolder.PlayState.READY;
        listener.onPlayerError(ExoPlaybackException.createForRemote("late"));
        assertNull(ShadowToast.getLatestToast());
        spark.playState = ThemeHolder.PlayState.PLAYING;
        // The expected toasts keep the text after the first ": ", then only its last 20
        // characters: "code: 7" is short enough to stay whole.
        listener.onPlayerError(ExoPlaybackException.createForRemote("decoder: code: 7"));
        assertEquals("code: 7", ShadowToast.getTextOfLatestToast());
        // "remote renderer stopped responding" is cut to its last 20 characters, "r stopped
        // responding".
        listener.onPlayerError(ExoPlaybackException.createForRemote("a: remote renderer stopped responding"));
        assertEquals("r stopped responding", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void streamEndWhilePlayingReloads() {
        Spark spark = launch(STREAM);
        // Stopped first so that the reload shows up as a move from idle to buffering.
        Spark.player.stop();
        // Set false first so the assertion shows that the listener set it.
        Spark.autoPlay = false;
        spark.playState = ThemeHolder.PlayState.PLAYING;
        // ENDED is passed directly; the player itself has not ended.
        new PlayerListener(spark).onPlayerStateChanged(false, Player.STATE_ENDED);
        assertTrue(Spark.autoPlay);
        // Buffering right after the call shows the listener reloaded the stream and then updated
        // playState.
        assertEquals(Player.STATE_BUFFERING, Spark.player.getPlaybackState());
        assertEquals(ThemeHolder.PlayState.BUFFERING, spark.playState);
    }

    @Test
    public void streamEndWhenReadyDoesNotReload() {
        Spark spark = launch(null);
        Spark.autoPlay = false;
        // The same end event in READY: no reload, and autoPlay and playState stay untouched.
        spark.playState = ThemeHolder.PlayState.READY;
        new PlayerListener(spark).onPlayerStateChanged(false, Player.STATE_ENDED);
        assertFalse(Spark.autoPlay);
        assertEquals(ThemeHolder.PlayState.READY, spark.playState);
    }

    @Test
    public void overlayHidesAfterPlayingAndPlayWhenReady() {
        Spark spark = launch(null);
        PlayerListener listener = new PlayerListener(spark);
        // A play that stops again before the looper runs leaves the list visible a full second
        // later.
        listener.onIsPlayingChanged(true);
        listener.onIsPlayingChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, spark.menu.getVisibility());
        // Playing on its own hides the list within 10 ms.
        listener.onIsPlayingChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(View.GONE, spark.menu.getVisibility());

        spark.menu.setVisibility(View.VISIBLE);
        // Play-when-ready while buffering schedules the hide 5000 ms later: the list is visible at
        // 4999 ms and gone at 5000 ms.
        listener.onPlayerStateChanged(true, Player.STATE_BUFFERING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals(View.VISIBLE, spark.menu.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.GONE, spark.menu.getVisibility());
    }
}
