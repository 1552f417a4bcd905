/*
 * Swipe-to-reveal row. onLayout measures the menu as the last child of the inner row. On finger up
 * or cancel, the scroll offset decides whether openMenu or closeMenu snaps the row. During down
 * and move the listener's onDownOrMove is called, and openMenu also calls onMenuIsOpen. After
 * layout changes, isOpen is reapplied so a relayout keeps the row's state.
 */
package obtatia.cn.eyetest.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to uncover the menu (e.g. a delete button) placed after its content.
 * Its single child is a horizontal layout: the content, then the menu. Released past half the
 * menu's width it opens, else it closes.
 */
public class LeftSlideView extends HorizontalScrollView {

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(LeftSlideView slideView);
    }

    private IonSlidingButtonListener mListener;
    private int menuWidth;
    /**
     * Remembered so that a layout change reapplies the open or closed scroll position.
     */
    private boolean isOpen;

    public LeftSlideView(Context context) {
        this(context, null);
    }

    public LeftSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) getChildAt(0);
            // With no second child, menuWidth is 0, so every release passes scrollX >= 0 and
            // opens; openMenu then scrolls to 0 and still notifies the listener.
            menuWidth = row.getChildCount() > 1 ? row.getChildAt(row.getChildCount() - 1).getWidth() : 0;
        }
        // Only when size or position changed; an unchanged relayout keeps the current scroll.
        if (changed) {
            scrollTo(isOpen ? menuWidth : 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    mListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: with a menu 200 px wide, a release at scrollX 120 (at least 100) opens,
                // and a release at 90 closes.
                if (getScrollX() >= menuWidth / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                // Returns true without passing the event to HorizontalScrollView, so no fling runs
                // and the smooth scroll is the only motion.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void openMenu() {
        smoothScrollTo(menuWidth, 0);
        // isOpen is set when the animation starts, not when it ends.
        isOpen = true;
        if (mListener != null) {
            mListener.onMenuIsOpen(this);
        }
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        // Unlike openMenu, closing does not notify the listener.
        isOpen = false;
    }
}
