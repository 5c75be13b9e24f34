/*
 * Switches visibility between the list and an empty view. It checks again on setAdapter, on
 * setEmptyView and on each full data change.
 */
package com.drabedex.day.video.maker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that gives its place to the empty view while the adapter has no items. */
public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;
    /**
     * Only onChanged is overridden, so only full-change notifications trigger update. Range
     * inserts and removals leave the visibility as it was.
     */
    final AdapterDataObserver watcher = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        adapter.registerAdapterDataObserver(watcher);
        update();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        update();
    }

    void update() {
        // Does nothing until both the empty view and an adapter are set, so either setter may be
        // called first.
        if (emptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
