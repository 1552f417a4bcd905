package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's child-click listener. Added to a RecyclerView
 * with addOnItemTouchListener, it receives the clicks on the child views that the adapter's rows
 * registered with BaseViewHolder.addOnClickListener, with the adapter and the row's position.
 */
public abstract class OnItemChildClickListener extends RecyclerView.SimpleOnItemTouchListener {
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
