package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's quick adapter: a RecyclerView.Adapter over a
 * list, one row layout (or one per view type in BaseMultiItemQuickAdapter), binding each row
 * through {@link #convert}. An empty view, when set, is shown as the only row while the list is
 * empty. Child views registered with BaseViewHolder.addOnClickListener report their clicks to the
 * OnItemChildClickListener objects added to the RecyclerView with addOnItemTouchListener.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    static final int EMPTY_VIEW = 0x00000555;

    private final int layoutResId;
    protected List<T> mData;
    private FrameLayout emptyLayout;
    private final List<RecyclerView> recyclerViews = new ArrayList<>();

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /** Hook for a click on a whole row; the app's adapters only call through to it. */
    public void setOnItemClick(View v, int position) {
    }

    private boolean showsEmptyView() {
        return emptyLayout != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? EMPTY_VIEW : getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The row layout of a view type. */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == EMPTY_VIEW) {
            if (emptyLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
            }
            view = emptyLayout;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        }
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != EMPTY_VIEW) {
            convert(holder, mData.get(position));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerViews.add(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerViews.remove(recyclerView);
    }

    /** Hands a registered child view's click to the child-click listeners of the adapter's lists. */
    void dispatchChildClick(View view, int position) {
        for (RecyclerView rv : new ArrayList<>(recyclerViews)) {
            for (Object listener : itemTouchListeners(rv)) {
                if (listener instanceof OnItemChildClickListener) {
                    ((OnItemChildClickListener) listener).onSimpleItemChildClick(this, view, position);
                }
            }
        }
    }

    /** RecyclerView offers no getter for its item touch listeners; its field holds them. */
    private static List<?> itemTouchListeners(RecyclerView rv) {
        try {
            Field field = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
            field.setAccessible(true);
            return new ArrayList<>((List<?>) field.get(rv));
        } catch (ReflectiveOperationException e) {
            return new ArrayList<>();
        }
    }
}
