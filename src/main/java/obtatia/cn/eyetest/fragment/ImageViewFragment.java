/*
 * Builds a full-size ImageView in code, then fetches imageUrl on a new thread with
 * HttpURLConnection and decodes the response into a Bitmap. The result is posted to a main-looper
 * Handler, which sets it only if the view still exists. Because load() runs from onCreateView,
 * setImageUrl must be called before the view is created. Each time the view is recreated the
 * picture is downloaded again, since nothing is cached.
 */
package obtatia.cn.eyetest.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One page of the image viewers: the picture at the URL set before the page is shown, fitted to
 * the page on black.
 */
public class ImageViewFragment extends Fragment {

    /**
     * Read only when the view is built, so changing it later has no effect until the view is
     * recreated.
     */
    private String imageUrl;
    private ImageView imageView;
    /**
     * Bound to the main looper so the bitmap is set on the UI thread rather than the download
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        // An ARGB value with full alpha, which is opaque black.
        imageView.setBackgroundColor(0xFF000000);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        load();
        return imageView;
    }

    private void load() {
        // Copied into a final local so the thread uses the URL as it was when loading started.
        final String url = imageUrl;
        // A null or empty URL leaves the page black and makes no request.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // The timeouts are 5 seconds to connect and 10 seconds between reads.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    try {
                        InputStream in = conn.getInputStream();
                        // decodeStream returns null when the bytes are not an image, and then
                        // nothing is shown.
                        bmp = BitmapFactory.decodeStream(in);
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bmp;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // imageView is null after onDestroyView, so a download that finishes late
                        // is dropped.
                        if (result != null && imageView != null) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference lets a pending post skip the view, and the fragment no longer
        // holds the destroyed view.
        imageView = null;
    }
}
