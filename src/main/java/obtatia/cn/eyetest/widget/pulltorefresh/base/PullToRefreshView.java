package obtatia.cn.eyetest.widget.pulltorefresh.base;

import android.content.Context;
import android.widget.ListView;

import obtatia.cn.eyetest.widget.pulltorefresh.PullToRefreshRecyclerView;

/**
 * Names the list a PullToRefreshLayout holds: type 1 is the RecyclerView list, any other type a
 * plain ListView. The layout builds the named class.
 */
public class PullToRefreshView {

    public static final int TYPE_RECYCLER_VIEW = 1;

    public PullToRefreshView(Context context) {
    }

    public String getSlideView(int type) {
        return type == TYPE_RECYCLER_VIEW ? PullToRefreshRecyclerView.class.getName() : ListView.class.getName();
    }
}
