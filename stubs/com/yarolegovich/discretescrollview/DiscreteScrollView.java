// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview, not served here): a horizontal RecyclerView
// that snaps the nearest item to its centre, lets an item transformer change each item by its distance from the
// centre, and tells its OnItemChangedListeners which adapter position is centred. A new adapter's first item (the
// middle of an InfiniteScrollAdapter) and the target of smoothScrollToPosition are current at once, before any layout.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Centres items with RecyclerView's own LinearLayoutManager and LinearSnapHelper plus an
 * edge-space decoration, unlike the library, which does this through a layout manager of its own.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final List<OnItemChangedListener<ViewHolder>> listeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int transitionTimeMillis = 150;
    private int current = NO_POSITION;
    private boolean centreCurrent;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addItemDecoration(new EdgeSpace());
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.layoutOrientation);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        listeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        transformItems();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        current = NO_POSITION;
        if (adapter != null && adapter.getItemCount() > 0) {
            int start = adapter instanceof InfiniteScrollAdapter ? ((InfiniteScrollAdapter) adapter).getStartPosition() : 0;
            scrollToPosition(start);
            centreCurrent = true;
            setCurrent(start);
        }
    }

    // Scrolls the item to the centre, one item's width taking the item transition time.
    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                float share = Math.min(1f, dx / (float) Math.max(1, DiscreteScrollView.this.getWidth()));
                return Math.max(1, (int) (transitionTimeMillis * share));
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
        // The target counts as current before the scroll starts, whereas the library reports the
        // new current item only once the scroll has settled.
        setCurrent(position);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View view = centreCurrent ? layoutManager.findViewByPosition(current) : null;
        if (view != null) {
            centreCurrent = false;
            int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
            scrollBy(distance[0], distance[1]);
        }
        transformItems();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transformItems();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View centred = state == SCROLL_STATE_IDLE ? snapHelper.findSnapView(layoutManager) : null;
        if (centred != null) {
            setCurrent(getChildAdapterPosition(centred));
        }
    }

    private void setCurrent(int position) {
        if (position == current) {
            return;
        }
        current = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(listeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    private void transformItems() {
        if (transformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float offset = (child.getLeft() + child.getRight() - getWidth()) / 2f;
            transformer.transformItem(child, offset / Math.max(1, child.getWidth()));
        }
    }

    // Room before the first item and after the last, so that they too can stand in the centre.
    private static class EdgeSpace extends ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int position = parent.getChildAdapterPosition(view);
            int last = state.getItemCount() - 1;
            if (position != 0 && position != last) {
                return;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            view.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY), 0, params.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(parent.getHeight(), MeasureSpec.EXACTLY), 0, params.height));
            int space = Math.max(0, (parent.getWidth() - view.getMeasuredWidth()) / 2);
            outRect.left = position == 0 ? space : 0;
            outRect.right = position == last ? space : 0;
        }
    }
}
