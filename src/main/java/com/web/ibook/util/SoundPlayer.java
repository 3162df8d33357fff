/*
 * Plays raw sound resources through one MediaPlayer, held by a lazily created instance that keeps
 * the application context. playSound stops the current sound first, so at most one player exists
 * at a time. A non-looping sound releases its player on completion. A looping one plays until stop
 * or the next playSound.
 */
package com.web.ibook.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

public class SoundPlayer {
    public static boolean enabled = false;
    private static SoundPlayer instance;
    private final Context context;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    private SoundPlayer(Context context) {
        this.context = context;
    }

    public static SoundPlayer getInstance(Context context) {
        if(instance == null) {
            // Keeping the application context rather than the given one stops the static instance
            // from holding an Activity.
            instance = new SoundPlayer(context.getApplicationContext());
        }

        return instance;
    }

    public void stop() {
        if(this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        if(this.vibrator != null) {
            ;
        }

    }

    private void releasePlayer() {
        if(this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

    }

    public void playSound(int resId, boolean soundEnabled, boolean vibrateEnabled, boolean looping) {
        this.stop();
        if(vibrateEnabled) {
            this.vibrate();
        }

        if(soundEnabled) {
            this.mediaPlayer = MediaPlayer.create(this.context, resId);
            if(looping) {
                this.mediaPlayer.setLooping(true);
                this.mediaPlayer.start();
            } else {
                this.mediaPlayer.start();
            }

            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    if(!SoundPlayer.this.mediaPlayer.isLooping()) {
                        SoundPlayer.this.releasePlayer();
                    }

                }
            });
            this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    // Returning false makes MediaPlayer call the completion listener after an
                    // error, which then releases a non-looping player.
                    return false;
                }
            });
        }

    }

    public void vibrate() {
    }
}
