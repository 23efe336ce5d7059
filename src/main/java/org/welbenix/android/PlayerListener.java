/*
 * Handles ExoPlayer events for one Spark instance, mostly by logging and changing that instance's
 * shared state. Track changes add per-language entries to s.subtitles, then refresh the subtitle
 * list and adapter. An error shows a shortened message while playing, stops the static player and
 * moves lastActiveTime 4000 ms ahead. Reaching the end during loading, buffering or playing
 * restarts playback through reload. Playing status and playWhenReady schedule or cancel hiding
 * through Spark.handler.
 */
package org.welbenix.android;

import util.StringCrypt;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.tencent.mars.xlog.Log;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.welbenix.android.beans.ChannelBean;

import text.Formatter;

public class PlayerListener implements Player.EventListener {
    /**
     * Every callback reads and changes this same Spark: its subtitles, playState, lastActiveTime,
     * hideRunnable and adapter.
     */
    public final Spark s;

    public PlayerListener(Spark s) {
        this.s = s;
    }

    @Override
    public void onIsLoadingChanged(boolean value) {
        String tag = StringCrypt.decode("");
        String message = StringCrypt.decode("") + value;
        Log.i(tag, message);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        String tag = StringCrypt.decode("");
        String message = StringCrypt.decode("") + trackSelections.length;
        Log.i(tag, message);
        // Keys are languages, so several matching groups with one language count once; the stored
        // value is always true.
        Map<String, Boolean> map = new HashMap<>();
        for (int i = 0; i < trackGroups.length; ++i) {
            TrackGroup info = trackGroups.get(i);
            // Only the first format of each group is inspected; a group counts when its MIME type
            // contains the decoded substring and both id and language are non-null.
            String type = info.getFormat(0).sampleMimeType;
            String language = info.getFormat(0).language;
            String id = info.getFormat(0).id;
            if (type != null && type.contains(StringCrypt.decode("")) && id != null && language != null) {
                map.put(language, true);
            }
        }
        // The list changes only when at least two distinct languages were found; with one
        // language, or none, s.subtitles is left as it was.
        if (map.size() > 1) {
            Set<String> languages = map.keySet();
            for (String language : languages) {
                // The list is created on first need; later iterations see it non-null, so it is
                // allocated at most once.
                if (s.subtitles == null) {
                    s.subtitles = new ArrayList<>();
                }
                boolean find = false;
                // An entry matches when its type equals the decoded type and its code equals the
                // language, so repeated track changes do not add the same language twice.
                for (ChannelBean.SourcesBean.SubtitlesBean subtitlesBean : s.subtitles) {
                    if (subtitlesBean.getType().equals(StringCrypt.decode("")) && subtitlesBean.getCode().equals(language)) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    Log.i(StringCrypt.decode(""), StringCrypt.decode("") + language);
                    ChannelBean.SourcesBean.SubtitlesBean subtitlesBean = new ChannelBean.SourcesBean.SubtitlesBean();
                    subtitlesBean.setCode(language);
                    subtitlesBean.setType(StringCrypt.decode(""));
                    // Entries made here carry only code and type, with an empty url.
                    subtitlesBean.setUrl("");
                    s.subtitles.add(subtitlesBean);
                }
            }
            // The refresh and adapter redraw run whenever two or more languages were found, even
            // if every language already had an entry.
            s.updateSubtitles();
            s.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        String tag = StringCrypt.decode("");
        String message = StringCrypt.decode("") + error;
        Log.i(tag, message);
        String resultString = error.toString();
        // The toast appears only in PLAYING; in other states the error just stops the player.
        if (s.playState == ThemeHolder.PlayState.PLAYING) {
            // keep only the last part of the error text, at most 20 characters
            int pid = resultString.lastIndexOf(':');
            // For "x: y: Timeout", the text after the last colon, " Timeout", is under 20
            // characters, so the cut moves back to the previous colon, giving "y: Timeout" after
            // trim.
            if (pid != -1) {
                String str = resultString.substring(pid + 1);
                if (str.length() < 20) {
                    int pid2 = resultString.substring(0, pid).lastIndexOf(':');
                    if (pid2 != -1) {
                        str = resultString.substring(pid2 + 1).trim();
                    }
                }
                resultString = str;
            }
            // Anything still over 20 characters keeps only its last 20; a 30-character result
            // keeps characters 10 to 29.
            if (resultString.length() > 20) {
                resultString = resultString.substring(resultString.length() - 20);
            }
            Spark.showMessage(StringCrypt.decode("") + resultString, Toast.LENGTH_SHORT);
        }
        // The player is stopped in every state, and lastActiveTime is set to the current time plus
        // 4000 ms.
        Spark.player.stop();
        s.lastActiveTime = System.currentTimeMillis() + 4000;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        String tag = StringCrypt.decode("");
        String message = StringCrypt.decode("") + isPlaying;
        Log.i(tag, message);
        // The hide runs 10 ms after playback starts; when playback stops, pending posts of
        // hideRunnable are removed so it does not fire while paused.
        if (isPlaying) {
            Spark.handler.postDelayed(s.hideRunnable, 10);
        } else {
            Spark.handler.removeCallbacks(s.hideRunnable);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        String tag = StringCrypt.decode("");
        String message = StringCrypt.decode("") + playWhenReady
                + StringCrypt.decode("") + playbackState;
        Log.i(tag, message);
        // On ENDED, every state gets a fresh lastActiveTime. Only LOADING, BUFFERING or PLAYING
        // also set autoPlay, resume with playWhenReady and call reload(true).
        if (playbackState == Player.STATE_ENDED) {
            Log.i(StringCrypt.decode(""), StringCrypt.decode(""));
            s.lastActiveTime = System.currentTimeMillis();
            if (s.playState == ThemeHolder.PlayState.READY) {
                s.lastActiveTime = System.currentTimeMillis();
            } else if (s.playState == ThemeHolder.PlayState.LOADING || s.playState == ThemeHolder.PlayState.BUFFERING || s.playState == ThemeHolder.PlayState.PLAYING) {
                Log.i(StringCrypt.decode(""), StringCrypt.decode("") + s.playState);
                Spark.autoPlay = true;
                Spark.player.setPlayWhenReady(true);
                s.updatePlayState();
                s.reload(true);
            }
        }
        // This runs for every state change, including right after the ENDED branch, so a single
        // end event can call updatePlayState twice.
        if (s.playState == ThemeHolder.PlayState.LOADING || s.playState == ThemeHolder.PlayState.BUFFERING || s.playState == ThemeHolder.PlayState.PLAYING) {
            s.updatePlayState();
        }
        // Hiding is scheduled 5000 ms out whenever playWhenReady is true, whatever the
        // playbackState.
        if (playWhenReady) {
            s.scheduleHide(5000);
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        // The decoded values are discarded; a shuffle change has no other effect.
        StringCrypt.decode("");
        StringCrypt.decode("");
    }

    /**
     * Only logs the discontinuity reason.
     */
    @Override
    public void onPositionDiscontinuity(int value) {
        String tag = StringCrypt.decode("");
        String message = Formatter.concat("",
                new StringBuilder(), value);
        Log.i(tag, message);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        String tag = StringCrypt.decode("");
        String message = Formatter.concat("",
                new StringBuilder(), reason);
        Log.i(tag, message);
    }

    @Override
    public void onSeekProcessed() {
        String tag = StringCrypt.decode("");
        String message = StringCrypt.decode("");
        Log.i(tag, message);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        String tag = StringCrypt.decode("");
        String message = Formatter.concat("", new StringBuilder(), repeatMode);
        Log.i(tag, message);
    }

    /**
     * Suppression reason changes are ignored.
     */
    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}

    /**
     * Playback parameter changes are ignored.
     */
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        // Passes through to the interface's default handling for the two-argument form.
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }
}
