package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for Aspsine's SwipeToLoadLayout (pull to refresh / load more). It shows its target
 * child (id {@code swipe_target}, looked up by name, else the first child) and hides any header
 * or footer child, as the real one does while nothing is pulled. It keeps the refreshing and
 * loading-more states: {@code setRefreshing(true)} from the idle state enters refreshing and calls
 * the listener's {@code onRefresh()}, as the real one does once its header has scrolled in; a
 * pull gesture is not drawn.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private boolean loadingMore;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int targetId = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
        View target = targetId != 0 ? findViewById(targetId) : null;
        if (target == null || target.getParent() != this) {
            target = getChildCount() > 0 ? getChildAt(0) : null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != target) {
                child.setVisibility(GONE);
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshing(boolean refreshing) {
        if (!isEnabled()) {
            return;
        }
        if (refreshing) {
            if (this.refreshing || loadingMore) {
                return;
            }
            this.refreshing = true;
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else {
            this.refreshing = false;
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (!isEnabled()) {
            return;
        }
        this.loadingMore = loadingMore;
    }
}
