/*
 * Draws five rows with the current item in the middle and handles dragging itself. Each full row
 * height of finger travel moves the selection by one item, clamped to the list. setCurrentItem
 * notifies the listeners only when the index really changes, and setItems never notifies them.
 */
package obtatia.cn.eyetest.view.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows the current item with its neighbours, dragging up or down moves by one
 * item per row height, and every change is reported to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Rows drawn at once; each row is a fifth of the view height.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Empty at first, so setCurrentItem does nothing until setItems is called.
     */
    private String[] items = new String[0];
    private int currentItem;
    private float lastY;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(String[] items) {
        this.items = items;
        // Keeps the index but clamps it to the new list; an empty array gives 0, and no listener
        // is told.
        currentItem = Math.min(currentItem, Math.max(0, items.length - 1));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (items.length == 0) {
            return;
        }
        // Clamped to the list: with 10 items, 12 becomes 9.
        index = Math.max(0, Math.min(items.length - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private float itemHeight() {
        return getHeight() / (float) VISIBLE_ITEMS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float h = itemHeight();
                // A move shorter than one row is ignored and lastY is kept, so small moves add up.
                if (h > 0 && Math.abs(event.getY() - lastY) >= h) {
                    // Dragging up gives positive steps, toward later items. With h = 40, lastY =
                    // 200 and y = 110, steps = 90 / 40 = 2 and lastY becomes 120, keeping the 10
                    // px left over.
                    int steps = (int) ((lastY - event.getY()) / h);
                    setCurrentItem(currentItem + steps);
                    lastY -= steps * h;
                }
                return true;
            default:
                // Up, cancel and other actions go to the default View handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        // Text is 60% of a row high, with its baseline at 75% of the row.
        paint.setTextSize(h * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int row = 0; row < VISIBLE_ITEMS; row++) {
            // Row 2 shows the current item; rows whose index falls outside the list stay blank.
            int index = currentItem + row - VISIBLE_ITEMS / 2;
            if (index < 0 || index >= items.length) {
                continue;
            }
            paint.setColor(row == VISIBLE_ITEMS / 2 ? Color.BLACK : Color.GRAY);
            canvas.drawText(items[index], getWidth() / 2f, h * row + h * 0.75f, paint);
        }
    }
}
