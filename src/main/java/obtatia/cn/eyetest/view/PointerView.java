/*
 * Stores a target point in screen coordinates and draws a filled red arrow under it. onDraw
 * converts the point to view coordinates from this view's own screen position, then draws a
 * triangle whose tip sits just below the point, with a stem beneath.
 */
package obtatia.cn.eyetest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent overlay on the pad's chart that draws a red arrow pointing up at the target mark.
 * setPointer takes screen coordinates (the bottom centre of the target); (0, 0) hides the arrow.
 */
public class PointerView extends View {

    private int pointerX;
    private int pointerY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int[] location = new int[2];

    public PointerView(Context context) {
        super(context);
        init();
    }

    public PointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Coordinates are screen-based and converted on each draw; invalidate requests the redraw.
     */
    public void setPointer(int x, int y) {
        pointerX = x;
        pointerY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pointerX == 0 && pointerY == 0) {
            return;
        }
        // Screen to view: a view at screen (0, 100) with a pointer at (500, 400) draws at (500,
        // 300).
        getLocationOnScreen(location);
        float x = pointerX - location[0];
        float y = pointerY - location[1];
        // Arrow size follows the view width with a 20 px minimum: a 1600 px wide view gives 40.
        float size = Math.max(20, getWidth() / 40f);
        path.reset();
        // Tip at size/4 below the target, base at size below, stem size/4 wide from size to 2*size
        // below.
        path.moveTo(x, y + size / 4);
        path.lineTo(x - size / 2, y + size);
        path.lineTo(x + size / 2, y + size);
        path.close();
        canvas.drawPath(path, paint);
        canvas.drawRect(x - size / 8, y + size, x + size / 8, y + size * 2, paint);
    }
}
