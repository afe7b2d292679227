/*
 * Wraps a MediaPlayer built from a sound resource and adds a starting flag, so isPlaying reports
 * true from start() until playback completes.
 */
package com.tormevan.wedge.reader.cs108;

import android.content.Context;
import android.media.MediaPlayer;

public class CustomMediaPlayer {

    private Context context;
    private MediaPlayer player;
    private boolean starting = false;

    public CustomMediaPlayer(Context context, int sound) {

        this.context = context;
        this.player = null;
        this.player = MediaPlayer.create(context, sound);
        this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                starting = false;
            }
        });
    }

    public boolean isPlaying() {
        // The flag stays set after pause, so this still reports true until the completion callback
        // clears it.
        return player.isPlaying() | starting;
    }

    public void pause() {
        player.pause();
    }

    public void setVolume(int leftVolume, int rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    public void start() {
        starting = true;
        player.start();
    }
}
