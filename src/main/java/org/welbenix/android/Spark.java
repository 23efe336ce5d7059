/*
 * Hosts playback for the URI carried in the launching intent's data. onCreate resets the shared
 * settings, lays a subtitle list over a video surface, builds one ExoPlayer that draws on that
 * surface and reports to PlayerListener, and registers a TvCarEventBridge with TvCar. reload feeds
 * the intent's URI to the player, and updatePlayState and updateSubtitles turn player state and
 * the subtitles list into playState and menu rows. The player, handler and context are static, so
 * each new activity's onCreate replaces the previous one's.
 */
package org.welbenix.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import io.binstream.libtvcar.TvCar;

import java.util.List;

import org.welbenix.android.beans.ChannelBean;

public class Spark extends Activity {
    public static SimpleExoPlayer player;
    public static Handler handler;
    public static boolean autoPlay;
    /**
     * Assigned in onCreate, so showMessage needs an activity to have been created first.
     */
    private static Context context;

    public List<ChannelBean.SourcesBean.SubtitlesBean> subtitles;
    public ArrayAdapter<String> adapter;
    public ThemeHolder.PlayState playState;
    public long lastActiveTime;
    public ListView menu;
    /**
     * Hides the subtitle list; it only runs when posted through scheduleHide on the main-looper
     * handler.
     */
    public final Runnable hideRunnable = () -> menu.setVisibility(View.GONE);

    public static void showMessage(String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so every AppConfig field is back at its default on each launch, whatever an
        // earlier activity changed.
        AppDefaults.initDefaults();
        context = getApplicationContext();
        handler = new Handler(Looper.getMainLooper());

        FrameLayout root = new FrameLayout(this);
        SurfaceView surface = new SurfaceView(this);
        menu = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        menu.setAdapter(adapter);
        // The surface is added before the list, and FrameLayout draws later children on top, so
        // the list overlays the video.
        root.addView(surface);
        root.addView(menu);
        setContentView(root);

        player = new SimpleExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(surface);
        player.addListener(new PlayerListener(this));
        // SparkTest checks that TvCar returns a TvCarEventBridge after this call.
        TvCar.setListener(new TvCarEventBridge());
        // Without data nothing is loaded and the player stays idle; with data playback starts once
        // the player is ready.
        if (getIntent().getData() != null) {
            reload(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The static player field still refers to the released instance until the next onCreate
        // replaces it.
        player.release();
        super.onDestroy();
    }

    /**
     * Rebuilds the rows from scratch, one per subtitle code in list order; subtitles must be
     * non-null before this is called.
     */
    public void updateSubtitles() {
        adapter.clear();
        for (ChannelBean.SourcesBean.SubtitlesBean subtitle : subtitles) {
            adapter.add(subtitle.getCode());
        }
    }

    /**
     * States other than buffering and ready, such as idle or ended, leave playState as it was;
     * ready gives PLAYING only when play-when-ready is set.
     */
    public void updatePlayState() {
        if (player.getPlaybackState() == Player.STATE_BUFFERING) {
            playState = ThemeHolder.PlayState.BUFFERING;
        } else if (player.getPlaybackState() == Player.STATE_READY) {
            playState = player.getPlayWhenReady() ? ThemeHolder.PlayState.PLAYING : ThemeHolder.PlayState.READY;
        }
    }

    /**
     * Reads the intent's URI again and restarts from it; playState stays LOADING until
     * updatePlayState sees buffering or ready.
     */
    public void reload(boolean play) {
        playState = ThemeHolder.PlayState.LOADING;
        player.setMediaItem(MediaItem.fromUri(getIntent().getData()));
        player.setPlayWhenReady(play);
        player.prepare();
    }

    /**
     * Cancels any pending hide first, so repeated calls push the hide back instead of stacking:
     * with ms 5000 the list disappears 5000 ms after the last call.
     */
    public void scheduleHide(int ms) {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, ms);
    }
}
