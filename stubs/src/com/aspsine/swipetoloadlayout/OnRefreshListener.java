package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for Aspsine's SwipeToLoadLayout refresh callback: called when a refresh starts.
 */
public interface OnRefreshListener {
    void onRefresh();
}
