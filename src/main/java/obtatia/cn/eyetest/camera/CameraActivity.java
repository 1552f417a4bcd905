/*
 * Runs a one-shot capture screen. onCreate reads the target Uri and wires up the preview surface
 * and the shutter button. onResume opens the camera and quits at once if the camera or the Uri is
 * missing. surfaceCreated starts the preview, the shutter calls takePhoto, and the JPEG callback
 * hands the bytes to savePhoto, which writes them, sets the result and finishes. onPause releases
 * the camera, so it is held only between resume and pause.
 */
package obtatia.cn.eyetest.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;

import obtatia.cn.eyetest.R;

/**
 * Takes one photo: shows the back camera's preview, and on the shutter writes the JPEG into the
 * Uri the caller passed as MediaStore.EXTRA_OUTPUT, then returns RESULT_OK. Without a camera or
 * an output it returns RESULT_CANCELED.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

    private static final String TAG = "CameraActivity";
    private Camera camera;
    private Uri output;
    /**
     * Set in takePhoto and cleared only in onPause; it makes further shutter taps no-ops while a
     * picture is in progress, so takePicture runs at most once per opened camera.
     */
    private boolean capturing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_capture);
        output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        SurfaceView preview = (SurfaceView) findViewById(R.id.camera_preview);
        preview.getHolder().addCallback(this);
        findViewById(R.id.camera_shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // With no argument, Camera.open() opens the first back-facing camera and returns null
            // when there is none; it throws RuntimeException when the camera is busy or cannot be
            // opened.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "no camera", e);
        }
        if (camera == null || output == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing capturing here lets the screen take a new photo after it is resumed following
        // an interrupted capture.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            capturing = false;
        }
    }

    private void takePhoto() {
        if (camera == null || capturing) {
            return;
        }
        capturing = true;
        // The third argument is the JPEG callback; no shutter or raw callback is requested.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                savePhoto(data);
            }
        });
    }

    void savePhoto(byte[] jpeg) {
        try {
            OutputStream out = getContentResolver().openOutputStream(output);
            try {
                out.write(jpeg);
            } finally {
                out.close();
            }
            // RESULT_OK is set only after the bytes are written and the stream is closed; a
            // failure to open, write or close the stream ends in the catch instead.
            setResult(RESULT_OK);
        } catch (IOException e) {
            Log.e(TAG, "cannot save the photo", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Null when onResume could not open the camera and the screen is finishing, so no preview
        // is attached.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "no preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
