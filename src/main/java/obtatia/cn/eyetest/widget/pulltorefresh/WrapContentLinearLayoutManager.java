package obtatia.cn.eyetest.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Linear layout for the chat list. A sent message is added before its insert is notified, so a
 * layout pass can meet a list that changed under it; that pass is skipped instead of crashing. It also reports the
 * height its laid-out rows take, which the screen uses to move the list above the keyboard.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    private int recyclerHeight;

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLLM", "list changed during layout", e);
        }
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            height += getDecoratedMeasuredHeight(getChildAt(i));
        }
        recyclerHeight = height;
    }

    /** The summed height of the rows laid out now, in pixels. */
    public int getRecyclerHeight() {
        return recyclerHeight;
    }
}
