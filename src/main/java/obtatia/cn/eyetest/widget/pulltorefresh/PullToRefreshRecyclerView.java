package obtatia.cn.eyetest.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The message list inside a PullToRefreshLayout: a RecyclerView that tells the layout whether it
 * is scrolled to its top, where a pull down loads older records.
 */
public class PullToRefreshRecyclerView extends RecyclerView {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAtTop() {
        return !canScrollVertically(-1);
    }
}
