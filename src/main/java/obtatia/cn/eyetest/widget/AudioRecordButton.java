/*
 * Records a voice clip from the microphone for as long as the button is held. A down touch calls
 * startRecording, which notifies the listener, names a fresh file and starts a MediaRecorder. An
 * up or cancel touch calls stopRecording, which measures the held time and releases the recorder;
 * onTouchEvent then either hands the file to the listener or deletes it. recorder, filePath and
 * startTime carry one press from down to up, and each new press overwrites the previous file path.
 */
package obtatia.cn.eyetest.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.io.File;

/**
 * Hold-to-talk button of the chat screen: pressing starts recording a voice message into the
 * app's cache, releasing stops it and hands over its length in seconds and its file. Recordings
 * under a second, or released with the finger moved up off the button, are dropped.
 */
public class AudioRecordButton extends AppCompatButton {

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);

        void onStart();
    }

    private static final String TAG = "AudioRecordButton";
    private AudioFinishRecorderListener mListener;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                // The finger counts as moved away only when it is released more than one button
                // height above the button's top, e.g. at y = -130 on a 120 px high button.
                boolean cancelled = event.getY() < -getHeight();
                // seconds is 0 when the recorder never started or its stop failed, so those
                // presses fall into the delete branch below.
                float seconds = stopRecording();
                if (!cancelled && seconds >= 1f && mListener != null) {
                    mListener.onFinished(seconds, filePath);
                } else if (filePath != null) {
                    new File(filePath).delete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopRecording();
                if (filePath != null) {
                    new File(filePath).delete();
                }
                return true;
        }
        // Touch moves are not handled here and go to the default button handling.
        return super.onTouchEvent(event);
    }

    private void startRecording() {
        if (mListener != null) {
            mListener.onStart();
        }
        File dir = new File(getContext().getCacheDir(), "voice");
        dir.mkdirs();
        // The name comes from the current time in milliseconds inside cache/voice, so presses at
        // different milliseconds get different files.
        filePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // Set only after start succeeded; a failed start leaves recorder null instead.
            startTime = SystemClock.elapsedRealtime();
            setText("松开 结束");
        } catch (Exception e) {
            Log.e(TAG, "cannot record", e);
            // Leaves recorder null, so the matching up touch gets 0 seconds and deletes whatever
            // file was made.
            release();
        }
    }

    private float stopRecording() {
        setText("按住 说话");
        if (recorder == null) {
            return 0f;
        }
        // Taken before stop, so it is the time the button was held, e.g. 2500 ms between down and
        // up gives 2.5 s and is handed on, while 800 ms gives 0.8 s and is dropped.
        float seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws a RuntimeException when nothing usable was recorded; the length is
            // zeroed so the file is deleted.
            seconds = 0f;
        }
        release();
        return seconds;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            // Nulling the field makes later release or stop calls no-ops.
            recorder = null;
        }
    }
}
