/*
 * Runs the real app under Robolectric against a stream file given by the stream property for about
 * five seconds. It prints the play state, subtitle codes and last toast instead of asserting
 * anything.
 */
package org.welbenix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.welbenix.android.beans.ChannelBean;

/** Starts the app as a device's launcher does: mvn -B test -Dtest=Launch -Dstream=file:///path/to/video.mkv */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the package's launch intent rather than naming Spark, so whichever activity the
        // manifest marks as launcher is started.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The stream property must be set so that the intent carries a URI for Spark to play.
        intent.setData(Uri.parse(System.getProperty("stream")));
        // The class name comes from the intent's component, so a launcher activity other than
        // Spark would fail the cast on the next line.
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives create, start and resume, so onCreate sees the data and starts playback.
        Spark spark = (Spark) Robolectric.buildActivity(activity, intent).setup().get();
        // Fifty rounds of 100 ms real sleep plus 100 ms of looper time: about five seconds of
        // each, so work off the main thread can progress while posted main-thread callbacks run.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            System.out.println("play state: " + spark.playState);
        }
        List<String> codes = new ArrayList<>();
        // subtitles stays null until the track callback fills it, so the guard then prints an
        // empty list.
        if (spark.subtitles != null) {
            for (ChannelBean.SourcesBean.SubtitlesBean subtitle : spark.subtitles) {
                codes.add(subtitle.getCode());
            }
        }
        System.out.println("subtitles: " + codes);
        // Playback errors are shown as toasts, so this prints the most recent one.
        System.out.println("last message: " + ShadowToast.getTextOfLatestToast());
    }
}
