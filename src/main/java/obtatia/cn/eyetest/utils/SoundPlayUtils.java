/*
 * Loads five raw sound resources into one static SoundPool and plays them by sound ID. init must
 * run before play, and each call to init loads all five sounds again.
 */
package obtatia.cn.eyetest.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import obtatia.cn.eyetest.R;

public class SoundPlayUtils {
    private static SoundPlayUtils soundPlayUtils;
    /**
     * Up to 10 sounds can play at once on the system stream. The last argument is the sample-rate
     * quality setting.
     */
    public static SoundPool mSoundPlayer = new SoundPool(10,
            AudioManager.STREAM_SYSTEM, 5);

    /**
     * 单例SoundPool对象
     */
    public static SoundPlayUtils init(Context context) {
        if (soundPlayUtils == null) {
            soundPlayUtils = new SoundPlayUtils();
        }
        mSoundPlayer.load(context.getApplicationContext(), R.raw.success, 1);
        mSoundPlayer.load(context.getApplicationContext(), R.raw.error, 1);
        mSoundPlayer.load(context.getApplicationContext(), R.raw.getmsg, 1);
        mSoundPlayer.load(context.getApplicationContext(), R.raw.markright, 1);
        mSoundPlayer.load(context.getApplicationContext(), R.raw.marklift, 1);
        return soundPlayUtils;
    }

    /**
     * 播放SoundPool中资源文件
     */
    public static void play(int sound) {
        // Plays at full left and right volume, with lowest priority, no looping and normal speed.
        // The sound argument must be an ID returned by load, and init does not keep those IDs.
        mSoundPlayer.play(sound, 1, 1, 0, 0, 1);
    }

}
