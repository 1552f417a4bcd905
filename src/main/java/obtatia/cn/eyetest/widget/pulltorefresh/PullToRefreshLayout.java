/*
 * Stacks a hidden header TextView above one list view and turns a downward drag from the list's
 * top into a load request. onInterceptTouchEvent remembers where each touch began and takes over
 * the gesture once it has moved down far enough while the list cannot scroll up. onTouchEvent then
 * updates the header while the finger moves, and on release calls the listener if the pull passed
 * the threshold. refreshing blocks new pulls until refreshComplete, and pullGone blocks them for
 * good.
 */
package obtatia.cn.eyetest.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the chat's message list under a header. Pulling down while the list is at its top past
 * the threshold starts a refresh (the screen loads older records) until refreshComplete; after
 * setPullGone there is nothing more to load and pulls are ignored.
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView header;
    private View list;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pullGone;
    private float downY;
    private final int threshold;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 48 dp in pixels; at density 3 that is 144 px, giving 36 px of header padding above and
        // below, and a 36 px drag before interception.
        threshold = (int) (48 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, threshold / 4, 0, threshold / 4);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Builds the list named by className (see PullToRefreshView) and places it under the header. */
    public void setSlideView(String className) {
        try {
            // The class needs a public constructor taking only a Context; any failure is wrapped
            // and rethrown as IllegalArgumentException.
            list = (View) Class.forName(className).getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot build " + className, e);
        }
        // Zero height with weight 1 makes the list fill whatever height the header leaves.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public View returnMylist() {
        return list;
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        listener = l;
    }

    public void refreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void setPullGone() {
        pullGone = true;
        header.setVisibility(GONE);
    }

    private boolean listAtTop() {
        // With no list set yet the layout counts as being at the top.
        return list == null || !list.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Kept for onTouchEvent, which measures the pull from this point.
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !pullGone && !refreshing
                && listAtTop() && ev.getY() - downY > threshold / 4f) {
            // Returning true takes the rest of the gesture away from the list.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every path in this method returns true, so the layout consumes each event that reaches
        // it.
        if (refreshing || pullGone) {
            return true;
        }
        // e.g. down at y = 100 and a move to y = 260 with a 144 px threshold is a 160 px pull,
        // which shows the release text and starts a refresh on up.
        float pulled = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(VISIBLE);
                header.setText(pulled > threshold ? "松开加载更多" : "下拉加载更多");
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled > threshold && listener != null) {
                    // Stays true until refreshComplete, so onInterceptTouchEvent ignores pulls in
                    // the meantime.
                    refreshing = true;
                    header.setText("正在加载...");
                    listener.onRefresh();
                } else {
                    header.setVisibility(GONE);
                }
                return true;
        }
        return true;
    }
}
