/*
 * Freehand drawing view. onTouchEvent starts a Path on each press, extends it with quadratic
 * segments toward the midpoints of successive touch points, and ends it at the release point.
 * onDraw and buildBitmap draw the same list with one shared Paint, so the exported image matches
 * the screen. The callback fires when a stroke starts and when clear empties the list, and canUndo
 * reports whether any strokes exist.
 */
package obtatia.cn.eyetest.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A signature pad: each touch stroke is kept as a path and drawn in black on white. The callback
 * hears whenever the strokes change, and buildBitmap renders them for saving.
 */
public class PaletteView extends View {

    public interface Callback {
        void onUndoRedoStatusChanged();
    }

    /**
     * Each Path is added at touch down and keeps growing as moves arrive, because the list holds
     * the same object as current.
     */
    private final List<Path> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Path current;
    /**
     * The previous touch point, used as the control point of the next curve segment.
     */
    private float lastX, lastY;
    private Callback mCallback;

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Converts 6 dp to pixels, for example 18 px at density 3.0.
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * True once any stroke exists, even a single tap; in this class only clear removes strokes.
     */
    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public void clear() {
        strokes.clear();
        current = null;
        invalidate();
        notifyChanged();
    }

    /** The strokes on white, the size of the view; null before the view has a size. */
    public Bitmap buildBitmap() {
        // Before the first layout the size is 0, and createBitmap would throw, hence the null.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // White is painted first because a new ARGB_8888 bitmap starts transparent.
        canvas.drawColor(Color.WHITE);
        drawStrokes(canvas);
        return bmp;
    }

    private void drawStrokes(Canvas canvas) {
        for (Path p : strokes) {
            canvas.drawPath(p, paint);
        }
    }

    private void notifyChanged() {
        if (mCallback != null) {
            mCallback.onUndoRedoStatusChanged();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                strokes.add(current);
                // Called only at the start of a stroke; moves and the final lineTo change the path
                // without notifying.
                notifyChanged();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // Curves through the previous point toward the midpoint. For example, with
                    // last (10,10) and now (20,30), the control point is (10,10) and the end is
                    // (15,20); this smooths jagged touch samples.
                    current.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.lineTo(x, y);
                }
                // Clearing current makes any later MOVE without a new DOWN do nothing.
                current = null;
                break;
        }
        // Stored after every event, including DOWN, so the first MOVE curves from the press point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
