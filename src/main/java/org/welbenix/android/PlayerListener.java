package org.welbenix.android;

import util.ListenerDefaults;
import util.StringCrypt;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.welbenix.android.beans.ChannelBean;

import w1.d0_2;
import w1.f0_2;
import w1.m0_2;
import config.BuildConfig;

public class PlayerListener implements f0_2.a_2 {
    public final Spark s;

    public PlayerListener(Spark s) {
        this.s = s;
    }

    @Override
    public void E(boolean value) {
        String tag = StringCrypt.decode("");
        String message = StringCrypt.decode("") + value;
        boolean debug = BuildConfig.DEBUG;
        Log.i(tag, message);
    }

    @Override
    public void L(TrackGroupArray trackGroups, h3.c_2 trackSelections) {
        String tag = StringCrypt.decode("");
        String message = StringCrypt.decode("") + trackSelections.a;
        boolean debug = BuildConfig.DEBUG;
        Log.i(tag, message);
        Map<String, Boolean> map = new HashMap<>();
        for (int i = 0; i < trackGroups.length; ++i) {
            TrackGroup info = trackGroups.get(i);
            String type = info.getFormat(0).sampleMimeType;
            String language = info.getFormat(0).language;
            String id = info.getFormat(0).id;
            if (type.contains(StringCrypt.decode("")) && id != null && language != null) {
                map.put(language, true);
            }
        }
        if (map.size() > 1) {
            Set<String> languages = map.keySet();
            for (String language : languages) {
                if (s.subtitles == null) {
                    s.subtitles = new ArrayList<>();
                }
                boolean find = false;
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
                    subtitlesBean.setUrl("");
                    s.subtitles.add(subtitlesBean);
                }
            }
            String sparkTag = Spark.TAG;
            s.updateSubtitles();
            s.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void N(w1.k_2 error) {
        String tag = StringCrypt.decode("");
        String message = StringCrypt.decode("") + error;
        boolean debug = BuildConfig.DEBUG;
        Log.i(tag, message);
        String resultString = error.toString();
        if (s.playState == ThemeHolder.PlayState.PLAYING) {
            // keep only the last part of the error text, at most 20 characters
            int pid = resultString.lastIndexOf(':');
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
            if (resultString.length() > 20) {
                resultString = resultString.substring(resultString.length() - 20);
            }
            Spark.showMessage(StringCrypt.decode("") + resultString, 0);
        }
        Spark.player.L();
        s.lastActiveTime = System.currentTimeMillis() + 4000;
    }

    @Override
    public void P(boolean isPlaying) {
        String tag = StringCrypt.decode("");
        String message = StringCrypt.decode("") + isPlaying;
        boolean debug = BuildConfig.DEBUG;
        Log.i(tag, message);
        if (isPlaying) {
            Spark.handler.postDelayed(s.hideRunnable, 10);
        } else {
            Spark.handler.removeCallbacks(s.hideRunnable);
        }
    }

    @Override
    public void d(boolean playWhenReady, int playbackState) {
        String tag = StringCrypt.decode("");
        String message = StringCrypt.decode("") + playWhenReady
                + StringCrypt.decode("") + playbackState;
        boolean debug = BuildConfig.DEBUG;
        Log.i(tag, message);
        if (playbackState == 4) {
            Log.i(StringCrypt.decode(""), StringCrypt.decode(""));
            s.lastActiveTime = System.currentTimeMillis();
            if (s.playState == ThemeHolder.PlayState.READY) {
                s.lastActiveTime = System.currentTimeMillis();
            } else if (s.playState == ThemeHolder.PlayState.LOADING || s.playState == ThemeHolder.PlayState.BUFFERING || s.playState == ThemeHolder.PlayState.PLAYING) {
                Log.i(StringCrypt.decode(""), StringCrypt.decode("") + s.playState);
                Spark.autoPlay = true;
                Spark.player.R(true);
                s.updatePlayState();
                s.reload(true);
            }
        }
        if (s.playState == ThemeHolder.PlayState.LOADING || s.playState == ThemeHolder.PlayState.BUFFERING || s.playState == ThemeHolder.PlayState.PLAYING) {
            s.updatePlayState();
        }
        if (playWhenReady) {
            s.scheduleHide(5000);
        }
    }

    @Override
    public void f(boolean value) {
        StringCrypt.decode("");
        StringCrypt.decode("");
    }

    @Override
    public void g(int value) {
        String tag = StringCrypt.decode("");
        String message = android.support.v4.media.a_2.e("",
                new StringBuilder(), value);
        boolean debug = BuildConfig.DEBUG;
        Log.i(tag, message);
    }

    @Override
    public void l(m0_2 timeline, Object manifest, int reason) {
        String tag = StringCrypt.decode("");
        String message = android.support.v4.media.a_2.e("",
                new StringBuilder(), reason);
        boolean debug = BuildConfig.DEBUG;
        Log.i(tag, message);
    }

    @Override
    public void n() {
        String tag = StringCrypt.decode("");
        String message = StringCrypt.decode("");
        boolean debug = BuildConfig.DEBUG;
        Log.i(tag, message);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        String tag = StringCrypt.decode("");
        String message = android.support.v4.media.a_2.e("", new StringBuilder(), repeatMode);
        boolean debug = BuildConfig.DEBUG;
        Log.i(tag, message);
    }

    @Override
    public void c(int value) {}

    @Override
    public void r(d0_2 playbackParameters) {}

    @Override
    public void v(m0_2 timeline, int reason) {
        ListenerDefaults.timelineChanged(this, timeline, reason);
    }
}
