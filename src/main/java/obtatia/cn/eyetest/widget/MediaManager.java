/*
 * Plays one audio file at a time through a single shared static MediaPlayer, with pause, resume
 * and release acting on that same player. playSound creates the player on first use or resets it,
 * then sets stream, listener and source, prepares synchronously and starts; setup failures reach
 * the caller through the completion listener. isPause lets resume restart only a player that pause
 * stopped, and after release the next playSound builds a new player.
 */
package obtatia.cn.eyetest.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaManager {
    private static MediaPlayer mPlayer;
    private static boolean isPause;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        isPause = false;
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            // Returning false makes MediaPlayer call the completion listener after an error, so
            // callers see errors as a finished playback.
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mPlayer.reset();
                    return false;
                }
            });
        } else {
            // Resetting returns the reused player to the idle state, where setDataSource may be
            // called again.
            mPlayer.reset();
        }

        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(onCompletionListener);
            mPlayer.setDataSource(filePath);
            // prepare blocks the calling thread until the source is ready to play.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            notifyFailed(onCompletionListener);
        } catch (SecurityException e) {
            e.printStackTrace();
            notifyFailed(onCompletionListener);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            notifyFailed(onCompletionListener);
        } catch (IOException e) {
            e.printStackTrace();
            notifyFailed(onCompletionListener);
        }
    }

    // Tells the caller that playback ended, as the error listener does for playback errors.
    private static void notifyFailed(MediaPlayer.OnCompletionListener onCompletionListener) {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mPlayer);
        }
    }


    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            isPause = false;
        }
    }
}
